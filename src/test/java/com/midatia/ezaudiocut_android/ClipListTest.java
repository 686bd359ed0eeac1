/*
 * Robolectric tests of the clip list tab and the editor activity it starts. Each test restarts the
 * app on an empty library, hands the play service's binder to Robolectric so the editor can bind
 * it, builds MainActivity, switches the bottom navigation to the clip list and takes that fragment
 * from the nav host. newClip clicks the new-clip menu item, reads the for-result intent whose
 * model extra carries the new clip, and builds the editor on that intent; delivering RESULT_OK
 * back to MainActivity with receiveResult is what makes the list reload. The app's workQueue holds
 * the open project, and the tests read saved streams and the session state from it.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midatia.core.RMPrjStream;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ui.cliplist.ClipRenameDialog;

/** The clip list tab: new clip, open, rename, delete; projects saved and reopened; the editor's restart. */
@RunWith(RobolectricTestRunner.class)
public class ClipListTest {
    EZAlbeTiaAPP app;
    MainActivity main;
    ClipListFragment list;

    @Before
    public void openClipList() {
        app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        app = AgreedApp.start();
        // Done before any activity is built, so the editor's bind to the play service gets this
        // binder.
        AgreedApp.bindPlayService(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the item switches the nav host to the clip list; the idle below runs the
        // fragment transaction so the fragment can be found.
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        shadowOf(Looper.getMainLooper()).idle();
        list = (ClipListFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The new-clip menu item: the editor it starts (request 1) on the new, empty project. */
    BraviNixActivity newClip(ShadowActivity.IntentForResult[] started) {
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        started[0] = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BraviNixActivity.class.getName(), started[0].intent.getComponent().getClassName());
        // setup takes the editor through create, start and resume with the very intent the clip
        // list started.
        return Robolectric.buildActivity(BraviNixActivity.class, started[0].intent).setup().get();
    }

    /** The row of the clip started by newClip (rows of other tests stay in the shared database). */
    int rowOf(ShadowActivity.IntentForResult started) {
        // The clip is identified by the uuid of the model serialized in the intent; -1 means no
        // row has it, as after a delete.
        String uuid = ((RMClipListModel) started.intent.getSerializableExtra("model")).getUuid();
        for (int i = 0; i < list.clipList.size(); i++)
            if (((RMClipListModel) list.clipList.get(i)).getUuid().equals(uuid)) return i;
        return -1;
    }

    static void writeWav(String path, int frames) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            // 44100 Hz stereo 16-bit takes 4 bytes a frame, so 44100 frames are 176400 bytes, one
            // second of silence.
            out.write(Wav.header(44100, 2, frames * 4));
            out.write(new byte[frames * 4]);
        }
    }

    @Test
    public void newClipOpensTheEditorOnAnEmptyProjectAndAddsARow() {
        int rows = list.clipList.size();
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        BraviNixActivity editor = newClip(started);
        assertTrue(editor.project.isOpen());
        // A new project has no audio, so its display length is 0 frames.
        assertEquals(0, editor.project.getActObjDisplayLen());
        assertEquals(View.VISIBLE, editor.trackView.getVisibility());
        assertNotNull(editor.transportView);
        String name = ((RMClipListModel) started[0].intent.getSerializableExtra("model")).getFileName();
        // The default name begins with the app's clip string.
        assertTrue(name, name.startsWith(app.getString(R.string.clip)));

        editor.finish();
        // The clip list reloads on this result, adding the new clip's row and releasing the
        // session in the work queue.
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        assertEquals(rows + 1, list.clipList.size());
        assertTrue(rowOf(started[0]) >= 0);
        assertFalse("the session is released", app.workQueue.isOpen());
    }

    @Test
    public void twoAudioFilesAreSavedAndReopenedInOrder() throws IOException {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        BraviNixActivity editor = newClip(started);
        // The files go into the work queue's record directory because addAudio takes a file name
        // relative to it; the saved stream paths join the two.
        String dir = app.workQueue.getRecordDir();
        writeWav(dir + "/a.wav", 44100);
        writeWav(dir + "/b.wav", 22050);
        assertEquals(44100, editor.project.addAudio("a.wav", "first", 0));
        // addAudio returns the frames added; b is placed at the current length, 44100, so it
        // follows a.
        assertEquals(22050, editor.project.addAudio("b.wav", "second", editor.project.getActObjDisplayLen()));
        editor.sendClipChangedNotice(); // saves the project and writes the clip's row
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_OK, null);

