package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.fragment.NavHostFragment;

import com.midatia.ezaudiocut_android.db.RMAudioListModel;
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
import org.robolectric.shadows.util.DataSource;

import app.audiopreview.AudioPreviewDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

/** The audio list tab: the list, the preview dialog and its options, multi-select and the top menu. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    EZAlbeTiaAPP app;
    ActivityController<MainActivity> controller;
    MainActivity main;
    AudiolistFragment fragment;

    @Before
    public void agreedMainScreen() throws Exception {
        app = AgreedApp.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(0);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        fragment = (AudiolistFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @After
    public void closeMainScreen() {
        controller.pause().stop().destroy(); // its receivers leave the process-wide broadcast manager
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A saved entry with a real 16-bit mono WAV file that the MediaPlayer shadow can play for 10 s. */
    RMAudioListModel add(String name, long created, boolean recycle) throws IOException {
        RMAudioListModel model = new RMAudioListModel();
        model.setFileName(name);
        model.setCreateDate(new Date(created));
        model.setDuration(10000);
        model.setFileType("wav");
        model.setRecycle(recycle);
        String path = app.storageHelper.getRecordDir() + "/" + model.getUuid() + ".wav";
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Wav.header(8000, 1, 800));
            out.write(new byte[800]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10000, 0));
        app.getAudioListDao().addModel(model);
        return model;
    }

    String title(int row) {
        return ((RMAudioListModel) fragment.audioModels.get(row)).getFileName();
    }

    @Test
    public void listShowsTheDatabaseNewestFirstAndReloadsOnTheInsertNotice() throws Exception {
        assertEquals(0, fragment.listView.getCount());
        assertEquals(0, fragment.listView.getChildCount());
        add("old", 1000, false);
        add("recycled", 2000, true);
        add("new", 3000, false);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("Notice_Insert_RecFile"));
        idle(0);
        assertEquals(2, fragment.listView.getCount());
        assertEquals("new", title(0));
        assertEquals("old", title(1));
    }

    AudioPreviewDialog openPreview(int row) {
        ListView list = fragment.listView;
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        AudioPreviewDialog dialog = (AudioPreviewDialog) ShadowDialog.getLatestDialog();
        dialog.onWindowFocusChanged(true); // auto-play is on by default
        return dialog;
    }

    @Test
    public void previewPlaysPausesAndSeeks() throws Exception {
        add("one", 1000, false);
        fragment.onResume();
        AudioPreviewDialog dialog = openPreview(0);
        assertTrue(dialog.mediaPlayer.isPlaying());
        idle(500);
        Thread.sleep(100); // the 20 ms poll timer runs on its own thread
        idle(0);
        assertTrue(dialog.mediaPlayer.getCurrentPosition() >= 500);
        assertEquals(dialog.mediaPlayer.getCurrentPosition() / 100, dialog.seekBar.getProgress());
        assertEquals("00:00:09", dialog.playLeftTimeView.getText().toString().substring(0, 8));

        dialog.playButton.performClick();
        assertFalse(dialog.mediaPlayer.isPlaying());
        dialog.seekBar.setProgress(50);
        shadowOf(dialog.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(dialog.seekBar);
        idle(0);
        assertTrue("a seek from pause plays on", dialog.mediaPlayer.isPlaying());
        assertEquals(50, dialog.mediaPlayer.getCurrentPosition() / 100);
        dialog.dismiss();
    }

    @Test
    public void previewSharesMovesToTheRecycleBinAndSendsTheEditNotice() throws Exception {
        RMAudioListModel model = add("one", 1000, false);
        fragment.onResume();
        app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit().putBoolean("autoStartPlay", false).commit();
        AudioPreviewDialog dialog = openPreview(0);
        assertNull("auto-play is off", dialog.mediaPlayer);
        dialog.shareButton.performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.midatia.ezaudiocut_android.fileprovider", uri.toString().substring(0, 53));

        openPreview(0).deleteButton.performClick();
        assertEquals(0, fragment.listView.getCount());
        assertTrue(app.getAudioListDao().allModelWithInRecycle().get(0).getRecycle());
        assertEquals(model.getUuid(), app.getAudioListDao().allModelWithInRecycle().get(0).getUuid());

        RMAudioListModel two = add("two", 2000, false);
        fragment.onResume();
        main.removeNotice(); // where the rapid edit goes from here is the clip list's
        ArrayList<Intent> notices = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { notices.add(intent); }
        }, new IntentFilter("Notice_Rapid_Edit_Audio"));
        openPreview(0).editButton.performClick();
        idle(0);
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
        fragment.listView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, first.getTop() + 10, 0));
        idle(1000);
        assertNotNull("selection mode is open", fragment.choiceModeListener.actionMode);
        assertEquals(View.VISIBLE, fragment.selectedTool.getVisibility());
        fragment.listView.setItemChecked(2, true);
        fragment.selectedTool.shareItem.performClick();
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).getPath().endsWith(c.getUuid() + ".wav"));
        assertTrue(uris.get(1).getPath().endsWith(a.getUuid() + ".wav"));

        fragment.selectedTool.deleteItem.performClick();
        assertEquals("b", title(0));
        assertEquals(1, fragment.listView.getCount());
        assertEquals(2, app.getAudioListDao().allModelWithInRecycle().size());
        assertNull("selection mode is closed", fragment.choiceModeListener.actionMode);

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.select_item));
        assertNotNull("Select opens the selection mode", fragment.choiceModeListener.actionMode);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.setting_item));
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
