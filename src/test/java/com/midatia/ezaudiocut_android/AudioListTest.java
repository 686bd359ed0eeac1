/*
 * Robolectric tests of the audio list tab. Before each test the app restarts on an empty library,
 * MainActivity is built and resumed, the main looper runs, and the nav host's primary fragment is
 * taken as the AudiolistFragment under test. Entries are saved straight through the DAO by add,
 * which also writes a WAV file and registers it with the MediaPlayer shadow, and the list only
 * shows them after a reload through onResume or the insert broadcast. Dialogs and the action panel
 * are reached through Robolectric's latest dialog and the static CipherUtils.actionPanel.
 * MediaProvider replaces the media store's authority so that an import to the music library can be
 * checked row by row and byte by byte.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.common.ItemViewHolder;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.audiopreview.AudioPreviewDialog;

import util.CipherUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The audio list tab: the list, the preview dialog and its options, multi-select and the top menu. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    EZAlbeTiaAPP app;
    ActivityController<MainActivity> controller;
    MainActivity main;
    /**
     * Set anew by agreedMainScreen before each test; fragment is the list every helper and
     * assertion reads.
     */
    AudiolistFragment fragment;

    @Before
    public void agreedMainScreen() throws Exception {
        app = AgreedApp.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Running what is queued on the paused main looper lets navigation attach its start
        // fragment before the lookup below.
        idle(0);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the nav host is the start destination, which here is
        // the audio list.
        fragment = (AudiolistFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void closeMainScreen() {
        controller.pause().stop().destroy(); // its receivers leave the process-wide broadcast manager
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then; idle(0)
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A saved entry with a real 16-bit mono WAV file that the MediaPlayer shadow can play for 10 s. */
    RMAudioListModel add(String name, long created, boolean recycle) throws IOException {
        RMAudioListModel model = new RMAudioListModel();
        model.setFileName(name);
        model.setCreateDate(new Date(created));
        // Duration is given in milliseconds and matches the 10 s the shadow player reports for
        // this file below.
        model.setDuration(10000);
        model.setFileType("wav");
        model.setRecycle(recycle);
        // The file is named by the model's uuid in the record directory; later tests rebuild this
        // same path to find it or to make it fail.
        String path = app.storageHelper.getRecordDir() + "/" + model.getUuid() + ".wav";
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The header's last argument matches the 800 bytes written after it: 400 mono 16-bit
            // frames, 0.05 s at 8000 Hz, so the 10 s of playback come from the media info and not
            // from the data.
            out.write(Wav.header(8000, 1, 800));
            out.write(new byte[800]);
        }
        // The MediaPlayer shadow only prepares data sources it has media info for;
        // MediaInfo(10000, 0) gives a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // The row is in the database but not yet in the list: callers reload with onResume or the
        // insert notice.
        app.getAudioListDao().addModel(model);
        return model;
    }

    String title(int row) {
        // Reads the adapter's backing list, not the row views, so it works for rows that are not
        // laid out.
        return ((RMAudioListModel) fragment.audioModels.get(row)).getFileName();
    }

    @Test
    public void listShowsTheDatabaseNewestFirstAndReloadsOnTheInsertNotice() throws Exception {
        assertEquals(0, fragment.listView.getCount());
        assertEquals(0, fragment.listView.getChildCount());
        add("old", 1000, false);
        add("recycled", 2000, true);
        add("new", 3000, false);
        // LocalBroadcastManager delivers through a handler on the main looper, so the reload only
        // happens once idle(0) runs it.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("Notice_Insert_RecFile"));
        idle(0);
        // Three rows were saved but the recycled one is left out; the other two are ordered by
        // creation time descending, so 3000 comes before 1000.
        assertEquals(2, fragment.listView.getCount());
        assertEquals("new", title(0));
        assertEquals("old", title(1));
    }

    AudioPreviewDialog openPreview(int row) {
        ListView list = fragment.listView;
        // Building the row view and calling performItemClick invokes the list's item click
        // listener directly, without layout or touch events.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        AudioPreviewDialog dialog = (AudioPreviewDialog) ShadowDialog.getLatestDialog();
        // Calling the focus change by hand is what starts playback here: with autoStartPlay on the
        // player exists and plays afterwards, with it off the player stays null.
        dialog.onWindowFocusChanged(true); // auto-play is on by default
        return dialog;
    }

    /** A view of the open action panel. */
    static View panel(int id) {
        // The open panel's holder is kept in a static; the tests expect it to be null once the
        // panel has closed.
        ItemViewHolder holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
        assertTrue("the panel is open", holder.popupWindow.isShowing());
        return holder.container.findViewById(id);
    }

    /** Stands in for the system's media provider: keeps the inserted rows and the bytes written to them. */
    public static class MediaProvider extends android.content.ContentProvider {
        /**
         * Row i holds the values inserted as id i + 1; insert and update are synchronized because
         * the import writes from a thread other than the test's.
         */
        final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public synchronized Uri insert(Uri uri, ContentValues values) {
            // A copy is kept so later changes by the caller to its ContentValues leave the stored
            // row as inserted.
            rows.add(new ContentValues(values));
            // The id is the new row count, so the first insert returns the given URI with /1
            // appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public synchronized int update(Uri uri, ContentValues values, String s, String[] a) {
            // Finds the row from the URI's id minus one and merges the new values, which is how a
            // later IS_PENDING value reaches the stored row.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }
        /**
         * The bytes of row n are kept in the cache directory as media followed by n, for example
         * media1 for the first insert.
         */
        File file(Uri uri) { return new File(getContext().getCacheDir(), "media" + ContentUris.parseId(uri)); }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Test
    public void sharePanelImportsToMusicAndCloses() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's resolver calls for media store
        // URIs to this provider.
        MediaProvider media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        RMAudioListModel model = add("memo", 1000, false);
        // Resuming reloads the list from the database so the new entry becomes row 0.
        fragment.onResume();
        AudioPreviewDialog dialog = openPreview(0);
        dialog.shareButton.performClick();
        panel(R.id.saveAudioLibID).performClick();
        assertNull("the panel is closed", CipherUtils.actionPanel.viewHolder);
        // The import runs off the main thread: polls up to 100 times at 50 ms, 5 s in all, until
        // the first row exists and its IS_PENDING value is 0.
        for (int i = 0; i < 100 && (media.rows.isEmpty() || media.rows.get(0).getAsInteger(MediaStore.Audio.Media.IS_PENDING) != 0); i++) Thread.sleep(50);
        ContentValues row = media.rows.get(0);
        assertEquals("memo", row.getAsString(MediaStore.Audio.Media.DISPLAY_NAME));
        assertEquals("Music/EZAlbeTia", row.getAsString(MediaStore.Audio.Media.RELATIVE_PATH));
        byte[] bytes = Files.readAllBytes(new File(app.storageHelper.getRecordDir(), model.getUuid() + ".wav").toPath());
        // The first insert has id 1, so the import's bytes are in media1 and must equal the
        // recorded WAV file byte for byte.
        assertArrayEquals(bytes, Files.readAllBytes(media.file(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build()).toPath()));

        // A second panel on a new preview, this time closed with its close item without doing
        // anything.
        openPreview(0).shareButton.performClick();
        ItemViewHolder holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
        panel(R.id.closeID).performClick();
        assertFalse(holder.popupWindow.isShowing());
        assertNull(CipherUtils.actionPanel.viewHolder);
    }

    @Test
    public void aTapOnTheRowsIconOpensThePreviewWhichSavesATypedNameAndClosesOnItsButton() throws Exception {
        RMAudioListModel model = add("take", 1000, false);
        // Marked as new so the row shows its new logo, which a preview should clear.
        model.setNewItem(true);
        app.getAudioListDao().update(model);
        fragment.onResume();
        // Lays out the list so the first row view exists for the touch below.
        idle(0);
        View icon = fragment.listView.getChildAt(0).findViewById(R.id.playBtnID);
        int[] at = new int[2], list = new int[2];
        icon.getLocationInWindow(at);
        fragment.listView.getLocationInWindow(list);
        // The icon's window position minus the list's gives its place in list coordinates; the
        // touch goes to the icon's centre.
        float x = at[0] - list[0] + icon.getWidth() / 2f, y = at[1] - list[1] + icon.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up 50 ms apart at the same point make a tap that the list routes to the
        // row's icon.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Half a second of looper time lets the click handler run and the dialog show.
        idle(500);
        AudioPreviewDialog dialog = (AudioPreviewDialog) ShadowDialog.getLatestDialog();
        assertTrue("the tap opened the preview", dialog != null && dialog.isShowing());

        // A padded name: the saved name has the surrounding spaces trimmed, so it becomes
        // interview.
        dialog.nameField.setText("  interview  ");
        dialog.findViewById(R.id.closeID).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        RMAudioListModel saved = app.getAudioListDao().allModelWithOutInRecycle().get(0);
        assertEquals("interview", saved.getFileName());
        assertFalse("a previewed entry is no longer new", saved.getNewItem());
        // Gives the list time to redraw its row with the saved name and without the new logo.
        idle(100);
        assertEquals("interview", ((TextView) fragment.listView.getChildAt(0).findViewById(R.id.textView_Title)).getText().toString());
        assertEquals(View.GONE, fragment.listView.getChildAt(0).findViewById(R.id.newLogo).getVisibility());

        dialog = openPreview(0);
        // A name of spaces only: dismissing saves nothing and the stored name stays interview.
        dialog.nameField.setText("   ");
        dialog.dismiss();
        idle(0);
        assertEquals("a blank name keeps the old one", "interview", app.getAudioListDao().allModelWithOutInRecycle().get(0).getFileName());
    }

    @Test
    public void previewPlaysPausesAndSeeks() throws Exception {
        add("one", 1000, false);
        fragment.onResume();
        AudioPreviewDialog dialog = openPreview(0);
        assertTrue(dialog.mediaPlayer.isPlaying());
        idle(500);
        // idle(500) moves the shadow player's position on; the real sleep lets the poll thread
        // run, and idle(0) then runs the UI updates it posted.
        Thread.sleep(100); // the 20 ms poll timer runs on its own thread
        idle(0);
        assertTrue(dialog.mediaPlayer.getCurrentPosition() >= 500);
        // The seek bar counts in 100 ms steps, so a position of 500 ms shows as progress 5.
        assertEquals(dialog.mediaPlayer.getCurrentPosition() / 100, dialog.seekBar.getProgress());
        // Ten seconds minus at least half a second leaves 9.x seconds, so the first eight
        // characters read 00:00:09.
        assertEquals("00:00:09", dialog.playLeftTimeView.getText().toString().substring(0, 8));

        dialog.playButton.performClick();
        assertFalse(dialog.mediaPlayer.isPlaying());
        dialog.seekBar.setProgress(50);
        // Calling the listener's stop-tracking hook stands in for the end of a drag on the seek
        // bar.
        shadowOf(dialog.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(dialog.seekBar);
        idle(0);
        assertTrue("a seek from pause plays on", dialog.mediaPlayer.isPlaying());
        // Progress 50 in 100 ms steps is a seek to 5000 ms, and 5000 / 100 gives 50.
        assertEquals(50, dialog.mediaPlayer.getCurrentPosition() / 100);
        dialog.dismiss();
    }

    @Test
    public void aFileThePlayerCannotOpenShowsTheNoticeInsteadOfPlaying() throws Exception {
        RMAudioListModel model = add("broken", 1000, false);
        String path = app.storageHelper.getRecordDir() + "/" + model.getUuid() + ".wav";
        // The shadow player now throws on setDataSource for this path, as it would for a file it
        // cannot read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("not audio"));
        fragment.onResume();
        // The failure leaves no player on the dialog and shows a toast instead.
        assertNull(openPreview(0).mediaPlayer);
        assertEquals(app.getString(R.string.audiopreview_play_failed_notice), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewSharesMovesToTheRecycleBinAndSendsTheEditNotice() throws Exception {
        RMAudioListModel model = add("one", 1000, false);
        fragment.onResume();
        // The default shared preferences file is named after the package plus _preferences; the
        // dialog reads autoStartPlay from it when it opens.
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("autoStartPlay", false).commit();
        AudioPreviewDialog dialog = openPreview(0);
        assertNull("auto-play is off", dialog.mediaPlayer);
        dialog.shareButton.performClick();
        panel(R.id.openAudioID).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.midatia.ezaudiocut_android.fileprovider", view.getData().toString().substring(0, 53));
        // The read grant is what lets the receiving app open the FileProvider URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNull("the panel is closed", CipherUtils.actionPanel.viewHolder);

        openPreview(0).deleteButton.performClick();
        assertEquals(0, fragment.listView.getCount());
        // Deleting moves the entry to the recycle bin rather than removing its row, so the same
        // uuid is found there.
        assertTrue(app.getAudioListDao().allModelWithInRecycle().get(0).getRecycle());
        assertEquals(model.getUuid(), app.getAudioListDao().allModelWithInRecycle().get(0).getUuid());

        RMAudioListModel two = add("two", 2000, false);
        fragment.onResume();
        // Once one is on, the new one is row 0 because the deleted entry no longer shows.
        main.removeNotice(); // where the rapid edit goes from here is the clip list's
        ArrayList<Intent> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { notices.add(intent); }
        }, new IntentFilter("Notice_Rapid_Edit_Audio"));
        openPreview(0).editButton.performClick();
        idle(0);
        // The rapid edit notice carries the full path of the entry's WAV file in its filePath
        // extra.
        assertEquals(app.storageHelper.getRecordDir() + "/" + two.getUuid() + ".wav", notices.get(0).getStringExtra("filePath"));
    }

    @Test
    public void longPressSelectsToShareAndDeleteAndTheTopMenuSelectsAndOpensSettings() throws Exception {
        RMAudioListModel a = add("a", 1000, false);
        add("b", 2000, false);
        RMAudioListModel c = add("c", 3000, false);
        fragment.onResume();
        idle(0);
        View first = fragment.listView.getChildAt(0); // a long press on it opens the selection mode and checks it
        // Only a down is sent, with no up, so the touch is held long enough for the list's long
        // press once the looper clock runs past the timeout.
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, first.getTop() + 10, 0));
        idle(1000);
        assertNotNull("selection mode is open", fragment.choiceModeListener.actionMode);
        assertEquals(View.VISIBLE, fragment.selectedTool.getVisibility());
        // Row 0 (c) was checked by the long press; row 2 is a, the oldest. The shared URIs follow
        // list order, c then a.
        fragment.listView.setItemChecked(2, true);
        fragment.selectedTool.shareItem.performClick();
        panel(R.id.shareID).performClick();
        assertNull("the panel is closed", CipherUtils.actionPanel.viewHolder);
        // The started activity is a chooser; the ACTION_SEND_MULTIPLE intent is inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith(c.getUuid() + ".wav"));
        assertTrue(uris.get(1).getPath().endsWith(a.getUuid() + ".wav"));

        fragment.selectedTool.deleteItem.performClick();
        // Both checked entries go to the recycle bin, leaving only b in the list and two recycled
        // rows in the database.
        assertEquals("b", title(0));
        assertEquals(1, fragment.listView.getCount());
        assertEquals(2, app.getAudioListDao().allModelWithInRecycle().size());
        assertNull("selection mode is closed", fragment.choiceModeListener.actionMode);

        // RoboMenuItem carries only the id, which is all the fragment's handler reads to choose
        // the action.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.select_item));
        assertNotNull("Select opens the selection mode", fragment.choiceModeListener.actionMode);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.setting_item));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
