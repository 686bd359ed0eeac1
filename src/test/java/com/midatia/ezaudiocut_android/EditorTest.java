/*
 * Robolectric tests of the clip editor on a project of two stereo WAV segments: playback, loops,
 * edits, inserted silence, waveform drawing, recording with and without monitoring, and touch
 * gestures on the time lines. Setup restarts the app, binds the play service, registers a
 * pass-through raw decoder and an AudioTrack listener, starts a new clip from the clip list,
 * writes a.wav and b.wav with matching extractor tracks and energy files, adds them to the work
 * queue's project and only then builds the editor on the captured intent. Audio written to any
 * track is collected in played by the listener on the playback thread, and the test reads it under
 * the same lock; save notices are counted in notices. After each test, playback is stopped and the
 * listener removed because the shadow's listeners are static.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.core.RMEny;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.bravinix.touch.GainDialog;
import capture.PcmReader;
import cliptools.MuteLengthDialog;
import display.DensityUtil;
import media.transport.PlayMode;

/** The editor on an open clip of two WAV segments: waveform, playback to the host's AudioTrack, edits, silence, recording. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * At 44100 Hz, A is about 0.68 s and B about 0.45 s; the clip is 50000 frames long.
     */
    static final int A = 30000, B = 20000; // frames of the two segments
    EZAlbeTiaAPP app;
    BraviNixActivity editor;
    RMPrj project;
    /**
     * The PCM of each segment is kept so it can be searched for in what playback wrote.
     */
    byte[] a, b;
    /**
     * Written on the playback thread and read on the test thread, so both sides lock on it.
     */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();
    final ShadowAudioTrack.OnAudioDataWrittenListener capture = (track, data, format) -> {
        synchronized (played) {
            // The cap is 8388608 bytes, about 47.5 s of 16-bit stereo at 44100 Hz.
            if (played.size() < 1 << 23) played.write(data, 0, data.length); // the silence after the end runs on
        }
        try {
            Thread.sleep(1); // a track takes its data at a pace, not at once
        } catch (InterruptedException ignored) {
        }
    };
    /**
     * The actions of the save notices received; each test compares their count with the edits it
     * made.
     */
    final List<String> notices = new ArrayList<>();
    String uuid;

    /** Stereo 16-bit PCM: the left channel at half scale (for the meter), the right one numbering the frames. */
    static byte[] pcm(int frames, int first) {
        ByteBuffer p = ByteBuffer.allocate(frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        // Each frame is 4 bytes: left 16384, half of 32768, then right first + i, so a numbers 1
        // to 30000 and b, starting at -B, numbers -20000 to -1.
        for (int i = 0; i < frames; i++) p.putShort((short) 16384).putShort((short) (first + i));
        return p.array();
    }

    /** A WAV file of pcm, known to the host's extractor as a raw audio track. */
    static void writeWav(String path, byte[] pcm) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(Wav.header(44100, 2, pcm.length));
            out.write(pcm);
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, 44100, 2);
        // The duration is in microseconds: a's 30000 frames give 30000 * 1000000 / 44100 = 680272.
        format.setLong(MediaFormat.KEY_DURATION, pcm.length / 4 * 1000000L / 44100);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
        RMEny wfm = new RMEny(path + ".wfm", 2); // the energy file the app writes beside each file
        wfm.write(pcm, 0, pcm.length, 2);
        wfm.close();
    }

    @Before
    public void openClip() throws IOException {
        app = AgreedApp.start();
        AgreedApp.bindPlayService(app);
        // The decoder copies each input buffer to its output with 4096-byte buffers each way, so a
        // raw track decodes to the same bytes.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioTrack.addAudioDataListener(capture);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navView.setSelectedItemId(R.id.navigation_cliplist);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.new_clip_item);
        // The editor is not built yet; its intent is kept so the segments can be added to the
        // project first.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        uuid = ((RMClipListModel) started.getSerializableExtra("model")).getUuid();
        String dir = app.workQueue.getRecordDir();
        writeWav(dir + "/a.wav", a = pcm(A, 1));
        writeWav(dir + "/b.wav", b = pcm(B, -B));
        project = app.workQueue.getProject();
        project.addAudio("a.wav", "a", 0);
        // b starts at frame A, right after a.
        project.addAudio("b.wav", "b", A);
        editor = Robolectric.buildActivity(BraviNixActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Registered after the editor has opened, so the count only holds notices from the tests'
        // own edits.
        LocalBroadcastManager.getInstance(app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                notices.add(intent.getAction());
            }
        }, new android.content.IntentFilter("Notice_Clip_Save_change"));
    }

    @After
    public void stop() {
        // Stops a playback still running so its thread does not write into the next test.
        if (BraviNixActivity.getMode() == PlayMode.PLAY) editor.stopPlayback();
        ShadowAudioTrack.removeAudioDataListener(capture);
    }

    SharedPreferences prefs() {
        // The editor reads its settings from the preferences manager, so tests write there.
        return (SharedPreferences) app.prefsManager.preferences;
    }

    byte[] played() {
        synchronized (played) {
            // Returns a copy under the lock, so the listener can go on writing.
            return played.toByteArray();
        }
    }

    /** Runs the main looper (in 30 ms steps of its clock, at most one 33 ms meter tick each) while playing; returns the highest left meter level. */
    float playFor(long millis) throws InterruptedException {
        float meter = 0;
        for (long end = System.currentTimeMillis() + millis; BraviNixActivity.getMode() == PlayMode.PLAY
                && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            // Each 30 ms step of the looper's clock lets the meter's timer run once; the highest
            // left level seen is kept.
            meter = Math.max(meter, editor.leftVUMeter.progress);
        }
        return meter;
    }

    /** Where the frames of data start in the written output, from index from on; -1 if absent. */
    static int indexOf(byte[] out, byte[] data, int from) {
        outer:
        for (int i = from; i + data.length <= out.length; i += 4) {
            for (int j = 0; j < data.length; j++) if (out[i + j] != data[j]) continue outer;
            return i;
        }
        return -1;
    }

    @Test
    public void playWritesBothSegmentsInOrderToTheTrackAndStopsAtTheEnd() throws InterruptedException {
        assertTrue(editor.transportView.playButton.isEnabled());
        editor.transportView.playButton.performClick();
        assertEquals(PlayMode.PLAY, BraviNixActivity.getMode());
        // 50000 frames take about 1.13 s, so ten seconds is enough for playback to reach the end
        // and stop on its own.
        float meter = playFor(10000);
        assertEquals(PlayMode.STOP, BraviNixActivity.getMode());
        // The head stops at the clip's end, A + B = 50000 frames.
        assertEquals(A + B, project.getHeadCursor());
        assertTrue("the view followed the play head", editor.scrollView.getScrollX() > 0);
        assertTrue("half scale shows near the top of the meter: " + meter, meter > 0.9f);
        byte[] both = new byte[a.length + b.length];
        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);
        // a and b back to back in the output show that b follows a with nothing between.
        assertTrue(indexOf(played(), both, 0) >= 0);

        editor.transportView.backPlayButton.performClick(); // back to start
        assertEquals(0, project.getHeadCursor());
    }

    @Test
    public void aLoopRepeatsTheSelection() throws InterruptedException {
        // Starting with loop off, the one click on the loop button below turns it on.
        prefs().edit().putBoolean("loopPlay", false).commit();
        editor.transportView.loopModeButton.performClick();
        // 24000 frames are about 0.54 s.
        project.setSelRange(1000, 25000); // longer than 0.5 s: a range loop
        project.setHeadCursor(1000);
        editor.transportView.playButton.performClick();
        playFor(3000);
        assertEquals(PlayMode.PLAY, BraviNixActivity.getMode());
        byte[] out = played();
        // Frames 1000 to 25000 are bytes 4000 to 100000 of a.
        byte[] range = java.util.Arrays.copyOfRange(a, 1000 * 4, 25000 * 4);
        int first = indexOf(out, range, 0);
        assertTrue(first >= 0);
        // The range found again after its first copy means it was played a second time.
        assertTrue("the selection plays again", indexOf(out, range, first + range.length) > 0);
        editor.transportView.playButton.performClick();
        assertEquals(PlayMode.STOP, BraviNixActivity.getMode());
    }

    @Test
    public void cutUndoRedoCopyPasteChangeTheLengthAndTheButtons() {
        assertFalse("empty clipboard", editor.toolbar.pasteBtn.isEnabled());
        project.setSelRange(0, A);
        // Updates the views, toolbar included, to the selection set straight on the project, so
        // the cut button acts on it.
        editor.refreshAllViews();
        editor.toolbar.cutBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cutting all of a leaves b's 20000 frames.
        assertEquals(B, project.getActObjDisplayLen());
        assertTrue(editor.toolbar.undoBtn.isEnabled());
        // The cut fills the clipboard, so paste becomes enabled.
        assertTrue(editor.toolbar.pasteBtn.isEnabled());
        assertFalse(editor.toolbar.redoBtn.isEnabled());

        editor.toolbar.undoBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(A + B, project.getActObjDisplayLen());
        assertTrue(editor.toolbar.redoBtn.isEnabled());
        editor.toolbar.redoBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(B, project.getActObjDisplayLen());

        project.setSelRange(0, B); // copy all that is left and paste it at the head: twice as long
        editor.toolbar.copyBtn.performClick();
        project.setHeadCursor(B);
        editor.toolbar.pasteBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Copying B frames and pasting them at frame B doubles the length to 40000.
        assertEquals(2 * B, project.getActObjDisplayLen());
        assertEquals(4, notices.size()); // cut, undo, redo, paste
        // The clip's saved duration is in milliseconds: 40000 frames * 1000 / 44100 gives 907.
        assertEquals("the clip is saved", 2L * B * 1000 / 44100, app.clipsListDao.modelsWithUUID(uuid).get(0).getDuration());
    }

    @Test
    public void insertSilenceAddsThePresetOrTheCustomLength() {
        // The head sits at the boundary between a and b.
        project.setHeadCursor(A);
        editor.toolbar.insertBtn.performClick();
        editor.backCallback.listener.onItemSelected(6); // silence
        editor.backCallback.listener.onItemSelected(4); // 2 s
        shadowOf(Looper.getMainLooper()).idle();
        // Two seconds at 44100 Hz are 88200 frames.
        assertEquals(A + B + 88200, project.getActObjDisplayLen());
        assertEquals(1, notices.size());

        editor.toolbar.insertBtn.performClick();
        editor.backCallback.listener.onItemSelected(6);
        editor.backCallback.listener.onItemSelected(8); // a length of one's own
        MuteLengthDialog dialog = (MuteLengthDialog) ShadowDialog.getLatestDialog();
        // The custom length dialog opens with 5.0.
        assertEquals("5.0", dialog.durationInput.getText().toString());
        dialog.durationInput.setText(".");
        dialog.confirmButton.performClick();
        // A lone point is not a number, so confirming leaves the dialog open.
        assertTrue("a lone point is no length: the dialog stays", dialog.isShowing());
        dialog.durationInput.setText("0.5");
        dialog.confirmButton.performClick();
        // Half a second adds 22050 frames, and the length is kept in the preferences.
        assertEquals(A + B + 88200 + 22050, project.getActObjDisplayLen());
        assertEquals(0.5f, prefs().getFloat("UserInsertMuteDuration", 0), 0);
    }

    @Test
    public void theTrackViewShowsTheSegmentsPeaksAtTheScrollPositionAndZoom() {
        // The page spans the view's width in dp times 128, so after fitting the zoom each dp
        // covers 128 frames.
        project.setPageRange(DensityUtil.pxToDp(editor.scrollView.getWidth(), editor) * 128L); // 128 frames a point
        editor.fitZoomToViewWidth();
        // 12800 is 100 points of 128 frames each.
        project.setUnitPos(12800); // the left edge 100 points into a
        editor.scrollToCursor();
        // Drawing once onto a bitmap as wide as the view fills the sample buffer.
        editor.trackView.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                editor.scrollView.getWidth(), 100, android.graphics.Bitmap.Config.ARGB_8888)));
        float[] points = editor.trackView.sampleBuffer; // left max, min, right max, min; the right channel numbers the frames
        // Point i covers frames 12800 + 128i to 12800 + 128i + 127 of a, and frame f numbers f +
        // 1, so its right maximum is 12800 + 128(i + 1); values are stored as sample / 32768.
        for (int i = 0; i < 134; i++) assertEquals(12800 + 128 * (i + 1), Math.round(points[i * 4 + 2] * 32768));
        // Point 134 ends at a's last frame, whose right value is 30000.
        assertEquals(A, Math.round(points[134 * 4 + 2] * 32768));
        // Point 135 starts at b's first frame, so its right maximum is frame 127 of b, -20000 +
        // 127.
        assertEquals("b from its start", -B + 127, Math.round(points[135 * 4 + 2] * 32768));
        // The left channel is 16384 everywhere, which is 0.5 of full scale.
        assertEquals(0.5f, points[135 * 4], 0);
    }

    /** A microphone giving frames[0] frames of a steady level on both channels at a real one's pace, then nothing. */
    static void steadyMic(short level, long[] frames) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Gives as many whole frames as fit in size and are still left; once frames[0]
                // reaches 0 it returns 0 bytes.
                int n = (int) Math.min(size / 4, frames[0]);
                for (int i = 0; i < n * 4; i += 2) {
                    data[offset + i] = (byte) level;
                    // Each 16-bit sample is written low byte first, the same level on both
                    // channels.
                    data[offset + i + 1] = (byte) (level >> 8);
                }
                frames[0] -= n;
                try {
                    // About 44 frames a millisecond at 44100 Hz, so the sleep keeps pace with a
                    // real microphone.
                    Thread.sleep(2 + n / 44); // the editor starts the recorder, then the engine that writes its file
                } catch (InterruptedException ignored) {
                }
                return n * 4;
            }
        });
    }

    static short sampleAt(byte[] wav, int frame) {
        // Skips the 44-byte header; each frame is 4 bytes and the left sample comes first.
        return ByteBuffer.wrap(wav, 44 + 4 * frame, 2).order(ByteOrder.LITTLE_ENDIAN).getShort();
    }

    @Test
    public void aRecordingIsAddedAtTheHeadCursor() throws InterruptedException, IOException {
        // One second of level 100.
        steadyMic((short) 100, new long[]{44100});
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // 20 dB of gain is a factor of ten, so 100 is recorded as 1000.
        prefs().edit().putString("recordFormat", "wav").putFloat("micphoneGainDB", 20).commit();
        // The recording is inserted at frame A, between a and b, so it becomes stream 1.
        project.setHeadCursor(A);
        editor.transportView.recButton.performClick();
        assertEquals(PlayMode.RECORD, BraviNixActivity.getMode());
        // Waits up to 5 s until the recorder has read the whole second.
        for (int i = 0; i < 500 && editor.audioEngine.segment.reader.frameCount < 44100; i++) Thread.sleep(10);
        editor.transportView.recButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioRecord.clearSource();
        assertEquals(PlayMode.STOP, BraviNixActivity.getMode());
        assertEquals(A + B + 44100, project.getActObjDisplayLen());
        com.midatia.core.RMPrjStream rec = project.getActAudioStreams()[1];
        // The new file is in the record directory, named REC followed by a 36-character uuid and
        // .wav.
        assertTrue(rec.filePath, rec.filePath.matches(java.util.regex.Pattern.quote(app.workQueue.getRecordDir()) + "/REC[-0-9a-f]{36}\\.wav"));
        assertEquals(1, notices.size());
        byte[] wav = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(rec.filePath));
        assertEquals("20 dB of gain", 1000, sampleAt(wav, 1000));
    }

    @Test
    public void aMonitoredRecordingIsHeardMovesTheMetersAndTakesAGainChangeAtOnce() throws Exception {
        // Two seconds of level 8000.
        long[] mic = {2 * 44100};
        steadyMic((short) 8000, mic);
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // A wired headphone output is given to the audio manager for the monitored sound to go to.
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setOutputDevices(
                Arrays.asList(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADPHONES).build()));
        // isMicphoneOut turns monitoring on, with no gain at first.
        prefs().edit().putString("recordFormat", "wav").putFloat("micphoneGainDB", 0).putBoolean("isMicphoneOut", true).commit();
        project.setHeadCursor(A);
        editor.transportView.recButton.performClick();
        PcmReader reader = editor.audioEngine.segment.reader;
        float meter = 0;
        // Pumps the looper in 30 ms steps during the first second and keeps the highest left meter
        // level.
        for (int i = 0; i < 500 && reader.frameCount < 44100; i++, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            meter = Math.max(meter, editor.leftVUMeter.progress);
        }
        editor.transportView.micSettingButton.performClick();
        View slider = ((GainDialog) ShadowDialog.getLatestDialog()).gainSlider.slider; // to the right end: 20 log10(3.5) dB
        slider.layout(0, 0, 600, 40);
        // A 600-pixel slider touched at 580 lands near its right end.
        slider.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 580, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Waits for the rest of the microphone's frames to be read.
        for (int i = 0; i < 500 && mic[0] > 0; i++) Thread.sleep(10);
        editor.transportView.recButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAudioRecord.clearSource();

        // 8000 is 0x1f40, so a stereo frame of it is these four bytes, little-endian.
        assertTrue("the microphone reached the output", indexOf(played(), new byte[]{0x40, 0x1f, 0x40, 0x1f}, 0) >= 0);
        assertTrue("the meters moved: " + meter, meter > 0.5f);
        byte[] wav = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(project.getActAudioStreams()[1].filePath));
        // Before the gain change, frame 1000 holds 8000 unchanged at 0 dB.
        assertEquals(8000, sampleAt(wav, 1000));
        // After the change 8000 times 3.5 gives 28000, checked 100 frames from the end of the file
        // within 1.
        assertEquals("the new gain on what follows", 28000, sampleAt(wav, (wav.length - 44) / 4 - 100), 1);
    }

    /** A touch of fingers at xs (pixels), all on one line. */
    static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            p[i] = new MotionEvent.PointerProperties();
            // Pointer ids run from 0 in the order of xs.
            p[i].id = i;
            p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            c[i] = new MotionEvent.PointerCoords();
            c[i].x = xs[i];
            c[i].y = 20;
        }
        // The pointer count is the number of x values; every pointer is at y = 20.
        return MotionEvent.obtain(0, android.os.SystemClock.uptimeMillis(), action, xs.length, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    void tap(View timeLine, long frame) {
        // Frames from the left edge divided by samplesPerPixel give dp, which are converted to
        // pixels.
        float x = DensityUtil.dpToPx((float) ((frame - project.getUnitPos()) / editor.samplesPerPixel), editor);
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x));
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x));
    }

    void drag(View timeLine, long from, long to) {
        float x0 = DensityUtil.dpToPx((float) ((from - project.getUnitPos()) / editor.samplesPerPixel), editor);
        float x1 = DensityUtil.dpToPx((float) ((to - project.getUnitPos()) / editor.samplesPerPixel), editor);
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x0));
        // A move to the midpoint first, so the edge follows the drag in steps.
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, (x0 + x1) / 2));
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x1));
        timeLine.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x1));
    }

    @Test
    public void aDragOnEachRulerMovesTheEdgeItsHandleShowsAndNotPastTheOther() {
        // 200 frames a dp.
        project.setPageRange(DensityUtil.pxToDp(editor.scrollView.getWidth(), editor) * 200L); // 200 frames a point
        editor.fitZoomToViewWidth();
        project.setUnitPos(0);
        project.setSelRange(20000, 40000); // both edges in the rulers' middle half, where a drag doesn't scroll
        drag(editor.topTimeLine, 20000, 25000);
        // A touch lands on a whole pixel, so the edge may be off by up to one samplesPerPixel.
        assertEquals(25000, project.getSelBegin(), editor.samplesPerPixel);
        assertEquals(40000, project.getSelEnd());
        drag(editor.bottomTimeLine, 40000, 35000);
        assertEquals(35000, project.getSelEnd(), editor.samplesPerPixel);
        long end = project.getSelEnd();
        drag(editor.topTimeLine, 25000, 39000);
        // Dragging the begin past the end leaves it at the end.
        assertEquals("the begin stops at the end", end, project.getSelBegin());
        drag(editor.bottomTimeLine, 35000, 22000);
        assertEquals("the end stops at the begin", end, project.getSelEnd());
    }

    @Test
    public void tapsOnTheTimeLinesMoveTheSelectionEdgesAndAPinchZooms() {
        editor.fitZoomToViewWidth(); // one page over the measured width
        project.setUnitPos(0); // the clip's start at the left edge
        tap(editor.topTimeLine, 10000);
        long begin = project.getSelBegin();
        assertEquals(10000, begin, editor.samplesPerPixel);
        // One tap sets a point, not a range, so begin and end are equal and cut stays disabled.
        assertEquals("no range yet", begin, project.getSelEnd());
        assertFalse(editor.toolbar.cutBtn.isEnabled());
        tap(editor.bottomTimeLine, 40000);
        assertEquals(begin, project.getSelBegin());
        assertEquals(40000, project.getSelEnd(), editor.samplesPerPixel);
        // The tap on the bottom line also moves the head to the new end.
        assertEquals(project.getSelEnd(), project.getHeadCursor());
        assertTrue(editor.toolbar.cutBtn.isEnabled());

        long page = project.getPageRange();
        double zoom = editor.samplesPerPixel;
        // A pointer down with index 1 in the index bits: a second finger touches at 200.
        int spread = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        editor.scrollView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
        editor.scrollView.dispatchTouchEvent(touch(spread, 100, 200));
        // The fingers part by 10 pixels each a step, ending at 0 and 300, three times their first
        // gap.
        for (int d = 10; d <= 100; d += 10) editor.scrollView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100 - d, 200 + d));
        // The second finger lifts first, then the first with the up below.
        editor.scrollView.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 300));
        editor.scrollView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 0));
        // Parting the fingers shrinks the page by more than a fifth, and frames per pixel with it.
        assertTrue("fingers apart show less of the clip", project.getPageRange() < page * 0.8);
        assertTrue(editor.samplesPerPixel < zoom * 0.8);
    }
}
