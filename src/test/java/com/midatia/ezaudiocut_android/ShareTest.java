package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioShareProviderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.albetia.AudioShareClickListener;

/** Sharing in and out: import of shared audio, the picker, the documents provider, import to Music. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.WavExtractor.class)
public class ShareTest {

    /** The host's MediaExtractor finds no tracks by itself; this one reads a PCM WAV as a real one does. */
    @Implements(MediaExtractor.class)
    public static class WavExtractor extends ShadowMediaExtractor {
        @Implementation
        protected void setDataSource(String path) {
            ByteBuffer b;
            try {
                b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            if (b.limit() >= 44 && b.getInt(0) == 0x46464952 && b.getInt(8) == 0x45564157) {
                int channels = b.getShort(22), rate = b.getInt(24), size = b.getInt(40);
                MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
                format.setLong(MediaFormat.KEY_DURATION, size / (2L * channels) * 1000000L / rate);
                byte[] data = new byte[Math.min(size, b.limit() - 44)];
                b.position(44);
                b.get(data);
                addTrack(DataSource.toDataSource(path), format, data);
            }
            super.setDataSource(path);
        }
    }

    static byte[] wav(int rate, int frames) {
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(0x46464952).putInt(36 + frames * 4).putInt(0x45564157).putInt(0x20746d66).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(rate).putInt(rate * 4).putShort((short) 4).putShort((short) 16)
                .putInt(0x61746164).putInt(frames * 4);
        for (int i = 0; i < frames * 2; i++) b.putShort((short) (i * 7));
        return b.array();
    }

    EZAlbeTiaAPP app;

    @Before
    public void agreed() {
        app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("localUserInfo", Context.MODE_PRIVATE).edit().putBoolean("haveAgreenPrivacy", true).commit();
        app.onCreate();
    }

    Uri shared(String name, byte[] bytes) throws IOException {
        File file = new File(app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return FileProvider.getUriForFile(app, "com.midatia.ezaudiocut_android.fileprovider", file);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }

    RMAudioListModel recording(String name, byte[] bytes) throws IOException {
        RMAudioListModel model = new RMAudioListModel();
        model.setUuid("rec-" + name);
        model.setFileName(name);
        model.setFileType("wav");
        model.setSouceType("REC");
        app.getAudioListDao().addModel(model);
        Files.write(new File(app.storageHelper.getRecordDir(), model.getUuid() + ".wav").toPath(), bytes);
        return model;
    }

    @Test
    public void sharedWavBecomesARowAndAnUnreadableFileLeavesNothing() throws Exception {
        List<Intent> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { notices.add(i); }
        }, new android.content.IntentFilter("Notice_Insert_RecFile"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/wav")
                .putExtra(Intent.EXTRA_STREAM, shared("song.wav", wav(44100, 2205)));
        AudioImportActivity activity = Robolectric.buildActivity(AudioImportActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.models.size());
        RMAudioListModel row = (RMAudioListModel) activity.models.get(0);
        assertEquals("song", row.getFileName());
        assertEquals("IMPT", row.getSouceType());
        assertEquals(50, row.getDuration());
        assertEquals(1, notices.size());
        assertEquals(1, activity.listView.getAdapter().getCount());

        // A file the decoder can't read, and one below 11025 Hz, leave no row and no file.
        ArrayList<Uri> bad = new ArrayList<>();
        bad.add(shared("noise.mp3", new byte[]{1, 2, 3}));
        bad.add(shared("low.wav", wav(8000, 400)));
        activity.handleIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, bad));
        assertEquals(1, app.getAudioListDao().allModelWithOutInRecycle().size());
        assertEquals(1, new File(app.storageHelper.getRecordDir()).list().length);
        assertEquals(1, notices.size());
    }
}
