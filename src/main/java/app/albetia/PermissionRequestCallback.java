package app.albetia;

import android.app.Activity;

import com.midatia.ezaudiocut_android.R;

import compat.PermissionChecker;

import app.device.DeviceInfo;

import permission.PermissionCallback;
import permission.PermissionRequest;

import java.util.List;

/** Shows a settings notice when a permission is denied and forwards results to a delegate. */
public final class PermissionRequestCallback extends PermissionCallback {
    public final int kind;
    public final PermissionCallback next;
    public final Activity activity;
    public final String permission;

    public PermissionRequestCallback(PermissionCallback next, Activity activity, String permission, int kind) {
        this.kind = kind;
        this.next = next;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public boolean onDenied(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 0 -> {
                String message = activity.getString(R.string.permission_mic_notice);
                // The notice shows only when the system will no longer show its own dialog (the
                // user chose "don't ask again") and the permission is still not granted.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // A result other than 0 (PERMISSION_GRANTED) means the permission is still
                    // denied.
                    if (PermissionChecker.checkPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                        // The Chinese and other variants use the same message and differ only in
                        // which notice method is called.
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.recorderRequest;
                            request.showChineseNotice(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.recorderRequest;
                            request.showNotice(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    next.onDenied(requestCode, deniedList);
                }
            }
            // Kind 1 checks READ_MEDIA_AUDIO and shows the media notice.
            case 1 -> {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    if (PermissionChecker.checkPermission(activity, "android.permission.READ_MEDIA_AUDIO") != 0) {
                        String message = activity.getString(R.string.permission_video_notice);
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.audioRequest;
                            request.showChineseNotice(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.audioRequest;
                            request.showNotice(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    next.onDenied(requestCode, deniedList);
                }
            }
            default -> {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // The default kind shows the storage notice but checks RECORD_AUDIO, so the
                    // notice depends on the microphone state.
                    if (PermissionChecker.checkPermission(activity, "android.permission.RECORD_AUDIO") != 0) {
                        String message = activity.getString(R.string.permission_storage_notice);
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.storageRequest;
                            request.showChineseNotice(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.storageRequest;
                            request.showNotice(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    next.onDenied(requestCode, deniedList);
                }
            }
        }

        // Always reports the denial as handled, whatever the delegate returns.
        return true;
    }

    @Override
    public void onGranted(int requestCode) {
        // All three kinds behave the same: run the base handling, then the optional delegate.
        switch (kind) {
            case 0 -> {
                super.onGranted(requestCode);
                if (next != null) {
                    next.onGranted(requestCode);
                }
            }
            case 1 -> {
                super.onGranted(requestCode);
                if (next != null) {
                    next.onGranted(requestCode);
                }
            }
            default -> {
                super.onGranted(requestCode);
                if (next != null) {
                    next.onGranted(requestCode);
                }
            }
        }

    }

    @Override
    public void onPartialGranted(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 0 -> {
                super.onPartialGranted(requestCode, deniedList);
                if (next != null) {
                    next.onPartialGranted(requestCode, deniedList);
                }
            }
            case 1 -> {
                super.onPartialGranted(requestCode, deniedList);
                if (next != null) {
                    next.onPartialGranted(requestCode, deniedList);
                }
            }
            default -> {
                super.onPartialGranted(requestCode, deniedList);
                if (next != null) {
                    next.onPartialGranted(requestCode, deniedList);
                }
            }
        }
    }
}
