package app.audio2;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.albetia.MainThreadDispatcher;
import app.albetia.PeakMeter;
import app.audio.AudioPlayer;
import app.audio.AudioSegment;
import app.audio.GeneratedKeyHolder;

import backend.AudioSink;

import capture.PcmReader;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.core.RMPrjStream;
import com.midatia.core.RMService.RMRecPlayService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import app.bravinix.touch.GainDialog;

import encoder.EncoderParams;

import java.lang.ref.Reference;
import java.nio.ByteBuffer;

import media.transport.MediaEncoder;
import media.transport.PlayMode;

/**
 * The editor's play and record engine, handed out by RMRecPlayService. Playback reads the
 * project through a MediaEncoder into an AudioPlayer; recording takes the microphone through a
 * PcmReader, writes the file through audioSink and, with monitoring on, plays the microphone
 * back. One RecPlayCallback serves as the player's source, the encoder's listener, the peak
 * listener and the recorder's listener.
 */
public final class ClipPlayback extends Binder implements Handler.Callback {
    public final RMRecPlayService recPlayService;
    public final RecPlayCallback callback;
    public final Handler uiHandler;
    public final PeakMeter peakMeter;
    /** Shows the queued peak levels on the meters every 33 ms while active. */
    public final MainThreadDispatcher meterTimer;
    /** 16 KB ring of recorded audio waiting to be played back for monitoring. */
    public final GeneratedKeyHolder ringHolder = new GeneratedKeyHolder();
    public final ByteBuffer recordBuffer = ByteBuffer.allocate(1024);
    public AudioPlayer player;
    /** Kind 23 sink: second is the editor, first the task that scrolls to the head cursor. */
    public AudioSink activityHandle;
    public Context deviceContext;
    public PcmReader recorder;
    public AudioSegment segment;
    public AudioSink audioSink;
    public boolean monitorEnabled;
    public boolean silenced;
    /**
     * lastFrame, elapsedFrames and cursorOffset are zeroed by every start(); nothing carries over
     * from the last run.
     */
    public long lastFrame;
    public long elapsedFrames;
    public long startFrame;
    public long cursorOffset;

    public ClipPlayback(RMRecPlayService service) {
        this.recPlayService = service;
        // Created first because the peak meter and the meter timer below are built on this same
        // callback.
        this.callback = new RecPlayCallback(this, 0);
        // Service messages 10, 11, 12 and 14 are handled on the main thread, where the editor's
        // views may be touched.
        this.uiHandler = new Handler(Looper.getMainLooper(), this);
        this.peakMeter = new PeakMeter(callback);
        this.meterTimer = new MainThreadDispatcher(callback);
    }

    public static PlayMode currentMode() {
        return (PlayMode) EZAlbeTiaAPP.instance.workQueue.mode;
    }

    /** Output latency of the device in frames at 44100 Hz. */
    public static int latencyFrames() {
        // Milliseconds to frames. For example, 40 ms gives 40 * 44100 / 1000 = 1764. The multiply
        // comes first so the integer division loses nothing early.
        return EZAlbeTiaAPP.instance.getAudioOutputLatency() * 44100 / 1000;
    }

    /** Microphone channel mode from the simulator settings: 1 off, 2 left only, 3 right only. */
    public static int currentSimulatorMode() {
        SharedPreferences prefs = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
        // With the simulator off, both channels are used (mode 1).
        if (!prefs.getBoolean("MicSimulatorEnable", false)) {
            return 1;
        }
        // SimulatorType 1 keeps the right channel. Any other value, including the default 0, keeps
        // the left.
        return prefs.getInt("SimulatorType", 0) == 1 ? 3 : 2;
    }

