package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.midatia.ezaudiocut_android.ui.common.InfoDialog;

import permission.PermissionCallback;
import permission.PermissionRequest;

import java.util.Locale;

/**
 * Permission helpers of the recorder and the editor: asks for the microphone permission (device
 * names come from S1.DeviceInfo.describeAudioDevice).
 */
public final class DeviceInfo {
    /**
     * The tip shown above the system permission prompt while a request is open; the permission
     * callbacks close and clear it when the answer comes.
     */
    public static InfoDialog tipDialog;

    /**
     * The microphone, media-audio and storage requests: requestMicPermission and PermissionHelper's
     * checkAudioPermission and requestWritePermission fill and send them, and the permission
     * callbacks show their "grant it in Settings" notices through them.
     */
    public static final PermissionRequest recorderRequest = new PermissionRequest();
    public static final PermissionRequest audioRequest = new PermissionRequest();
    public static final PermissionRequest storageRequest = new PermissionRequest();

    /**
     * True when the microphone may be used now; otherwise asks for it and returns false, and the
     * callback hears the answer.
     */
    public static boolean requestMicPermission(Activity activity, PermissionCallback callback) {
        // If already granted, there is no prompt, the callback is not called, and the caller goes
        // ahead.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1001 identifies the answer to this request.
        recorderRequest.request(activity, Manifest.permission.RECORD_AUDIO, callback, 1001);
        return false;
    }

    /** True when the device's language is Chinese: the permission notices are then shown in Chinese. */
    public static boolean isChineseLanguage() {
        // Only the language is checked, so every Chinese region and script matches.
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
