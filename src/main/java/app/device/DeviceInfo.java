package app.device;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;

import androidx.core.content.ContextCompat;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.InfoDialog;

import permission.PermissionCallback;
import permission.PermissionRequest;

import java.util.Locale;

/**
 * Audio device helpers of the recorder and the editor: names a routed input or output device
 * and asks for the microphone permission.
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

    public final Context context;
    public final int flags;
    public final int style;

    public DeviceInfo(Context context, int flags, int style) {
        this.context = context;
        this.flags = flags;
        this.style = style;
    }

    /** The device's product name followed by its kind, e.g. "USB-Audio (USB headset)". */
    public final String describeAudioDevice(AudioDeviceInfo device) {
        int typeText;
        switch (device.getType()) {
            case AudioDeviceInfo.TYPE_AUX_LINE: typeText = R.string.TYPE_AUX_LINE; break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP: typeText = R.string.TYPE_BLUETOOTH_A2DP; break;
            case AudioDeviceInfo.TYPE_BLUETOOTH_SCO: typeText = R.string.TYPE_BLUETOOTH_SCO; break;
            case AudioDeviceInfo.TYPE_BUILTIN_EARPIECE: typeText = R.string.TYPE_BUILTIN_EARPIECE; break;
            case AudioDeviceInfo.TYPE_BUILTIN_MIC: typeText = R.string.TYPE_BUILTIN_MIC; break;
            case AudioDeviceInfo.TYPE_BUILTIN_SPEAKER: typeText = R.string.TYPE_BUILTIN_SPEAKER; break;
            case AudioDeviceInfo.TYPE_BUS: typeText = R.string.TYPE_BUS; break;
            case AudioDeviceInfo.TYPE_DOCK: typeText = R.string.TYPE_DOCK; break;
            case AudioDeviceInfo.TYPE_FM: typeText = R.string.TYPE_FM; break;
            case AudioDeviceInfo.TYPE_FM_TUNER: typeText = R.string.TYPE_FM_TUNER; break;
            case AudioDeviceInfo.TYPE_HDMI: typeText = R.string.TYPE_HDMI; break;
            case AudioDeviceInfo.TYPE_HDMI_ARC: typeText = R.string.TYPE_HDMI_ARC; break;
            case AudioDeviceInfo.TYPE_HEARING_AID: typeText = R.string.TYPE_HEARING_AID; break;
            case AudioDeviceInfo.TYPE_IP: typeText = R.string.TYPE_IP; break;
            case AudioDeviceInfo.TYPE_LINE_ANALOG: typeText = R.string.TYPE_LINE_ANALOG; break;
            case AudioDeviceInfo.TYPE_LINE_DIGITAL: typeText = R.string.TYPE_LINE_DIGITAL; break;
            case AudioDeviceInfo.TYPE_TELEPHONY: typeText = R.string.TYPE_TELEPHONY; break;
            case AudioDeviceInfo.TYPE_TV_TUNER: typeText = R.string.TYPE_TV_TUNER; break;
            case AudioDeviceInfo.TYPE_USB_ACCESSORY: typeText = R.string.TYPE_USB_ACCESSORY; break;
            case AudioDeviceInfo.TYPE_USB_DEVICE: typeText = R.string.TYPE_USB_DEVICE; break;
            case AudioDeviceInfo.TYPE_USB_HEADSET: typeText = R.string.TYPE_USB_HEADSET; break;
            case AudioDeviceInfo.TYPE_WIRED_HEADPHONES: typeText = R.string.TYPE_WIRED_HEADPHONES; break;
            case AudioDeviceInfo.TYPE_WIRED_HEADSET: typeText = R.string.TYPE_WIRED_HEADSET; break;
            default: typeText = R.string.TYPE_UNKNOWN; break;
        }
        return device.getProductName() + " (" + context.getString(typeText) + ")";
    }

    /**
     * True when the microphone may be used now; otherwise asks for it and returns false, and the
     * callback hears the answer.
     */
    public static boolean requestMicPermission(Activity activity, PermissionCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        PermissionRequest request = recorderRequest;
        request.activity = activity;
        request.permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        request.callback = callback;
        request.requestCode = 1001;
        request.requestPermissions();
        return false;
    }

    /** True when the device's language is Chinese: the permission notices are then shown in Chinese. */
    public static boolean isChineseLanguage() {
        return "zh".equals(Locale.getDefault().getLanguage());
    }
}
