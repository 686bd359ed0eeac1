/*
 * Robolectric tests for audio shared into the app, the picker that hands a recording to another
 * app, and the app's documents provider. The WavExtractor shadow, installed through @Config, lets
 * MediaExtractor see a single raw audio track with a duration in the WAV files that wav() builds.
 * The helper shared() writes bytes to the external cache and returns a FileProvider content URI,
 * as an incoming share would deliver. The helper recording() inserts a REC row and writes its file
 * as uuid.wav in the record folder, which the picker and the provider then list.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMDataBaseHelper;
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


/** Sharing in and out: import of shared audio, the picker, the documents provider. */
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
                // The whole file is read into memory in little-endian order, the byte order
                // Wav.header writes in.
                b = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
            // Only files at least one header long whose bytes at offsets 0 and 8 match the fixed
            // tags Wav.header writes get a track. Others, such as the three-byte noise.mp3, add no
            // track.
            if (b.limit() >= 44 && b.getInt(0) == 0x46464952 && b.getInt(8) == 0x45564157) {
                // Following Wav.header's layout, offset 22 holds the channel count, 24 the sample
                // rate and 40 the data length.
                int channels = b.getShort(22), rate = b.getInt(24), size = b.getInt(40);
                MediaFormat format = MediaFormat.createAudioFormat("audio/raw", rate, channels);
                // The duration is in microseconds: bytes / (2 × channels) gives frames, then
                // frames × 1000000 / rate. For example, wav(44100, 2205) has 8820 bytes, giving
                // 2205 frames and 50000 µs. The long arithmetic keeps the product from
                // overflowing.
                format.setLong(MediaFormat.KEY_DURATION, size / (2L * channels) * 1000000L / rate);
                // The data length is limited to the bytes actually present after the header, so a
                // header that claims more data cannot read past the end of the buffer.
                byte[] data = new byte[Math.min(size, b.limit() - 44)];
                b.position(44);
                b.get(data);
                addTrack(DataSource.toDataSource(path), format, data);
            }
            // The base shadow still receives the path in every case, with or without a track
            // added.
            super.setDataSource(path);
        }
    }

    static byte[] wav(int rate, int frames) {
        // The file is stereo and 16-bit, so each frame takes 4 bytes and the data holds frames × 2
        // samples.
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        b.put(Wav.header(rate, 2, frames * 4));
        // Sample values i × 7 wrap when cast to short; the content only needs to be non-silent and
        // easy to compare.
        for (int i = 0; i < frames * 2; i++) b.putShort((short) (i * 7));
        return b.array();
    }

    EZAlbeTiaAPP app;

    @Before
    public void agreed() throws Exception {
        app = AgreedApp.start();
    }


    Uri shared(String name, byte[] bytes) throws IOException {
        File file = new File(app.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        // A content URI under this authority is what another app's share would deliver, and the
        // import must open it through the content resolver.
        return FileProvider.getUriForFile(app, "com.midatia.ezaudiocut_android.fileprovider", file);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops at end of stream (-1); it also stops if a read returns 0.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    RMAudioListModel recording(String name, byte[] bytes) throws IOException {
        RMAudioListModel model = new RMAudioListModel();
        model.setUuid("rec-" + name);
        model.setFileName(name);
        model.setFileType("wav");
        // The REC source type marks this as a recording, as opposed to the IMPT type that imports
        // get.
        model.setSouceType("REC");
        app.getAudioListDao().addModel(model);
        Files.write(new File(app.storageHelper.getRecordDir(), model.getUuid() + ".wav").toPath(), bytes);
        return model;
    }

    @Test
    public void sharedWavBecomesARowAndAnUnreadableFileLeavesNothing() throws Exception {
        List<Intent> notices = new ArrayList<>();
        // Both notices go into one list, so their count and order show which broadcasts were sent
        // and when.
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { notices.add(i); }
        }, new android.content.IntentFilter("Notice_Insert_RecFile"));
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { notices.add(i); }
        }, new android.content.IntentFilter("Notice_Rapid_Edit_Audio"));
        Intent send = new Intent(Intent.ACTION_SEND).setType("audio/wav")
                .putExtra(Intent.EXTRA_STREAM, shared("song.wav", wav(44100, 2205)));
        AudioImportActivity activity = Robolectric.buildActivity(AudioImportActivity.class, send).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.models.size());
        RMAudioListModel row = (RMAudioListModel) activity.models.get(0);
        // The row's name is the shared display name without its extension.
        assertEquals("song", row.getFileName());
        assertEquals("IMPT", row.getSouceType());
        assertEquals(50, row.getDuration());
        assertEquals(1, notices.size());
        assertEquals(1, activity.listView.getAdapter().getCount());

        // A file the decoder can't read, and one below 11025 Hz, leave no row and no file.
        ArrayList<Uri> bad = new ArrayList<>();
        // Three bytes with no header give no track, so the decoder cannot read this file.
        bad.add(shared("noise.mp3", new byte[]{1, 2, 3}));
        // A valid WAV at 8000 Hz is below the 11025 Hz floor.
        bad.add(shared("low.wav", wav(8000, 400)));
        activity.handleIntent(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("audio/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, bad));
        // Neither bad file leaves a row or a file in the record folder, and no further insert
        // notice is sent.
        assertEquals(1, app.getAudioListDao().allModelWithOutInRecycle().size());
        assertEquals(1, new File(app.storageHelper.getRecordDir()).list().length);
        assertEquals(1, notices.size());

        // A tap shows the preview; its edit option opens the main screen and asks it for a rapid edit.
        shadowOf(activity.listView).performItemClick(0);
        activity.dialog.editButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The rapid-edit notice is sent after a delay, so the looper is advanced 600 ms before
        // counting notices.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(2, notices.size());
        // The notice carries the path of the imported file on disk, named by uuid and not by the
        // shared name.
        assertEquals(app.storageHelper.getRecordDir() + "/" + row.getUuid() + ".wav", notices.get(1).getStringExtra("filePath"));
    }

    @Test
    public void aSharedFileUriWithNoDisplayNameIsNamedFromItsPath() throws Exception {
        shared("plain.wav", wav(44100, 2205));
        // A file URI is used here in place of a content URI, so there is no display-name column
        // and the name must come from the path.
        Uri file = Uri.fromFile(new File(app.getExternalCacheDir(), "plain.wav"));
        AudioImportActivity activity = Robolectric.buildActivity(AudioImportActivity.class,
                new Intent(Intent.ACTION_SEND).setType("audio/wav").putExtra(Intent.EXTRA_STREAM, file)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Named from the path, the file keeps its extension, unlike the "song" row above.
        assertEquals("plain.wav", ((RMAudioListModel) activity.models.get(0)).getFileName());
    }

    @Test
    public void pickerReturnsTheFileAsAReadableUriOrCancels() throws Exception {
        byte[] bytes = wav(44100, 100);
        recording("take", bytes);
        AudioShareProviderActivity picker = Robolectric.buildActivity(AudioShareProviderActivity.class, new Intent(Intent.ACTION_GET_CONTENT)).setup().get();
        // The result is set to cancelled before any tap, so leaving the picker without choosing
        // returns RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        picker.recyclerView.measure(0, 0);
        // Measuring and laying out the list makes the RecyclerView create its row views, so child
        // 0 exists and can be clicked.
        picker.recyclerView.layout(0, 0, 1080, 1920);
        picker.recyclerView.getChildAt(0).performClick();

        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        assertEquals("com.midatia.ezaudiocut_android.ACTION_RETURN_FILE", result.getAction());
        assertEquals("com.midatia.ezaudiocut_android.fileprovider", result.getData().getAuthority());
        // The read grant lets the caller open the returned URI without any permission of its own.
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The bytes read through the returned URI must equal those written for the recording.
        assertArrayEquals(bytes, read(app.getContentResolver().openInputStream(result.getData())));
    }

    @Test
    public void documentsProviderListsARecordingUnderItsNameAndOpensIt() throws Exception {
        byte[] bytes = wav(44100, 100);
        recording("interview", bytes);
        String authority = "com.midatia.ezaudiocut_android.documents";
        Cursor roots = app.getContentResolver().query(DocumentsContract.buildRootsUri(authority), null, (android.os.Bundle) null, null);
        assertTrue(roots.moveToFirst());
        String root = roots.getString(roots.getColumnIndexOrThrow("document_id"));
        // The root's document id is the absolute path of the record folder.
        assertEquals(new File(app.storageHelper.getRecordDir()).getAbsolutePath(), root);
        Cursor children = app.getContentResolver().query(DocumentsContract.buildChildDocumentsUri(authority, root), null, (android.os.Bundle) null, null);
        assertEquals(1, children.getCount());
        children.moveToFirst();
        // The child is listed under its file name plus ".wav", not under the uuid name it has on
        // disk.
        assertEquals("interview.wav", children.getString(children.getColumnIndexOrThrow("_display_name")));
        String child = children.getString(children.getColumnIndexOrThrow("document_id"));
        // The local provider instance is taken so that isChildDocument, which the resolver does
        // not expose, can be called directly.
        DocumentsProvider provider = (DocumentsProvider) app.getContentResolver().acquireContentProviderClient(authority).getLocalContentProvider();
        assertTrue("a picker with tree access asks this of a root with FLAG_SUPPORTS_IS_CHILD", provider.isChildDocument(root, child));
        Uri doc = DocumentsContract.buildDocumentUri(authority, child);
        // Opening the child document returns the recording's exact bytes.
        assertArrayEquals(bytes, read(app.getContentResolver().openInputStream(doc)));
    }
}
