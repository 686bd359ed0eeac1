/*
 * Records a synthetic microphone tone through ServerRecorderActivity and checks the saved files,
 * the audio list database, the recovery of an interrupted recording and the denied-microphone
 * path. setUp installs a ShadowAudioRecord source that hands out a stereo 16-bit 440 Hz tone only
 * while micBytes has budget, so record() decides exactly how many frames the recorder receives.
 * openRecorder binds RMRecService and reaches the recorder through the main screen's tab.
 * recordOneSecond chains format choice, recording, completion and file checks, after which each
 * format test inspects its file's header. The broadcasts counter and the prefs hold what the
 * recorder reports outside the activity.
 */
package com.midatia.ezaudiocut_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaFormat;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.core.RMEny;
import com.midatia.core.RMService.RMRecService;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;
import com.midatia.ezaudiocut_android.ui.setting.RecFormatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** The recorder: opened from the main screen's middle tab, records the microphone to a file in the chosen format. */
@RunWith(RobolectricTestRunner.class)
public class RecorderTest {
    /**
     * Frames per second; one frame is 4 bytes (two 16-bit channels), so SECOND frames come to
     * 176400 bytes.
     */
    static final int SECOND = 44100;
    /** Bytes of tone the microphone still has to give; it gives nothing once they are used up. */
    final AtomicLong micBytes = new AtomicLong();
    EZAlbeTiaAPP app;
    /**
     * Counts Notice_Insert_RecFile broadcasts, one per saved row; each test instance starts at 0.
     */
    int broadcasts;

