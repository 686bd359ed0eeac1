package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.LoginActivity;
import com.midatia.ezaudiocut_android.user.RMServerAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import app.bravinix.touch.ExportDialog;
import appserver.AppServer;

/** The editor's Export all / Export range: setting dialog, render through the filter, encoders, audio-list row. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {
    EZAlbeTiaAPP app;
    BraviNixActivity editor;
    String dir;
    int inserted;
    Intent shared;

    @Before
    public void openEditor() throws Exception {
        app = AgreedApp.start();
        AgreedApp.bindPlayService(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        editor = Robolectric.buildActivity(BraviNixActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(editor).clearNextStartedActivities();
        dir = app.workQueue.getRecordDir();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { inserted++; }
        }, new IntentFilter("Notice_Insert_RecFile"));
    }

    /** A 16-bit stereo 44.1 kHz WAV whose every sample is value (the body is sparse when value is 0). */
    static void writeWav(String path, long frames, short value) throws IOException {
        ByteBuffer body = ByteBuffer.allocate(value == 0 ? 0 : (int) frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        while (body.hasRemaining()) body.putShort(value);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.write(Wav.header(44100, 2, (int) (frames * 4)));
            out.write(body.array());
        }
        // the platform decoder (a shadow here) hands the file's PCM to the transport engine
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2), body.array());
        if (value == 0) try (RandomAccessFile f = new RandomAccessFile(path, "rw")) { f.setLength(44 + frames * 4); }
    }

    /** Picks the menu item, sets format/quality in the dialog, taps Export and waits for the exported row. */
    RMAudioListModel export(int item, int formatButton, int qualityButton, String name) throws Exception {
        editor.onOptionsItemSelected(new RoboMenuItem(item));
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        dialog.formatGroup.check(formatButton);
        dialog.qualityGroup.check(qualityButton);
        dialog.nameInput.setText(name);
        dialog.exportButton.performClick();
        int toasts = ShadowToast.shownToastCount();
        shared = null;
        for (int i = 0; i < 400 && shared == null && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle(); // the progress, the insert notice, then share or toast
            shared = shadowOf(editor).getNextStartedActivity();
        }
        return row(name);
    }

    RMAudioListModel row(String name) {
        for (RMAudioListModel m : new RMAudioListModelDAO(app).allModels()) if (name.equals(m.getFileName())) return m;
        return null;
    }

    File fileOf(RMAudioListModel row) {
        return new File(app.storageHelper.getRecordDir() + "/" + row.getUuid() + "." + row.getFileType());
    }

    @Test
    public void eachFormatGivesAFileOfThatFormatAndLengthAndARow() throws Exception {
        writeWav(dir + "/a.wav", 44100, (short) 1000);
        editor.project.addAudio("a.wav", "a", 0);
        int[] buttons = {R.id.aac, R.id.mp3, R.id.wav, R.id.flac};
        // the shadow AAC encoder and muxer store the PCM as given; MP3 starts with an MPEG-1 layer III frame
        String[] magic = {"\u00e8\u0003\u00e8\u0003", "\u00ff\u00fb", "RIFF", "fLaC"};
        for (int i = 0; i < 4; i++) {
            RMAudioListModel row = export(R.id.exportAll, buttons[i], R.id.qulityMeduim, "all" + i);
            assertEquals(new String[]{"aac", "mp3", "wav", "flac"}[i], row.getFileType());
            assertEquals("EXPT", row.getSouceType());
            assertEquals(1000, row.getDuration());
            byte[] bytes = Files.readAllBytes(fileOf(row).toPath());
            assertTrue(magic[i], new String(bytes, "ISO-8859-1").substring(0, 12).contains(magic[i]));
            assertEquals(bytes.length, row.getFileSize());
            assertEquals(i + 1, inserted);
            if (i == 0) { // shared after export by default, else a toast
                assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
                ((android.content.SharedPreferences) app.prefsManager.preferences).edit().putBoolean("enableShareAfterExport", false).commit();
            } else assertEquals(app.getString(R.string.export_audio_save_list_notice), ShadowToast.getTextOfLatestToast());
        }
        assertEquals("flac", ((android.content.SharedPreferences) app.prefsManager.preferences).getString("exportFormat", null));
        assertEquals("medium", ((android.content.SharedPreferences) app.prefsManager.preferences).getString("exportQuality", null));
        // medium quality is 32 kHz, 128 kbit/s: one second is 32000 frames in the WAV, the AAC encoder's input and
        // the FLAC stream info (20 bits rate, 8 bits channels and depth, 36 bits frames), 16000 bytes of MP3
        long info = ByteBuffer.wrap(Files.readAllBytes(fileOf(row("all3")).toPath()), 18, 8).getLong();
        assertEquals(32000, info >>> 44);
        assertEquals(32000, info & 0xFFFFFFFFFL, 1024);
        assertEquals(16000, fileOf(row("all1")).length(), 1000);
        assertEquals(32000 * 4, fileOf(row("all2")).length() - 44, 4096);
        assertEquals(32000 * 4, fileOf(row("all0")).length(), 4096);
    }

    @Test
    public void exportRangeGivesTheSelectionAndTheFilterIsApplied() throws Exception {
        writeWav(dir + "/b.wav", 88200, (short) 1000);
        editor.project.addAudio("b.wav", "b", 0);
        editor.project.setSelRange(22050, 66150);
        editor.filter.gain = 2;
        RMAudioListModel row = export(R.id.exportRange, R.id.wav, R.id.qulityHigh, "range");
        assertEquals(1000, row.getDuration());
        ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(fileOf(row).toPath())).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(44100 * 4, pcm.capacity() - 44);
        assertEquals(2000, pcm.getShort(44 + 4000));
    }

    @Test
    public void elevenMinutesAreRefusedForAFreeUserAndLeadToLoginOrPurchase() throws Exception {
        writeWav(dir + "/long.wav", 11 * 60 * 44100L, (short) 0);
        editor.project.addAudio("long.wav", "long", 0);
        int files = new File(app.storageHelper.getRecordDir()).list().length;
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.exportAll));
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.free_version_over_max)));
        Intent toLogin = shadowOf(editor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        AccountTest account = new AccountTest(); // the user logs in there, against the server stand-in
        account.server = new AppServer();
        RMServerAPI.serverBaseURL = "http://127.0.0.1:" + account.server.start(0);
        try {
            LoginActivity login = account.loginWithCode(toLogin);
            assertEquals("then on to the purchase", BuyVipActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            account.server.stop();
        }

        editor.project.setSelRange(0, editor.project.getActObjDisplayLen()); // logged in, without VIP: the purchase screen
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.exportRange));
        assertEquals(BuyVipActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof ExportDialog);
        assertEquals(files, new File(app.storageHelper.getRecordDir()).list().length);
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void closingTheSettingDialogExportsNothing() throws Exception {
        writeWav(dir + "/c.wav", 44100, (short) 1000);
        editor.project.addAudio("c.wav", "c", 0);
        int files = new File(app.storageHelper.getRecordDir()).list().length;
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.exportAll));
        ExportDialog dialog = (ExportDialog) ShadowDialog.getLatestDialog();
        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(files, new File(app.storageHelper.getRecordDir()).list().length);
    }
}
