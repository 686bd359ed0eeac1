/*
 * Permission callback that shows a notice dialog when the user dismisses a permission request and
 * the system will no longer show a rationale, then forwards every result to an optional next
 * callback. Kind 0 covers the microphone, kind 1 covers media audio with the video notice text,
 * and any other kind covers the permission passed in, using the storage notice. The dialog comes
 * from a PermissionRequest held in DeviceInfo, in its Chinese or English form by device language.
 * Grant and final dismissal only run the base handling and then the next callback, the same for
 * every kind.
 */
package app.albetia;

import android.app.Activity;

import com.midatia.ezaudiocut_android.R;

import androidx.core.content.PermissionChecker;

import app.device.DeviceInfo;

import permission.PermissionCallback;
import permission.PermissionRequest;

import java.util.List;

/** Shows a settings notice when a permission is denied and forwards results to a delegate. */
public final class PermissionRequestCallback extends PermissionCallback {
    /**
     * 0 = microphone, 1 = media audio, any other value = the given permission with the storage
     * notice.
     */
    public final int kind;
    public final PermissionCallback next;
    public final Activity activity;
    /**
     * Used for the rationale check in every kind, but for the grant check only in the default
     * kind.
     */
    public final String permission;

    public PermissionRequestCallback(PermissionCallback next, Activity activity, String permission, int kind) {
        this.kind = kind;
        this.next = next;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public boolean onDismissAsk(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 0 -> {
                String message = activity.getString(R.string.permission_mic_notice);
                // shouldShowRequestPermissionRationale is false when the system will not explain
                // the permission again, so the app shows its own notice instead.
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // Checks RECORD_AUDIO whatever permission was passed, so the notice appears
                    // only while the microphone is still not granted.
                    if (PermissionChecker.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PermissionChecker.PERMISSION_GRANTED) {
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.recorderRequest;
                            request.showPermissionDialog(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.recorderRequest;
                            request.showPermissionDialogEn(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    // The next callback's return value is ignored; this method always answers true
                    // at the end.
                    next.onDismissAsk(requestCode, deniedList);
                }
            }
            case 1 -> {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // Checks READ_MEDIA_AUDIO but shows the video notice text through
                    // DeviceInfo.audioRequest.
                    if (PermissionChecker.checkSelfPermission(activity, "android.permission.READ_MEDIA_AUDIO") != PermissionChecker.PERMISSION_GRANTED) {
                        String message = activity.getString(R.string.permission_video_notice);
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.audioRequest;
                            request.showPermissionDialog(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.audioRequest;
                            request.showPermissionDialogEn(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    next.onDismissAsk(requestCode, deniedList);
                }
            }
            default -> {
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    // The default kind shows the storage notice and checks the requested
                    // permission.
                    if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker.PERMISSION_GRANTED) {
                        String message = activity.getString(R.string.permission_storage_notice);
                        if (DeviceInfo.isChineseLanguage()) {
                            PermissionRequest request = DeviceInfo.storageRequest;
                            request.showPermissionDialog(activity, new String[]{message});
                        } else {
                            PermissionRequest request = DeviceInfo.storageRequest;
                            request.showPermissionDialogEn(activity, new String[]{message});
                        }
                    }
                }

                if (next != null) {
                    next.onDismissAsk(requestCode, deniedList);
                }
            }
        }

        // Returned for every kind, whether or not a notice was shown or a next callback ran.
        return true;
    }

    @Override
    public void onPermissionsAccess(int requestCode) {
        switch (kind) {
            case 0 -> {
                super.onPermissionsAccess(requestCode);
                if (next != null) {
                    next.onPermissionsAccess(requestCode);
                }
            }
            case 1 -> {
                super.onPermissionsAccess(requestCode);
                if (next != null) {
                    next.onPermissionsAccess(requestCode);
                }
            }
            default -> {
                super.onPermissionsAccess(requestCode);
                if (next != null) {
                    next.onPermissionsAccess(requestCode);
                }
            }
        }

    }

    @Override
    public void onPermissionsDismiss(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 0 -> {
                super.onPermissionsDismiss(requestCode, deniedList);
                if (next != null) {
                    next.onPermissionsDismiss(requestCode, deniedList);
                }
            }
            case 1 -> {
                super.onPermissionsDismiss(requestCode, deniedList);
                if (next != null) {
                    next.onPermissionsDismiss(requestCode, deniedList);
                }
            }
            default -> {
                super.onPermissionsDismiss(requestCode, deniedList);
                if (next != null) {
                    next.onPermissionsDismiss(requestCode, deniedList);
                }
            }
        }
    }
}
