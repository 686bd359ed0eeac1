package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.core.RMService.RMRecPlayService;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;

import app.bravinix.touch.GainDialog;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's effects: the filter screen's reverb and chorus presets on the editor's filter, heard in playback. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    EZAlbeTiaAPP app;
    BraviNixActivity editor;

    @Before
    public void openEditor() {
        app = AgreedApp.start();
        RMRecPlayService player = Robolectric.setupService(RMRecPlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RMRecPlayService.class), player.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        editor = Robolectric.buildActivity(BraviNixActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    /** The filter tool starts the filter screen. */
    FilterActivity openFilter() {
        editor.toolbar.processBtn.performClick();
        return Robolectric.buildActivity(FilterActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** A tap on a preset row as the list binds it. */
    static void tapRow(FilterPresetView list, int row) {
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(holder, row);
        holder.itemView.performClick();
        assertEquals(row, list.getSelectIndex());
    }

    /** Plays from the start for a while and returns the non-silent samples the output was given. */
    short[] played() throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ShadowAudioTrack.OnAudioDataWrittenListener l = (track, data, format) -> { synchronized (out) { out.write(data, 0, data.length); } };
        ShadowAudioTrack.addAudioDataListener(l);
        editor.seekHeadCursor(0);
        editor.transportView.playButton.performClick();
        for (int i = 0; i < 200 && out.size() < 88200; i++) Thread.sleep(10);
        editor.transportView.playButton.performClick();
        ShadowAudioTrack.removeAudioDataListener(l);
        byte[] b;
        synchronized (out) { b = out.toByteArray(); }
        short[] s = new short[b.length / 2];
        int n = 0;
        for (int i = 0; i < s.length; i++) {
            short v = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
            if (v != 0) s[n++] = v;
        }
        assertTrue("played " + n, n > 20000);
        return java.util.Arrays.copyOf(s, n);
    }

    static boolean all(short[] s, int value) {
        for (short v : s) if (v != value) return false;
        return true;
    }

    @Test
    public void reverbPresetChangesThePlayedSamplesAndOffRestoresThem() throws Exception {
        ExportTest.writeWav(app.workQueue.getRecordDir() + "/a.wav", 88200, (short) 1000);
        editor.project.addAudio("a.wav", "a", 0);
        FilterActivity screen = openFilter();
        FilterPresetView list = screen.reverbFragment.presetView;
        RMReverbFilterInfo[] presets = RMFilter.getReverbPresets();
        assertEquals(2 + presets.length, list.recyclerView.getAdapter().getItemCount());
        assertEquals(0, list.getSelectIndex()); // reverb starts off
        assertTrue(all(played(), 1000));

        tapRow(list, 2 + presets.length - 1); // the cathedral
        RMFilter filter = app.workQueue.getFilter();
        assertSame(filter, editor.filter);
        assertTrue(filter.reverbEnabled);
        assertSame(presets[presets.length - 1], filter.reverbInfo);
        assertFalse(all(played(), 1000));

        tapRow(list, 0);
        assertFalse(filter.reverbEnabled);
        assertTrue(all(played(), 1000));
    }

    @Test
    public void chorusPresetChosenOnTheScreenReachesTheFilter() {
        FilterActivity screen = openFilter();
        screen.segmentedGroup.check(R.id.ChorusID);
        shadowOf(Looper.getMainLooper()).idle();
        FilterPresetView list = screen.filterHelper.presetView;
        RMChorusFilterInfo[] presets = RMFilter.getChorusPresets();
        assertEquals(app.getString(R.string.TFChorusFilter_UserSetting), text(list, 1));
        tapRow(list, 3);
        RMFilter filter = app.workQueue.getFilter();
        assertTrue(filter.chorusEnabled);
        assertSame(presets[1], filter.chorusInfo);
        assertEquals(1, filter.findPresetIndex(1));
        // a dial moved by hand edits the user entry, which becomes the selection
        android.view.View dial = screen.filterHelper.rateSeekBar.arcSeekBar;
        dial.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, dial.getWidth() / 2f, dial.getHeight() / 2f - 10, 0)); // top: 50
        assertEquals(1, list.getSelectIndex());
        assertSame(filter.lastChorus, filter.chorusInfo);
        assertEquals(8, filter.chorusInfo.rate, 0.01);
        assertEquals(presets[1].depth, filter.chorusInfo.depth, 0.01);
    }

    @Test
    public void micSettingsShowDevicesSaveGainMonitorAndSimulator() {
        editor.transportView.micSettingButton.performClick();
        GainDialog dialog = (GainDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.micTitleText.getText().toString().startsWith(app.getString(R.string.inputdevice) + ": "));
        assertTrue(dialog.switchView.titleView.getText().toString().startsWith(app.getString(R.string.monitor_device) + ": "));
        SharedPreferences prefs = (SharedPreferences) app.prefsManager.preferences;

        View slider = dialog.gainSlider.slider; // dragged to the right end of the track (20 dp in): 20 log10(3.5) dB
        slider.layout(0, 0, 600, 40);
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 580, 1, 0));
        assertEquals(10.88, prefs.getFloat("micphoneGainDB", 0), 0.01);
        assertTrue(dialog.gainSlider.title.getText().toString().endsWith(" +10.9dB"));

        dialog.switchView.toggle.setChecked(true); // no external device: refused with a notice
        assertFalse(dialog.switchView.toggle.isChecked());
        assertFalse(prefs.getBoolean("isMicphoneOut", true));
        assertEquals(app.getString(R.string.monitor_notice), ShadowToast.getTextOfLatestToast());
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(
                Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        dialog.switchView.toggle.setChecked(true);
        assertTrue(prefs.getBoolean("isMicphoneOut", false));

        dialog.simulatorView.switchTitle.toggle.setChecked(true);
        dialog.simulatorView.rightButton.setChecked(true);
        assertTrue(prefs.getBoolean("MicSimulatorEnable", false));
        assertEquals(1, prefs.getInt("SimulatorType", 0));
        assertTrue(dialog.simulatorView.leftButton.isEnabled());
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
        assertEquals(Arrays.asList("MIC_MONITOR_STATUS_CHANGE", "MIC_MONITOR_STATUS_CHANGE",
                "MIC_SIMULTOR_STATUS_CHANGE", "MIC_SIMULTOR_STATUS_CHANGE"), sent.subList(sent.size() - 4, sent.size()));
    }

    static String text(FilterPresetView list, int row) {
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(holder, row);
        return ((android.widget.TextView) holder.itemView.findViewById(R.id.textViewID)).getText().toString();
    }
}
