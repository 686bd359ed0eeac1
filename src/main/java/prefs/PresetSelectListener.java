package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import format.AudioFormatMapper;

/**
 * The app's settings, kept in one SharedPreferences file (EZAlbeTiaAPP.prefsManager). Keys used
 * across the app: recordFormat, exportFormat, exportQuality, autoStartPlay, EnableLockSleep,
 * UseNewPitch, enableShareAfterExport, MicSimulatorEnable, SimulatorType, micphoneGainDB,
 * isMicphoneOut, UserInsertMuteDuration, loopPlay and the HaveRequest...Permission flags.
 */
public final class PresetSelectListener implements effects.MicSimulatorListener, media.transport.TransportListener {
    public final SharedPreferences preferences;

    /**
     * For the listener instances (see the second constructor): which job it serves (24 mic
     * simulator side, 26 chorus preset list, 27 reverb preset list, 29 export end) and the object
     * it serves; 0 and null for the settings holder.
     */
    public int type;
    public Object owner;

    /** A listener instance; it holds no preferences. */
    public PresetSelectListener(int type, Object owner) {
        // A listener instance has no preferences, so the getters and setPermissionRequested work
        // only on the settings holder.
        this.preferences = null;
        this.type = type;
        this.owner = owner;
    }

    public PresetSelectListener(Context context) {
        // This is the file name and mode of the platform's default shared preferences, so values
        // written through either are the same.
        this.preferences = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The recording format code (1 aac, 2 mp3, 3 wav, 4 flac), stored by name under "recordFormat". */
    public final int getRecordFormat() {
        // When the key is absent the fallback "aac" maps to code 1.
        return AudioFormatMapper.formatFromName(preferences.getString("recordFormat", "aac"));
    }

    /** Whether playback in the editor starts again from the beginning (or the selection) when it ends. */
    public final boolean isLoopEnabled() {
        return preferences.getBoolean("loopPlay", false);
    }

    /** Remembers whether the record-audio permission has already been asked for. */
    public final void setPermissionRequested(Boolean requested) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("HaveRequestRecordAudioPermission", requested);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

    @Override
    public void onPositionChanged(media.transport.MediaEncoder encoder, long position) {
    }

    /** Kind 29: the export renderer has given all its audio, so the export loop may end. */
    @Override
    public void onEndOfStream(media.transport.MediaEncoder encoder) {
        // Only kind 29 has an ExportContext as owner; other kinds ignore the end of stream.
        if (type == 29) {
            ((app.audio.ExportContext) owner).finished = true;
        }
    }
}
