/*
 * Drives a recording screen: it shows the chosen output format, starts and binds the recording
 * service, and turns button taps into moves of a RecordingSession through idle (1), recording (2)
 * and paused (3). Starting a take writes the file's extension, UUID, display name and an
 * in-progress flag to shared preferences. Finishing stores a library entry for the file,
 * broadcasts it locally and clears those keys. On the first window focus, if the flag is still set
 * and the session is idle, the left-over file is entered as a recovered item, and a new take then
 * starts once the microphone check passes. The lock flag disables the recording controls and back
 * navigation, and it survives activity recreation.
 */
package com.midatia.ezaudiocut_android.ui.recorder;

import service.RecPlayServiceConnection;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import actionsheet.ActionSheetParams;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.audio.AudioDecoder;
import app.device.DeviceInfo;
import actionsheet.ActionSheet;
import actionsheet.SheetStyle;

import com.midatia.core.RMService.RMRecService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.optimus.edittextfield.EditTextField;

import encoder.EncoderParams;

import capture.PcmReader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import session.RecordingInfo;
import session.RecordingSession;

import handler.MainHandlerCallback;

import format.AudioFormatMapper;

import recorderui.AlertCallback;
import recorderui.ButtonListener;
import recorderui.PermissionCallback;
import recorderui.WaveformData;

import listeners.PresetSelectListener;

public class ServerRecorderActivity extends BaseActivity {
    public RMTransportView transportView;
    public RMWavFormView waveFormView;
    public EditTextField fileNameField;
    public TextView formatLabel;
    /**
     * A null session is treated as idle by updateControls, and the focus handler then stops after
     * its first permission check; toggleRecording needs it non-null.
     */
    public RecordingSession session;
    /**
     * Boxed flag. While it is true, record and complete are disabled, the record button is dimmed
     * and back presses are ignored. It is saved under "isLocked" when the activity is recreated.
     */
    public Boolean locked = false;

    /**
     * Makes the permission check, recovery and auto-start in onWindowFocusChanged run once per
     * activity instance, on the first gain of focus.
     */
    public boolean firstFocus = true;

    public final AlertCallback alertCallback = new AlertCallback(this);

