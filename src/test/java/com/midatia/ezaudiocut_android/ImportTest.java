/*
 * Robolectric tests that insert audio from each entry of the editor's insert sheet and from a
 * rapid-edit broadcast, then check how the project's display length and streams change. openEditor
 * starts the app and shows the clip list, and newClip opens an editor from the new-clip menu.
 * insert returns the activity a sheet entry starts, and the test feeds that activity's result back
 * through receiveResult inside insertsAtHead. insertsAtHead then polls the main looper until the
 * length grows. Audio comes from ShareTest.wav bytes, which reach the editor through the
 * FileProvider, the extractor shadow or a local HTTP server.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.audiopicker.LocalAudioPicker;
import com.midatia.ezaudiocut_android.ui.bravinix.AudioImportedActivity;
import com.midatia.ezaudiocut_android.ui.common.PasteInputDialog;
import com.optimus.edittextfield.EditTextField;
import com.sun.net.httpserver.HttpServer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;
import android.media.MediaFormat;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** The editor's insert sheet: each source inserts its audio at the head cursor through the import pipeline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareTest.WavExtractor.class)
public class ImportTest {
    EZAlbeTiaAPP app;
    MainActivity main;
    BraviNixActivity editor;

    @Before
    public void openEditor() {
        app = AgreedApp.start();
        // The permission is granted before any activity is built, so any READ_MEDIA_AUDIO check
        // made while the editor or pickers are set up sees it as granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        AgreedApp.bindPlayService(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        // Runs the work the fragment switch posted, so the clip list's menu is in place before
        // newClip clicks the new-clip item.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Call this only after openEditor. It reads the intent that MainActivity started for result,
     * and editor stays null until it runs.
     */
    void newClip() {
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        editor = Robolectric.buildActivity(BraviNixActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    /**
     * Files.write truncates an existing file of the same name. The returned content URI uses the
     * app's FileProvider authority, so the editor reads the file through a resolver and not
     * through a path.
     */
    Uri shared(String name, byte[] bytes) throws IOException {
        File file = new File(app.getExternalCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return FileProvider.getUriForFile(app, "com.midatia.ezaudiocut_android.fileprovider", file);
    }

    /**
     * Polls at most 1000 times with 10 ms sleeps. On timeout it returns without failing, so the
     * caller's assertion reports the problem. The last idle runs work posted after the condition
     * became true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Chooses entry i of the insert sheet and returns the activity it starts. */
    ShadowActivity.IntentForResult insert(int i) {
        editor.toolbar.insertBtn.performClick();
        // Calls the sheet's listener directly with the entry index. Each index maps to a request
        // code, for example 0 to 2000, 4 to 2001, 1 to 2002 and 5 to 2004.
        editor.backCallback.listener.onItemSelected(i);
        // Consumes the started intent, so a second call without a new start returns null.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    void insertsAtHead(long frames, Runnable action) throws InterruptedException {
        long before = editor.project.getActObjDisplayLen();
        action.run();
        await(() -> editor.project.getActObjDisplayLen() > before);
        // The tolerance is frames/50, so 44100 frames allow 882 frames of difference.
        assertEquals(before + frames, editor.project.getActObjDisplayLen(), frames / 50.0); // the resampler keeps back its last few ms
    }

    @Test
    public void savedRecordingsPickedFilesAndImportedSourcesAreInsertedAtTheHeadCursor() throws Exception {
        RMAudioListModel model = new RMAudioListModel();
        model.setFileName("saved");
        model.setFileType("wav");
        app.getAudioListDao().addModel(model);
        // The file is named after the model's uuid and type inside the record directory, so the
        // row added above points to real audio.
        Files.write(new File(app.storageHelper.getRecordDir(), model.getUuid() + ".wav").toPath(), ShareTest.wav(44100, 44100));
        newClip();
        ShadowActivity.IntentForResult library = insert(0);
        assertEquals(2000, library.requestCode);
        LocalAudioPicker picker = Robolectric.buildActivity(LocalAudioPicker.class, library.intent).setup().get();
        picker.listView.performItemClick(null, 0, 0);
        insertsAtHead(44100, () -> shadowOf(editor).receiveResult(library.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent()));

        // 22050 lies inside the first 44100-frame stream. The next insert therefore leaves that
        // stream's first half, the new audio and its second half.
        editor.project.setHeadCursor(22050); // a pick goes in at the head cursor
        ShadowActivity.IntentForResult file = insert(4);
        assertEquals(2001, file.requestCode);
        Uri uri = shared("song.wav", ShareTest.wav(44100, 11025 * 2));
        insertsAtHead(22050, () -> shadowOf(editor).receiveResult(file.intent, Activity.RESULT_OK, new Intent().setData(uri)));
        assertEquals(3, editor.project.getActAudioStreams().length); // it splits the first file at the cursor
        assertEquals(22050, editor.project.getActAudioStreams()[0].endPos);

        ShadowActivity.IntentForResult system = insert(1);
        assertEquals(2002, system.requestCode);
        assertEquals("audio/*", system.intent.getType());
        insertsAtHead(22050, () -> shadowOf(editor).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri)));

        ShadowActivity.IntentForResult imported = insert(5);
        assertEquals(2004, imported.requestCode);
        AudioImportedActivity sources = Robolectric.buildActivity(AudioImportedActivity.class, imported.intent).setup().get();
        int row = 0;
        while (!"song.wav".equals(sources.audioSources[row].markName)) row++;
        sources.listView.performItemClick(null, row, 0);
        insertsAtHead(22050, () -> shadowOf(editor).receiveResult(imported.intent, Activity.RESULT_OK, shadowOf(sources).getResultIntent()));
    }

    @Test
    public void aPickedVideoHasItsSoundInsertedAndTheHudGone() throws Exception {
        newClip();
        ShadowActivity.IntentForResult pick = insert(2);
        Uri uri = shared("clip.mp4", new byte[16]);
        // Every file descriptor the extractor opens maps to the "clip.mp4" key, so the picked
        // video's descriptor finds the two tracks registered below.
        DataSource.setFileDescriptorTransform((fd, offset) -> "clip.mp4"); // the picked video's descriptor
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("clip.mp4"), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[64]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("clip.mp4"), MediaFormat.createAudioFormat("audio/raw", 44100, 2), ShareTest.wav(44100, 22050)); // the host's muxer writes it raw: a WAV the decoder reads back
        insertsAtHead(22050, () -> shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri)));
        // The video's sound is inserted as an .m4a file, not as the picked file itself.
        assertTrue(editor.project.getActAudioStreams()[0].filePath.endsWith(".m4a"));
        // The importing_video HUD must no longer show in any dialog once the insert finishes.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && AccountTest.texts(d.getWindow().getDecorView()).contains(app.getString(R.string.importing_video))));
    }

    @Test
    public void audioAt48kHzIsConvertedTo44100() throws Exception {
        newClip();
        ShadowActivity.IntentForResult system = insert(1);
        Uri uri = shared("high.wav", ShareTest.wav(48000, 48000));
        // 48000 frames at 48 kHz are one second, so 44100 frames are expected after conversion.
        insertsAtHead(44100, () -> shadowOf(editor).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(uri)));
        String path = editor.project.getActAudioStreams()[0].filePath;
        // The stream points at the converted AAC file, and a .wfm file must sit beside it.
        assertTrue(path, path.endsWith("_resample44100.aac"));
        assertTrue(new File(path + ".wfm").exists());
    }

    @Test
    public void aPastedLinkIsDownloadedAndInsertedAndAFailedOneInsertsNothing() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] song = ShareTest.wav(44100, 44100);
        server.createContext("/song.wav", x -> { x.sendResponseHeaders(200, song.length); x.getResponseBody().write(song); x.close(); });
        server.start();
        try {
            newClip();
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // The link is surrounded by other words, and the insert still adds one second of
            // audio, so the URL is taken out of the pasted text.
            insertsAtHead(44100, () -> paste("listen: " + base + "/song.wav now"));
            // No context serves this path, so the server answers 404.
            paste(base + "/missing.wav");
            await(() -> AccountTest.lastHud().contains(app.getString(R.string.download_failed)));
            assertTrue(AccountTest.lastHud().contains(app.getString(R.string.download_failed)));
            // The failed download leaves the length at the one second from the first paste.
            assertEquals(44100, editor.project.getActObjDisplayLen());
        } finally {
            server.stop(0);
        }
    }

    void paste(String text) {
        insert(3);
        PasteInputDialog dialog = (PasteInputDialog) ShadowDialog.getLatestDialog();
        ((EditTextField) dialog.inputField).setText(text);
        // Clicking the dialog's title view is the submit action used here. It starts the download
        // of the text set above.
        dialog.titleView.performClick();
    }

    @Test
    public void rapidEditEndsInTheEditorWithTheFileInANewClip() throws Exception {
        String path = app.storageHelper.getRecordDir() + "/rapid.wav";
        Files.write(new File(path).toPath(), ShareTest.wav(44100, 44100));
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("Notice_Rapid_Edit_Audio").putExtra("filePath", path));
        // idleFor advances the looper clock by 200 ms, so work the main activity delays after the
        // broadcast runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(path, started.getStringExtra("filePath"));
        // The new editor gets window focus before the wait. The file then loads without any
        // insert-sheet result.
        editor = Robolectric.buildActivity(BraviNixActivity.class, started).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        await(() -> editor.project.getActObjDisplayLen() > 0);
        assertEquals(44100, editor.project.getActObjDisplayLen());
        // The stream's path lies under the new clip's project directory, not at the
        // record-directory path that was broadcast.
        assertTrue(editor.project.getActAudioStreams()[0].filePath.startsWith(editor.getProjectDirectory()));
    }
}
