/*
 * Robolectric tests that drive the editor through its process menu and the filter screen, then
 * check the shared filter and the samples handed to the shadow audio track. Before each test,
 * openEditor creates a new clip from the clip list, opens the editor from the intent that action
 * starts, and registers a raw-audio decoder that copies each input buffer to its output. Through
 * pick, tests choose a menu item by calling the popup's listener directly. Through played, they
 * capture one playback from the start as non-zero 16-bit samples. Effects are judged against the
 * unprocessed clip or against written WAV files; awaitHud waits out background tasks such as noise
 * reduction.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaFormat;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMFilter;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterPresetView;

import android.app.AlertDialog;
import android.widget.PopupMenu;

import app.audio.effects.PitchDialog;
import media.transport.PlayMode;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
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

/** The editor's effects from its process menu: the filter screen's reverb and chorus presets, pitch, tempo and gain on the
 * editor's filter, heard in playback; noise reduction of the clip. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {
    EZAlbeTiaAPP app;
    /**
     * Replaced by openEditor before every test, so no state carries from one test to the next.
     */
    BraviNixActivity editor;

    @Before
    public void openEditor() {
        app = AgreedApp.start();
        AgreedApp.bindPlayService(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        // Runs the pending navigation so the clip list's menu exists before its item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        // The editor is built from the intent the clip list started for a result, so it receives
        // whatever the new-clip action put in that intent.
        editor = Robolectric.buildActivity(BraviNixActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        // The decoder copies input to output unchanged, with 4096-byte buffers, so raw PCM reaches
        // playback as written.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
    }

    /** Picks an item of the process button's menu. */
    void pick(int item) {
        // The click shows the popup; calling its listener with the looked-up item stands in for a
        // tap on a drawn menu row.
        editor.toolbar.processBtn.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** Waits for the task behind the progress HUD to end, as its dismiss and notices reach the main looper. */
    static void awaitHud() throws InterruptedException {
        // Polls at most 500 times, 10 ms apart, so about 5 s, and stops as soon as the latest
        // dialog is hidden; a timeout does not fail here, so the caller's asserts catch it.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The process menu's filter item starts the filter screen. */
    FilterActivity openFilter() {
        pick(R.id.filter_item);
        // The filter screen is built from the intent the editor started, so it opens with the
        // editor's extras.
        return Robolectric.buildActivity(FilterActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    /** A tap on a preset row as the list binds it. */
    static void tapRow(FilterPresetView list, int row) {
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        // A new holder of view type 0 is bound to the row, so the row's click listener is the one
        // set during binding; the assert checks that the click selected exactly that row.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(holder, row);
        holder.itemView.performClick();
        assertEquals(row, list.getSelectIndex());
    }

    /** Plays from the start for a while and returns the non-silent samples the output was given. */
    short[] played() throws InterruptedException {
        // 88200 bytes is 44100 16-bit samples.
        return played(88200);
    }

    /** Plays from the start until bytes were written or playback ended; the non-silent samples. */
    short[] played(int bytes) throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both the listener's writes and the final copy lock out, because audio data may arrive
        // off the test thread.
        ShadowAudioTrack.OnAudioDataWrittenListener l = (track, data, format) -> { synchronized (out) { out.write(data, 0, data.length); } };
        ShadowAudioTrack.addAudioDataListener(l);
        // Seeking to 0 makes each capture start at the beginning of the clip, so captures can be
        // compared.
        editor.seekHeadCursor(0);
        editor.transportView.playButton.performClick();
        // At most 400 rounds of 10 ms sleep plus 10 ms of looper time; the loop ends early once
        // enough bytes arrive or the mode leaves PLAY at the clip's end.
        for (int i = 0; i < 400 && out.size() < bytes && BraviNixActivity.getMode() == PlayMode.PLAY; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // Stops playback if it is still running, so the next call's click starts playback instead
        // of stopping it.
        if (BraviNixActivity.getMode() == PlayMode.PLAY) editor.transportView.playButton.performClick();
        ShadowAudioTrack.removeAudioDataListener(l);
        byte[] b;
        synchronized (out) { b = out.toByteArray(); }
        short[] s = new short[b.length / 2];
        int n = 0;
        for (int i = 0; i < s.length; i++) {
            // Little-endian: the low byte is masked to 0–255 and the high byte keeps its sign;
            // bytes 0xE8, 0x03 give 1000.
            short v = (short) ((b[2 * i] & 0xff) | (b[2 * i + 1] << 8));
            // Zero samples are dropped, so silent padding is ignored and callers see only audible
            // samples.
            if (v != 0) s[n++] = v;
        }
        assertTrue("played " + n, n > 20000);
        return java.util.Arrays.copyOf(s, n);
    }

    /**
     * True for an empty array as well; played rules that out by asserting more than 20000 samples.
     */
    static boolean all(short[] s, int value) {
        for (short v : s) if (v != value) return false;
        return true;
    }

    @Test
    public void reverbPresetChangesThePlayedSamplesAndOffRestoresThem() throws Exception {
        // Every sample of the clip is 1000, so any change by an effect shows up as a played sample
        // other than 1000.
        ExportTest.writeWav(app.workQueue.getRecordDir() + "/a.wav", 88200, (short) 1000);
        editor.project.addAudio("a.wav", "a", 0);
        FilterActivity screen = openFilter();
        FilterPresetView list = screen.reverbFragment.presetView;
        RMReverbFilterInfo[] presets = RMFilter.getReverbPresets();
        // The list has two rows ahead of the presets: row 0 is off, and the presets start at row
        // 2.
        assertEquals(2 + presets.length, list.recyclerView.getAdapter().getItemCount());
        assertEquals(0, list.getSelectIndex()); // reverb starts off
        assertTrue(all(played(), 1000));

        // Row 2 + length − 1 is the last preset, which the assert below matches to presets[length
        // − 1].
        tapRow(list, 2 + presets.length - 1); // the cathedral
        RMFilter filter = app.workQueue.getFilter();
        // The screen edits the same filter object the editor plays through, so a preset change is
        // heard without anything else being passed along.
        assertSame(filter, editor.filter);
        assertTrue(filter.reverbEnabled);
        assertSame(presets[presets.length - 1], filter.reverbInfo);
        assertFalse(all(played(), 1000));

        tapRow(list, 0);
        assertFalse(filter.reverbEnabled);
        assertTrue(all(played(), 1000));
    }

    @Test
    public void aRecreatedFilterScreenHoldsOneReverbList() {
        pick(R.id.filter_item);
        ActivityController<FilterActivity> screen = Robolectric.buildActivity(FilterActivity.class, shadowOf(editor).getNextStartedActivity()).setup();
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void chorusPresetChosenOnTheScreenReachesTheFilter() {
        FilterActivity screen = openFilter();
        // Switching the segment replaces the shown fragment; idling lets that happen before the
        // chorus list is read.
        screen.segmentedGroup.check(R.id.ChorusID);
        shadowOf(Looper.getMainLooper()).idle();
        FilterPresetView list = screen.filterHelper.presetView;
        RMChorusFilterInfo[] presets = RMFilter.getChorusPresets();
        assertEquals(app.getString(R.string.TFChorusFilter_UserSetting), text(list, 1));
        // Row 3 is presets[1] because of the two leading rows; row 1 is the user setting.
        tapRow(list, 3);
        RMFilter filter = app.workQueue.getFilter();
        assertTrue(filter.chorusEnabled);
        assertSame(presets[1], filter.chorusInfo);
        assertEquals(1, filter.findPresetIndex(1));
        // a dial moved by hand edits the user entry, which becomes the selection
        android.view.View dial = screen.filterHelper.rateSeekBar.arcSeekBar;
        // Action 0 is a touch down, made 10 px above the centre of the dial.
        dial.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, dial.getWidth() / 2f, dial.getHeight() / 2f - 10, 0)); // top: 50
        // Touching the dial moves the selection to row 1, the user entry, and makes lastChorus the
        // filter's chorus.
        assertEquals(1, list.getSelectIndex());
        assertSame(filter.lastChorus, filter.chorusInfo);
        assertEquals(8, filter.chorusInfo.rate, 0.01);
        // Only the rate changed; the depth is still the one copied from the preset that was
        // chosen.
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
        // Laying out the slider 600 px wide gives the touch at x = 580 a fixed place on the track.
        slider.layout(0, 0, 600, 40);
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 580, 1, 0));
        // 20 × log10(3.5) = 20 × 0.544 = 10.88 dB; the title shows it rounded to one decimal as
        // +10.9dB.
        assertEquals(10.88, prefs.getFloat("micphoneGainDB", 0), 0.01);
        assertTrue(dialog.gainSlider.title.getText().toString().endsWith(" +10.9dB"));

        dialog.switchView.toggle.setChecked(true); // no external device: refused with a notice
        assertFalse(dialog.switchView.toggle.isChecked());
        assertFalse(prefs.getBoolean("isMicphoneOut", true));
        assertEquals(app.getString(R.string.monitor_notice), ShadowToast.getTextOfLatestToast());
        // With wired headphones reported as an output device, the same toggle is accepted and
        // saved.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(
                Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        dialog.switchView.toggle.setChecked(true);
        assertTrue(prefs.getBoolean("isMicphoneOut", false));

        dialog.simulatorView.switchTitle.toggle.setChecked(true);
        dialog.simulatorView.rightButton.setChecked(true);
        assertTrue(prefs.getBoolean("MicSimulatorEnable", false));
        assertEquals(1, prefs.getInt("SimulatorType", 0));
        // Once the simulator is on, its type buttons are enabled.
        assertTrue(dialog.simulatorView.leftButton.isEnabled());
        List<String> sent = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) sent.add(i.getAction());
        // The four latest broadcasts: two monitor status changes, then two simulator ones, in the
        // order of the steps above.
        assertEquals(Arrays.asList("MIC_MONITOR_STATUS_CHANGE", "MIC_MONITOR_STATUS_CHANGE",
                "MIC_SIMULTOR_STATUS_CHANGE", "MIC_SIMULTOR_STATUS_CHANGE"), sent.subList(sent.size() - 4, sent.size()));
    }

    /** Sign changes per sample. */
    static double crossRate(short[] s) {
        int c = 0;
        // A sign change is counted when a sample and the one before it differ in being negative;
        // zero counts as non-negative.
        for (int i = 1; i < s.length; i++) if ((s[i] < 0) != (s[i - 1] < 0)) c++;
        // For the 441 Hz stereo tone: 882 crossings per second over 88200 samples gives 0.01, and
        // pitch 2 gives about 0.02.
        return (double) c / s.length;
    }

    static short peak(short[] s) {
        short p = 0;
        for (short v : s) p = (short) Math.max(p, Math.abs(v));
        return p;
    }

    /** Opens a value dialog from the process menu and taps + twelve times: ratio 2. */
    PitchDialog twelveUp(int item) {
        // The same dialog class serves the pitch, stretch and gain items; each one's value reaches
        // 2 after twelve taps.
        pick(item);
        PitchDialog dialog = (PitchDialog) ShadowDialog.getLatestDialog();
        for (int i = 0; i < 12; i++) dialog.plusButton.performClick();
        return dialog;
    }

    @Test
    public void pitchTempoAndGainFromTheProcessMenuAreHeard() throws Exception {
        // One second of 441 Hz at amplitude 8000, written as stereo frames with the same value on
        // both channels, so 4 bytes per frame; one period is exactly 100 frames.
        ByteBuffer tone = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            short v = (short) (8000 * Math.sin(2 * Math.PI * 441 * i / 44100));
            tone.putShort(v).putShort(v);
        }
        EditorTest.writeWav(app.workQueue.getRecordDir() + "/a.wav", tone.array());
        editor.project.addAudio("a.wav", "a", 0);
        RMFilter filter = app.workQueue.getFilter();
        // A 1 MiB limit is more than the clip holds, so capture runs until playback ends.
        short[] plain = played(1 << 20);
        // About 88200 non-zero samples: 44100 frames × 2 channels, less the few near-zero points
        // of the sine.
        assertEquals(88200, plain.length, 2000);

        PitchDialog dialog = twelveUp(R.id.pitch_item);
        assertEquals(2, filter.pitch, 1e-4);
        // Doubling the pitch should double the crossing rate, within 10 %.
        assertEquals(2 * crossRate(plain), crossRate(played()), 0.1 * crossRate(plain));
        dialog.resetButton.performClick();
        assertEquals(1, filter.pitch, 0);

        dialog = twelveUp(R.id.timestrech_item);
        assertEquals(2, filter.stretch, 1e-4);
        assertEquals(app.getString(R.string.Strech) + ":x2.00", dialog.titleView.getText().toString());
        // Stretch 2 plays the clip in about half as many samples.
        assertEquals(plain.length / 2, played(1 << 20).length, plain.length / 10);
        dialog.resetButton.performClick();

        twelveUp(R.id.gain_item);
        assertEquals(2, filter.gain, 1e-4);
        // Gain 2 raises the 8000 peak to about 16000, within 200.
        assertEquals(2 * peak(plain), peak(played()), 200);
    }

    @Test
    public void noiseReductionReplacesTheClipAndUndoRestoresIt() throws Exception {
        // A fixed seed makes the noise the same on every run.
        Random random = new Random(1);
        ByteBuffer noise = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        // 88200 Gaussian samples with standard deviation 1500, which is one second of stereo.
        for (int i = 0; i < 44100 * 2; i++) noise.putShort((short) (random.nextGaussian() * 1500));
        EditorTest.writeWav(app.workQueue.getRecordDir() + "/a.wav", noise.array());
        editor.project.addAudio("a.wav", "a", 0);
        String clip = editor.project.getActAudioStreams()[0].filePath;

        pick(R.id.nr_item);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.nr_notice), shadowOf(notice).getMessage().toString());
        // Confirming the notice starts the reduction behind the progress HUD.
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitHud();
        String reduced = editor.project.getActAudioStreams()[0].filePath;
        // The reduction writes a new WAV file and points the clip at it, so the original path is
        // left for undo.
        assertTrue(reduced, reduced.endsWith(".wav") && !reduced.equals(clip));
        byte[] out = Files.readAllBytes(Paths.get(reduced));
        // Past the 44-byte header, more than 40000 four-byte frames.
        assertTrue(out.length > 44 + 40000 * 4);
        ShortBuffer s = ByteBuffer.wrap(out, 44, out.length - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        double energy = 0;
        for (int i = s.limit() / 2; i < s.limit(); i++) energy += (double) s.get(i) * s.get(i); // once it has adapted
        // The mean square of the second half must fall below a quarter of the input variance: 0.25
        // × 2,250,000 = 562,500, which is an RMS under 750, half the input's.
        assertTrue("noise energy " + energy, energy / (s.limit() / 2) < 0.25 * 1500 * 1500);

        editor.toolbar.undoBtn.performClick();
        // Undo points the clip back at the original file.
        assertEquals(clip, editor.project.getActAudioStreams()[0].filePath);
    }

    @Test
    public void noiseReductionGoesOnPastAFileThatEndsBeforeItsHeaderSays() throws Exception {
        String dir = app.workQueue.getRecordDir();
        // 22050 silent stereo frames, half a second of data.
        EditorTest.writeWav(dir + "/a.wav", new byte[22050 * 4]);
        try (RandomAccessFile cut = new RandomAccessFile(dir + "/a.wav", "rw")) {
            // The header is rewritten at offset 0, claiming 44100 × 4 bytes of data while the file
            // holds half that.
            cut.write(Wav.header(44100, 2, 44100 * 4)); // a cut-off copy: its header says 1 s
        }
        EditorTest.writeWav(dir + "/b.wav", new byte[22050 * 4]);
        editor.project.addAudio("a.wav", "a", 0);
        // b is placed at frame 44100, where a's header says a ends.
        editor.project.addAudio("b.wav", "b", 44100);

        pick(R.id.nr_item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitHud();
        long frames = (new File(editor.project.getActAudioStreams()[0].filePath).length() - 44) / 4;
        // Each file holds 22050 frames, so more than 40000 shows that reduction went on past a's
        // short data into b.
        assertTrue("frames " + frames, frames > 40000); // both halves, not the first alone
    }

    static String text(FilterPresetView list, int row) {
        // The row is bound as in tapRow, but its label is read instead of clicked.
        RecyclerView.Adapter adapter = list.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list.recyclerView, 0);
        adapter.bindViewHolder(holder, row);
        return ((android.widget.TextView) holder.itemView.findViewById(R.id.textViewID)).getText().toString();
    }
}