    public final Handler handler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(11, this));

    public final RecPlayServiceConnection serviceConnection = new RecPlayServiceConnection(2, this);

    public ServerRecorderActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);

        transportView = findViewById(R.id.RMTransportViewID);
        waveFormView = findViewById(R.id.RMWavFormViewID);
        fileNameField = findViewById(R.id.editTextID);
        fileNameField.setHint("");
        fileNameField.setText("");
        setTitle(R.string.title_record);
        formatLabel = findViewById(R.id.textViewID);

        // The stored code is mapped to an index and then to the encoder's format type (index 1→3,
        // 2→2, 3→4, anything else→1). toggleRecording repeats this mapping, so the label matches
        // the extension of the file written as long as the preference is unchanged.
        int formatCode = EZAlbeTiaAPP.instance.prefsManager.getRecordFormat();
        String suffix;
        int formatType;
        switch (AudioFormatMapper.toFormatIndex(formatCode)) {
        case 1:
            formatType = 3;
            break;
        case 2:
            formatType = 2;
            break;
        case 3:
            formatType = 4;
            break;
        default:
            formatType = 1;
        }
        suffix = EncoderParams.getExtension(formatType);
        String formatName = getString(R.string.setting_file_format) + ": " + suffix.toUpperCase();
        formatLabel.setText(formatName);

        // The service is started as well as bound, so it is not tied to this binding alone; flag 1
        // is Context.BIND_AUTO_CREATE.
        startService(new Intent(this, RMRecService.class));
        bindService(new Intent(this, RMRecService.class), serviceConnection, 1);

        // Each ButtonListener gets an index: 0 for record, 1 for complete and 2 for lock.
        transportView.recordButton.setOnClickListener(new ButtonListener(this, 0));
        transportView.completeButton.setOnClickListener(new ButtonListener(this, 1));
        transportView.lockButton.setOnClickListener(new ButtonListener(this, 2));

        // Shows the idle layout before any session exists.
        updateControls();
    }

    @Override
    public final void onDestroy() {
        // The recording goes on in the started service; only this screen's binding ends.
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only the lock flag comes back from the bundle; the session state is not stored in it.
        locked = savedInstanceState.getBoolean("isLocked", false);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isLocked", locked);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus || !firstFocus){
            return;
        }
        firstFocus = false;
        // When this check returns false the method stops here; the callback built with index 0 is
        // handed to the request.
        if (!DeviceInfo.requestMicPermission(this, new PermissionCallback(this, 0))) {
            return;
        }
        if (session == null){
            return;
        }
        // Recovery is considered only while the session is idle. "isSTRecording" is set when a
        // take starts and cleared in finishRecording, so a true value here means the previous take
        // never finished.
        if (session.state == 1) {
            SharedPreferences sp = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
            boolean isNeedRecover = sp.getBoolean("isSTRecording", false);
            if (isNeedRecover) {
                String recExt = sp.getString("recordingFileExt", "");
                String recUUID = sp.getString("recordingFileUUID", "");
                // The path is rebuilt with the same record-directory, UUID and extension pattern
                // that toggleRecording used to create the file.
                String recPath = EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/" + recUUID + "." + recExt;
                File f = new File(recPath);
                String fileName = sp.getString("recordingFileMarkName", "")+"("+getString(R.string.recover)+")";
                if (f.exists()) {
                    long fileSize = new File(recPath).length();
                    AudioDecoder decoder = new AudioDecoder(recPath);
                    long dura = decoder.getDurationFrames();
                    // A file that decodes to 100 frames or fewer is not entered into the library,
                    // but it stays on disk.
                    if (dura > 100) {
                        // The frame count becomes milliseconds at 44.1 kHz; for example 441000
                        // gives 10000.
                        long duration = decoder.getDurationFrames() * 1000L / 44100;
                        RMAudioListModelDAO dao = new RMAudioListModelDAO(this);
                        RMAudioListModel model = new RMAudioListModel();
                        model.setUuid(recUUID);
                        model.setFileName(fileName);
                        model.setDuration(duration);
                        model.setFileSize(fileSize);
                        model.setFileType(recExt);
                        model.setSouceType("REC");
                        if(dao.addModel(model)){
                            Intent intent = new Intent("Notice_Insert_RecFile");
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }
                    }
                }
                // The four keys are cleared whether or not the file was found or inserted, so
                // recovery is tried at most once per interrupted take; each commit is a separate
                // synchronous write.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("recordingFileExt", "");
                editor.commit();
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putString("recordingFileUUID", "");
                editor2.commit();
                SharedPreferences.Editor editor4 = sp.edit();
                editor4.putString("recordingFileMarkName", "");
                editor4.commit();
                SharedPreferences.Editor editor6 = sp.edit();
                editor6.putBoolean("isSTRecording", false);
                editor6.commit();
            }
            if (session != null) {
                // A second permission check, with callback index 1. On success the still idle
                // session is toggled, which starts a fresh take.
                if (!DeviceInfo.requestMicPermission(this, new PermissionCallback(this, 1))) {
                    return;
                }
                toggleRecording();
            }
        }
    }

    public final void updateControls() {
        // A null session counts as idle (1).
        int state = session != null ? session.state : 1;
        if (state == 1) {
            // In idle, lock and complete are hidden but keep their layout space.
            transportView.lockButton.setVisibility(View.INVISIBLE);
            transportView.completeButton.setVisibility(View.INVISIBLE);
            transportView.recordButton.setSelected(false);
        } else if (state == 2) {
            transportView.lockButton.setVisibility(View.VISIBLE);
            transportView.completeButton.setVisibility(View.VISIBLE);
            transportView.recordButton.setSelected(true);
        }else if(state == 3){
            transportView.lockButton.setVisibility(View.VISIBLE);
            transportView.completeButton.setVisibility(View.VISIBLE);
            transportView.recordButton.setSelected(false);
        }
        // The lock is applied after the state branch so it overrides it. The lock button itself is
        // never disabled here, so it can always unlock.
        float alpha = locked ? 0.3f : 1.0f;
        transportView.completeButton.setEnabled(!locked);
        transportView.recordButton.setEnabled(!locked);
        transportView.recordButton.setAlpha(alpha);
        int textId = locked ? R.string.unlock : R.string.lock;
        transportView.lockButton.setText(textId);
    }

    public final void toggleRecording() {
        // State 1 starts a new take, 2 pauses and 3 resumes; every path ends by refreshing the
        // controls.
        RecordingSession recordingSession = this.session;
        int state = recordingSession.state;
        if (state == 1) {
            // The waveform buffer is reset and laid out for frames of 1152 samples in 2 channels.
            // The sample and position counters return to zero before the reader starts.
            WaveformData waveformData = recordingSession.waveform;
            waveformData.reset();
            recordingSession.sampleCount = 0L;
            recordingSession.position = 0L;
            waveformData.reset();
            waveformData.frameLength = 1152;
            waveformData.channelCount = 2;
            waveformData.writePos = 0;
            waveformData.frameCapacity = 1152;
            // Each take is stored as <record dir>/<random UUID>.<ext>. The user's chosen name goes
            // only into the library entry, never into the path.
            String uuid = UUID.randomUUID().toString();
            int formatCode = EZAlbeTiaAPP.instance.prefsManager.getRecordFormat();
            int format;
            switch (AudioFormatMapper.toFormatIndex(formatCode)) {
            case 1:
                format = 3;
                break;
            case 2:
                format = 2;
                break;
            case 3:
                format = 4;
                break;
            default:
                format = 1;
            }
            String ext = EncoderParams.getExtension(format);
            String recordDir = EZAlbeTiaAPP.instance.storageHelper.getRecordDir();
            String outputPath = recordDir + "/" + uuid + "." + ext;
            PcmReader pcmReader = recordingSession.reader = new PcmReader(outputPath, format, false);
            pcmReader.listener = new PresetSelectListener(16, recordingSession);
            RecordingInfo info = new RecordingInfo();
            recordingSession.info = info;
            info.filePath = outputPath;
            info.fileType = ext.toLowerCase();
            recordingSession.info.uuid = uuid;
            // The default display name is "REC" followed by the two-digit year, month, day, hour,
            // minute and second, separated by dashes.
            String displayName = "REC" + new SimpleDateFormat("yy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis()));
            recordingSession.info.fileName = displayName;
            pcmReader.start();
            // The session becomes recording (2) only after the reader has been started.
            recordingSession.state = 2;
            RecordingInfo info2 = this.session.info;
            // The generated name becomes both the text and the hint of the name field, and
            // finishRecording later reads any edit from that field.
            if (info2.fileName.length() > 0) {
                this.fileNameField.setText(info2.fileName);
                this.fileNameField.setHint(info2.fileName);
            }
            RecordingInfo info3 = this.session.info;
            // These four keys are what onWindowFocusChanged uses to recover the file if this take
            // never reaches finishRecording. Each key is committed synchronously in its own edit.
            SharedPreferences sp = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("recordingFileExt", info3.fileType);
            editor.commit();
            SharedPreferences.Editor editor2 = sp.edit();
            editor2.putString("recordingFileUUID", info3.uuid);
            editor2.commit();
            SharedPreferences.Editor editor4 = sp.edit();
            editor4.putString("recordingFileMarkName", info3.fileName);
            editor4.commit();
            SharedPreferences.Editor editor6 = sp.edit();
            editor6.putBoolean("isSTRecording", true);
            editor6.commit();
        } else if (state == 2) {
            recordingSession.state = 3;
            PcmReader pcmReader = recordingSession.reader;
            // The reader is marked paused only when it is itself recording (2); the session moves
            // to 3 either way.
            if (pcmReader.state == 2) {
                pcmReader.paused = true;
                pcmReader.state = 3;
            }
        } else if (state == 3) {
            recordingSession.state = 2;
            // Resuming calls start on the same reader with the same output path instead of
            // creating a new take.
            recordingSession.reader.start();
        }
        updateControls();
    }

    //finish recording
    public static void finishRecording(ServerRecorderActivity instance) {
        // Being static, it takes the activity as an argument, and it does nothing when there is no
        // session.
        if (instance.session != null) {
            if (instance.session.state != 1) {
                instance.session.state = 1;
            }
            PcmReader pcmReader = instance.session.reader;
            pcmReader.stop();
            instance.session.waveform.reset();
            RecordingSession session = instance.session;
            RecordingInfo recordingInfo = session.info;
            // Duration in milliseconds from samples at 44.1 kHz; for example 88200 samples give
            // 2000. The counter is then zeroed for the next take.
            recordingInfo.duration = (long)(session.sampleCount * 1000 / 44100);
            session.sampleCount = 0;
            if (instance.session != null) {
                RecordingInfo recordingInfo2 = instance.session.info;
                String fileName = instance.fileNameField.getText().toString().trim();
                // A trimmed, non-empty name typed by the user replaces the generated one. An empty
                // field keeps the "REC" name.
                if (fileName.length() > 0 && fileName.compareTo(recordingInfo2.fileName) != 0) {
                    recordingInfo2.fileName = fileName;
                }
                RMAudioListModelDAO dao = new RMAudioListModelDAO(instance);
                RMAudioListModel model = new RMAudioListModel();
                String uuid = recordingInfo2.uuid;
                String path = recordingInfo2.filePath;
                File file = new File(path);
                // The size is read from disk after the reader's stop call.
                long size = file.length();
                model.setUuid(uuid);
                model.setFileName(recordingInfo2.fileName);
                model.setDuration(recordingInfo2.duration);
                model.setFileSize(size);
                model.setFileType(recordingInfo2.fileType);
                model.setSouceType("REC");
                // Listeners of "Notice_Insert_RecFile" are told only when the insert succeeds. The
                // recovery keys below are cleared either way.
                if(dao.addModel(model)){
                    Intent intent = new Intent("Notice_Insert_RecFile");
                    LocalBroadcastManager.getInstance(instance).sendBroadcast(intent);
                }
                SharedPreferences sp = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("recordingFileExt", "");
                editor.commit();
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putString("recordingFileUUID", "");
                editor2.commit();
                SharedPreferences.Editor editor4 = sp.edit();
                editor4.putString("recordingFileMarkName", "");
                editor4.commit();
                SharedPreferences.Editor editor6 = sp.edit();
                editor6.putBoolean("isSTRecording", false);
                editor6.commit();
            }
            instance.updateControls();
        }
    }

    /**
     * Turns a sample count at 44.1 kHz into hours:minutes:seconds.millis. For 4410000 samples:
     * 100000 ms gives ms 0, then 100 s gives 40 seconds, 1 minute and 0 hours, so the result is
     * "00:01:40.000". Hours are not wrapped.
     */
    public static String formatDuration(long count) {
        long time = (count * 1000L) / 44100L;
        int ms = (int)(time % 1000);
        time /= 1000;
        int v = ((int)time % 60);
        time /= 60L;
        int h = ((int)time % 60);
        int d = ((int)(time / 60L));
        return String.format("%02d:%02d:%02d.%03d", d, h, v, ms);
    }


    @Override
    public final void onBackPressed() {
        // While locked, back is swallowed entirely, even when idle.
        if(locked){
            return;
        }
        if(session != null){
            int state = session.state;
            // During a take, whether recording or paused, leaving needs confirmation: an alert
            // sheet offers Stop as its destructive choice. The selection goes to a new
            // AlertCallback rather than the alertCallback field.
            if (state == 3 || state == 2) {
                String[] msg = {getString(R.string.stop)};
                ActionSheetParams params = new ActionSheetParams();
                params.context = this;
                params.style = SheetStyle.Alert;
                params.title = getString(R.string.warning);
                params.message = getString(R.string.back_rec_notice);
                params.cancelTitle = getString(R.string.cancel);
                params.destructiveTitles = msg;
                params.listener = new AlertCallback(this);
                new ActionSheet(params).show();
                return;
            }
        }
        // When the screen is idle or there is no session, back behaves normally.
        super.onBackPressed();

    }

    public static final int INITIAL_VALUE = 0;
}