    @Before
    public void setUp() throws Exception {
        app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        app = AgreedApp.start();
        // Waits up to 200 × 50 ms = 10 s for the app's initialisation, and carries on without
        // failing if it never finishes.
        for (int i = 0; i < 200 && !app.bInitFinished; i++) Thread.sleep(50);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long frame;
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Reads whole frames only: size / 4 * 4 rounds down to a multiple of 4, capped by
                // the remaining budget. For example, size 4098 with 1000 bytes left gives 1000,
                // and with 10000 left it gives 4096.
                int n = (int) Math.min(size / 4 * 4, micBytes.get());
                // With no budget the read sleeps briefly and returns 0 instead of blocking, so the
                // recorder keeps polling until record() refills the budget.
                if (n == 0) {
                    try { Thread.sleep(2); } catch (InterruptedException ignored) { }
                    return 0;
                }
                for (int i = 0; i < n; i += 4, frame++) {
                    // frame keeps counting across reads, so the sine continues without a jump;
                    // amplitude 12000 is the peak the waveform check expects.
                    short s = (short) (12000 * Math.sin(2 * Math.PI * 440 * frame / SECOND));
                    // Little-endian, low byte then high byte, written to both the left (bytes 0–1)
                    // and right (bytes 2–3) sample of the frame.
                    data[offset + i] = data[offset + i + 2] = (byte) s;
                    data[offset + i + 1] = data[offset + i + 3] = (byte) (s >> 8);
                }
                // The budget is reduced only by the bytes actually returned, after they are
                // filled.
                micBytes.addAndGet(-n);
                return n;
            }
        });
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { broadcasts++; }
        }, new IntentFilter("Notice_Insert_RecFile"));
    }

    @After
    public void tearDown() {
        ShadowAudioRecord.clearSource();
    }

    SharedPreferences prefs() {
        // The recorder keeps its under-way flags (isSTRecording, recordingFileUUID and others) in
        // these preferences, which the tests read and preset.
        return (SharedPreferences) app.prefsManager.preferences;
    }

    /** Opens the recorder from the main screen's record tab, with the microphone allowed or not. */
    ServerRecorderActivity openRecorder(boolean micAllowed) {
        if (micAllowed) shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        else shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Robolectric binds services only to a binder it is given: the service's own.
        RMRecService service = Robolectric.setupService(RMRecService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RMRecService.class), service.onBind(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the middle tab starts the recorder activity while the main screen stays on the
        // audio list, as checked next.
        main.navView.setSelectedItemId(R.id.navigation_dashboard);
        Intent intent = StartPathTest.nextStarted(main);
        assertEquals(R.id.navigation_audiolist, main.navController.getCurrentDestination().getId());
        // The recorder is built from the exact intent the main screen started, so it gets the same
        // extras as a real launch.
        ActivityController<ServerRecorderActivity> c = Robolectric.buildActivity(ServerRecorderActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs the work posted during setup; the focus change is then delivered as it
        // would be when the window gains focus.
        c.windowFocusChanged(true);
        return c.get();
    }

    /** Lets the microphone give the frames and waits until the recorder has taken them. */
    void record(ServerRecorderActivity rec, long frames) throws Exception {
        // target is counted from the current sampleCount, so the helper can be called more than
        // once in one recording. The budget is frames × 4 bytes, so SECOND / 2 frames make 88200
        // bytes.
        long target = rec.session.sampleCount + frames;
        micBytes.set(frames * 4);
        // Polls for up to 400 × 10 ms = 4 s; the assertion fails if not all the frames arrived in
        // time.
        for (int i = 0; i < 400 && rec.session.sampleCount < target; i++) Thread.sleep(10);
        assertEquals(target, rec.session.sampleCount);
    }

    /** The audio list's row of a file (the database outlives a test here). */
    RMAudioListModel row(String uuid) {
        RMAudioListModel found = null;
        // All rows are scanned and the last match is kept, because rows from earlier tests remain.
        for (RMAudioListModel m : new RMAudioListModelDAO(app).allModels()) {
            if (m.getUuid().equals(uuid)) found = m;
        }
        assertNotNull(found);
        return found;
    }

    void chooseFormat(int position) {
        RecFormatActivity formats = Robolectric.buildActivity(RecFormatActivity.class).setup().get();
        // The click stores the choice before the recorder opens, and the recorder's format label
        // then reflects it.
        shadowOf(formats.listView).performItemClick(position);
    }

    /** Records one second in the chosen format (0 aac, 1 mp3, 2 wav, 3 flac); returns the file. */
    byte[] recordOneSecond(int format, String ext) throws Exception {
        chooseFormat(format);
        ServerRecorderActivity rec = openRecorder(true);
        // aac is saved as m4a, so its label ends in M4A.
        assertTrue(rec.formatLabel.getText().toString().endsWith(ext.toUpperCase()));
        // Opening with the microphone allowed starts at once in state 2, the state held while
        // taking sound; it is 3 after a pause and 1 with no microphone.
        assertEquals(2, rec.session.state);
        assertTrue(rec.fileNameField.getText().toString().matches("REC\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d"));
        record(rec, SECOND);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly SECOND frames make the transport read one second; idling first lets the posted
        // display update run.
        assertEquals("00:00:01.000", rec.transportView.timeText.getText().toString());
        rec.fileNameField.setText("Take one");
        rec.transportView.completeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RMAudioListModel row = row(rec.session.info.uuid);
        assertEquals("Take one", row.getFileName());
        assertEquals("REC", row.getSouceType());
        assertEquals(ext, row.getFileType());
        // Duration is in milliseconds: 44100 frames at 44100 per second give 1000.
        assertEquals(1000, row.getDuration());
        assertEquals(1, broadcasts);
        // The default is true, so the check also fails if the key is missing; completing must
        // write false.
        assertFalse(prefs().getBoolean("isSTRecording", true));
        // The file is named by the row's uuid plus the extension, and its size on disk must equal
        // the size stored in the row.
        File file = new File(app.storageHelper.getRecordDir(), row.getUuid() + "." + ext);
        assertEquals(file.length(), row.getFileSize());
        // the waveform file beside it gives the tone's peaks from any offset at any zoom, up to its end
        RMEny wfm = new RMEny(file + ".wfm", 1);
        byte[] peaks = new byte[80];
        // Ten peaks are asked for from frame SECOND / 2 at SECOND / 10 frames each. Only (44100 −
        // 22050) / 4410 = 5 fit before the end, so 5 are returned.
        assertEquals(5, wfm.read(peaks, 10, SECOND / 2, SECOND / 10.0));
        wfm.close();
        java.nio.ShortBuffer lr = java.nio.ByteBuffer.wrap(peaks).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        // The 5 peaks fill 20 shorts that alternate near +12000 and −12000 (tolerance 5), as
        // maximum and minimum pairs. The 21st short is never written, so it stays zero.
        for (int i = 0; i < 20; i++) assertEquals(i % 2 == 0 ? 12000 : -12000, lr.get(i), 5);
        assertEquals(0, lr.get(20));
        return Files.readAllBytes(file.toPath());
    }

    @Test
    public void wavRecordingHasHeaderAndLength() throws Exception {
        byte[] wav = recordOneSecond(2, "wav");
        // A canonical WAV header is 44 bytes, with RIFF at offset 0 and WAVE at offset 8. The data
        // size at 40 and the sample rate at 24 are little-endian, hence reverseBytes, and one
        // second of 4-byte frames is 176400 data bytes.
        assertEquals("RIFFWAVE", new String(wav, 0, 4) + new String(wav, 8, 4));
        assertEquals(SECOND * 4, wav.length - 44);
        assertEquals(SECOND * 4, Integer.reverseBytes(java.nio.ByteBuffer.wrap(wav, 40, 4).getInt()));
        assertEquals(SECOND, Integer.reverseBytes(java.nio.ByteBuffer.wrap(wav, 24, 4).getInt()));
    }

    @Test
    public void flacRecordingCountsItsSamples() throws Exception {
        byte[] flac = recordOneSecond(3, "flac");
        assertEquals("fLaC", new String(flac, 0, 4));
        // STREAMINFO's total-samples field is 36 bits wide. The low nibble of byte 21 holds the
        // top bits and bytes 22–25 hold the rest, masked to stay unsigned.
        long total = ((long) (flac[21] & 0x0f) << 32) | (java.nio.ByteBuffer.wrap(flac, 22, 4).getInt() & 0xffffffffL);
        assertEquals(SECOND, total);
    }

    @Test
    public void mp3RecordingIsMpegFrames() throws Exception {
        byte[] mp3 = recordOneSecond(1, "mp3");
        // An MPEG audio frame starts with 11 sync bits set: all of byte 0 and the top three bits
        // of byte 1.
        assertEquals(0xff, mp3[0] & 0xff);
        assertEquals(0xe0, mp3[1] & 0xe0);
        // 256 kbit/s for (almost) a second
        assertTrue(mp3.length > 28000 && mp3.length <= 32000);
    }

    @Test
    public void aacRecordingGoesThroughTheCodec() throws Exception {
        // Registers a pass-through AAC encoder with 16384-byte buffers so the recorder has a codec
        // to run. Its output is just the input copied, so only a non-empty file is checked.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in)));
        byte[] m4a = recordOneSecond(0, "m4a");
        assertTrue(m4a.length > 0);
    }

    @Test
    public void pauseStopsTakingSoundUntilResumed() throws Exception {
        chooseFormat(2);
        ServerRecorderActivity rec = openRecorder(true);
        record(rec, SECOND / 2);
        // The record button toggles a pause while recording, giving state 3.
        rec.transportView.recordButton.performClick();
        assertEquals(3, rec.session.state);
        micBytes.set(SECOND * 4);
        Thread.sleep(100);
        // The microphone offered a full second during the pause, yet sampleCount stays at half a
        // second, so nothing was taken while paused.
        assertEquals(SECOND / 2, rec.session.sampleCount);
        rec.transportView.lockButton.performClick();
        // Lock disables the record button and also blocks back, as the next step shows.
        assertFalse(rec.transportView.recordButton.isEnabled());
        rec.onBackPressed();
        assertFalse(rec.isFinishing());
        rec.transportView.lockButton.performClick();
        // The budget left over from the pause is cleared before resuming; otherwise the recorder
        // could take those bytes as well as the half second record() allows.
        micBytes.set(0);
        rec.transportView.recordButton.performClick();
        assertEquals(2, rec.session.state);
        record(rec, SECOND / 2);
        rec.onBackPressed(); // asks through the action sheet; Stop saves and leaves
        assertFalse(rec.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Item 0 of the action sheet is Stop, which saves and finishes.
        rec.alertCallback.onItemSelected(0);
        assertTrue(rec.isFinishing());
        // The two halves make 1000 ms; the paused time adds nothing.
        assertEquals(1000, row(rec.session.info.uuid).getDuration());
    }

    @Test
    public void interruptedRecordingIsRecoveredFromPrefs() throws Exception {
        File dir = new File(app.storageHelper.getRecordDir());
        dir.mkdirs();
        File file = new File(dir, "lost.wav");
        Files.write(file.toPath(), new byte[1000]);
        // The leftover file is registered with the shadow extractor as a raw two-channel 44100 Hz
        // track of 2000000 µs with a pass-through decoder. The recovered row's 2000 ms therefore
        // comes from this format, not from the 1000 bytes on disk.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, SECOND, 2);
        format.setLong(MediaFormat.KEY_DURATION, 2000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[0]);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        // These prefs describe a recording that was still under way: the flag, the extension, the
        // uuid that names the file, and the mark name used for the recovered row.
        prefs().edit().putBoolean("isSTRecording", true).putString("recordingFileExt", "wav")
                .putString("recordingFileUUID", "lost").putString("recordingFileMarkName", "Talk").commit();
        ServerRecorderActivity rec = openRecorder(true);
        RMAudioListModel row = row("lost");
        // The recovered row keeps the mark name with the recover string in parentheses. Its size
        // is the file's 1000 bytes, and one insert broadcast is sent for it.
        assertEquals("Talk(" + app.getString(R.string.recover) + ")", row.getFileName());
        assertEquals("lost", row.getUuid());
        assertEquals(2000, row.getDuration());
        assertEquals(1000, row.getFileSize());
        assertEquals(1, broadcasts);
        // then a new recording starts and is marked as under way
        assertEquals(2, rec.session.state);
        assertTrue(prefs().getBoolean("isSTRecording", false));
        // The new recording writes its own uuid over the recovered one.
        assertFalse("lost".equals(prefs().getString("recordingFileUUID", "")));
        // Ends the recording that started on open.
        ServerRecorderActivity.finishRecording(rec);
    }

    @Test
    public void deniedMicrophoneRecordsNothingAsksAgainOnRecordAndOffersSettingsOrExit() {
        // Rows are counted first so the test can show that no recording was saved.
        int rows = new RMAudioListModelDAO(app).allModels().size();
        ServerRecorderActivity rec = openRecorder(false);
        String[] asked = shadowOf(rec).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        // The answer uses the request code the recorder itself sent.
        rec.onRequestPermissionsResult(shadowOf(rec).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(rec.getString(R.string.no_mic_permission), shadowOf(dialog).getTitle().toString());
        // State 1 with no reader means no recording was started.
        assertEquals(1, rec.session.state);
        assertNull(rec.session.reader);
        assertEquals(rows, new RMAudioListModelDAO(app).allModels().size());

        Object firstRequest = shadowOf(rec).getLastRequestedPermission();
        rec.transportView.recordButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("a tap on record asks again", firstRequest, shadowOf(rec).getLastRequestedPermission());
        assertEquals(1, rec.session.state);
        assertNull(rec.session.reader);
        assertEquals(rows, new RMAudioListModelDAO(app).allModels().size());
        // The negative button leaves the recorder.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rec.isFinishing());
    }
}