        // a tap on the row reopens the clip (request 2)
        ListView rows = list.listView;
        rows.performItemClick(rows.getAdapter().getView(rowOf(started[0]), null, rows), rowOf(started[0]), 0);
        // A tap on the row reopens the clip; the project is already loaded into the work queue, so
        // its streams can be read without building the editor.
        ShadowActivity.IntentForResult reopened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BraviNixActivity.class.getName(), reopened.intent.getComponent().getClassName());
        RMPrjStream[] streams = app.workQueue.getProject().getActAudioStreams();
        assertEquals(2, streams.length);
        assertEquals(dir + "/a.wav", streams[0].filePath);
        assertEquals(dir + "/b.wav", streams[1].filePath);
        // A stream's length is endPos minus beginPos, here b's 22050 frames.
        assertEquals(22050, streams[1].endPos - streams[1].beginPos);
        // The row stores milliseconds: 44100 + 22050 = 66150 frames at 44100 Hz is 1500 ms.
        assertEquals(66150 * 1000L / 44100, ((RMClipListModel) list.clipList.get(rowOf(started[0]))).getDuration());
    }

    @Test
    public void renameAndDeleteChangeTheList() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        newClip(started).finish();
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        ListView rows = list.listView;

        rows.getAdapter().getView(rowOf(started[0]), null, rows).findViewById(R.id.moreBtn).performClick();
        main.onBackPressed(); // Back closes the open sheet, not the screen
        // Back closed the sheet, leaving no pending callback, and MainActivity does not finish.
        assertNull(list.pendingCallback);
        assertFalse(main.isFinishing());

        rows.getAdapter().getView(rowOf(started[0]), null, rows).findViewById(R.id.moreBtn).performClick();
        // Item 1 of the sheet is rename; the dialog it opens is the latest dialog.
        list.pendingCallback.listener.onItemSelected(1); // rename
        ClipRenameDialog rename = (ClipRenameDialog) ShadowDialog.getLatestDialog();
        rename.editField.setText("My clip");
        // Dismissing the rename dialog saves the typed name to the database and to the row.
        rename.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        String uuid = ((RMClipListModel) started[0].intent.getSerializableExtra("model")).getUuid();
        assertEquals("My clip", app.clipsListDao.modelsWithUUID(uuid).get(0).getFileName());
        // getChildAt counts from the first visible row, so the adapter position is shifted by it.
        View shown = rows.getChildAt(rowOf(started[0]) - rows.getFirstVisiblePosition());
        assertEquals("the row shows the new name at once", "My clip", ((TextView) shown.findViewById(R.id.textView_Title)).getText().toString());

        rows.getAdapter().getView(rowOf(started[0]), null, rows).findViewById(R.id.moreBtn).performClick();
        // Item 0 is delete: the row leaves the list but stays in the database with its recycle
        // flag set.
        list.pendingCallback.listener.onItemSelected(0); // delete
        assertEquals(-1, rowOf(started[0]));
        assertTrue(app.clipsListDao.modelsWithUUID(uuid).get(0).isRecycle());
    }

    @Test
    public void theEditorReopensItsProjectByUuidAfterARestart() {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        newClip(started).finish();
        shadowOf(main).receiveResult(started[0].intent, Activity.RESULT_OK, null);
        RMClipListModel model = (RMClipListModel) started[0].intent.getSerializableExtra("model");

        app.clipsListDao = null;
        app.onCreate(); // a new process: a new, empty work queue
        Bundle saved = new Bundle();
        saved.putString("openedPrjUUID", model.getUuid());
        // setup(saved) hands the bundle to onCreate; the editor reopens the project named by
        // openedPrjUUID in the fresh work queue.
        BraviNixActivity editor = Robolectric.buildActivity(BraviNixActivity.class, started[0].intent).setup(saved).get();
        assertFalse(editor.isFinishing());
        assertTrue(app.workQueue.isOpen());
        // A project's name is its clip's uuid, so this shows which project was opened.
        assertEquals(model.getUuid(), app.workQueue.getProject().getPrjName());
    }

    @Test
    public void aMissingUuidReturnsToTheMainScreen() {
        Bundle saved = new Bundle();
        // No saved project has this uuid, so the editor has nothing to reopen.
        saved.putString("openedPrjUUID", "00000000-0000-0000-0000-000000000000");
        Intent intent = new Intent(app, BraviNixActivity.class).putExtra("model", new RMClipListModel());
        // Only create runs, since the editor finishes during it and sends the user back to
        // MainActivity.
        BraviNixActivity editor = Robolectric.buildActivity(BraviNixActivity.class, intent).create(saved).get();
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