    /**
     * Starts playing the project from its head cursor, or with record set, starts the output of
     * the recording that the caller has already started. Returns false when there is nothing to
     * play.
     */
    public final boolean start(boolean record) {
        RMPrj project = EZAlbeTiaAPP.instance.workQueue.getProject();
        if (project == null) {
            return false;
        }
        silenced = false;
        lastFrame = 0L;
        elapsedFrames = 0L;
        cursorOffset = 0L;
        if (record) {
            // The caller must have set up the recorder; without it, nothing starts.
            PcmReader reader = recorder;
            if (reader == null) {
                return false;
            }
            // Read at each start, so a settings change applies from the next recording.
            reader.mode = currentSimulatorMode();
            EncoderParams params = new EncoderParams();
            params.sampleRate = 44100;
            params.channels = 2;
            params.bitRate = 256000;
            // The file format is fixed here at 44.1 kHz, stereo, 256 kbit/s. The reader supplies
            // only the path and encoding.
            audioSink = new AudioSink(reader.path, params, reader.encoding, null);
            audioSink.prepare();
            // Recording lands at the chosen segment's start when one is set, otherwise at the head
            // cursor.
            startFrame = segment != null ? segment.startOffset : project.getHeadCursor();
            // The callback only outputs while a project reader is set; while recording it is not
            // read, so its worker is not started.
            recPlayService.playerHelper = new MediaEncoder(EZAlbeTiaAPP.instance.workQueue.getFilter(), new RMPrjStream[0]);
            if (player == null) {
                player = new AudioPlayer();
            }
        } else {
            RMPrjStream[] streams = project.getActAudioStreams();
            if (streams == null) {
                return false;
            }
            RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
            MediaEncoder helper = new MediaEncoder(filter, streams);
            if (helper.source == null) {
                return false;
            }
            helper.listener = callback;
            if (player == null) {
                player = new AudioPlayer();
            }
            startFrame = project.getHeadCursor();
            // Seek before the worker starts, so its first read is at the head cursor.
            helper.seek(startFrame);
            helper.worker = new Thread(helper.handler);
            // Published to the service before the worker runs, so stopPlay can reach it from then
            // on.
            recPlayService.playerHelper = helper;
            helper.worker.start();
        }
        AudioPlayer output = player;
        output.source = callback;
        // The track's head keeps counting across runs. This offset lets handleMessage count the
        // frames of this run from zero.
        output.positionOffset = output.track.getPlaybackHeadPosition();
        output.track.play();
        output.state = AudioTrack.PLAYSTATE_PLAYING;
        synchronized (output) {
            output.stopped = false;
        }
        // The meter ticker runs only while active; stopPlay clears the flag and removes the
        // pending tick.
        meterTimer.active = true;
        meterTimer.handler.post(meterTimer.ticker);
        return true;
    }

    /** Stops the output, the project reader and the recording file. */
    public final void stopPlay() {
        meterTimer.active = false;
        meterTimer.handler.removeCallbacks(meterTimer.ticker);
        if (player != null) {
            player.pause();
        }
        MediaEncoder helper = recPlayService.playerHelper;
        if (helper != null) {
            // The reader's worker is only flagged, not joined, so it may finish a read after this
            // returns.
            helper.stopped = true;
            recPlayService.playerHelper = null;
        }
        if (audioSink != null) {
            // Set to null so a second stop does not close the file again.
            audioSink.close();
            audioSink = null;
        }
    }

    /** Gives a running project reader the project's current streams after an edit. */
    public final void reload() {
        MediaEncoder helper = recPlayService.playerHelper;
        RMPrj project = EZAlbeTiaAPP.instance.workQueue.getProject();
        if (helper != null && project != null && project.getActAudioStreams() != null) {
            // Streams are swapped under the reader's lock so its worker never reads a half-changed
            // set.
            helper.sourceLock.lock();
            helper.setStreams(project.getActAudioStreams());
            helper.sourceLock.unlock();
        }
    }

    /** Shows peak levels (0..32767) on the editor's meters and on an open mic dialog. */
    public final void updateMeters(short left, short right) {
        // With no editor attached, the levels are dropped.
        if (activityHandle == null) {
            return;
        }
        BraviNixActivity activity = (BraviNixActivity) activityHandle.second;
        // the meters take the peak sample itself and show it in dB
        activity.leftVUMeter.setPcm(left);
        activity.rightVUMeter.setPcm(right);
        Reference ref = activity.infoViewRef;
        // The dialog is held weakly. Once it is gone, only the editor's meters update.
        GainDialog dialog = ref != null ? (GainDialog) ref.get() : null;
        if (dialog != null) {
            dialog.leftMeter.setPcm(left);
            dialog.rightMeter.setPcm(right);
        }
    }

    /**
     * 10: the project reader moved on; 11: it reached the end; 12: recorded samples were written;
     * 14: peak levels to show. On 10 and 11 the frames the track has played go to the source as
     * its periodic notification gives them, so playback also ends and loops where the host sends
     * no such notifications.
     */
    @Override
    public final boolean handleMessage(Message message) {
        // Without an editor, every message is left unhandled (false), 12 and 14 included.
        if (activityHandle == null) {
            return false;
        }
        BraviNixActivity activity = (BraviNixActivity) activityHandle.second;
        switch (message.what) {
            case 10:
            case 11:
                if (player != null && player.state == AudioTrack.PLAYSTATE_PLAYING) {
                    // Frames played in this run. For example, head 50000 minus offset 20000 gives
                    // 30000.
                    callback.seek(player.track.getPlaybackHeadPosition() - player.positionOffset);
                }
                return true;
            case 12:
                activity.updateTotalTime();
                activity.trackView.invalidate();
                return true;
            case 14:
                // The levels come in the message bundle under lPcm and rPcm.
                updateMeters(message.getData().getShort("lPcm"), message.getData().getShort("rPcm"));
                return true;
            default:
                return false;
        }
    }
}
