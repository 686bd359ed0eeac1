/*
 * Permission callback whose target and flag fields change meaning with kind. With kind 0, a grant
 * passes target as an Activity and flag as an ArrayList to CipherUtils.handleGranted, and the
 * other results get only base handling. With other kinds, target is a delegate PermissionCallback
 * and flag is a boolean; while flag is false, the app preferences record the request, false after
 * a dismissed ask and true after a grant or final dismissal. Those paths also dismiss and clear
 * DeviceInfo.tipDialog. onDismissAsk and onPermissionsDismiss apply this only to kind 1, while
 * onPermissionsAccess applies it to every kind but 0.
 */
package app.albetia;

import android.app.Activity;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import app.device.DeviceInfo;

import permission.PermissionCallback;

import prefs.PresetSelectListener;

import util.CipherUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Permission callback that closes the tip dialog and forwards results to a delegate. */
public final class PermissionResultCallback extends PermissionCallback {
    public final int kind;
    /**
     * An Activity for kind 0, otherwise a PermissionCallback that may be null.
     */
    public final Object target;
    /**
     * An ArrayList for kind 0; for other kinds it is unboxed as a boolean, so it must be a
     * non-null Boolean.
     */
    public final Serializable flag;

    public PermissionResultCallback(Object target, Serializable flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public boolean onDismissAsk(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 1 -> {
                // Stores false before the dialog is closed and before delegating, so the delegate
                // sees the updated preference.
                if (!((boolean) flag)) {
                    PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                    settings.setPermissionRequested(Boolean.FALSE);
                }

                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                // With a delegate, its answer is returned; without one, base handling runs and
                // false is returned.
                PermissionCallback wrap = (PermissionCallback) target;
                if (wrap != null) {
                    return wrap.onDismissAsk(requestCode, deniedList);
                } else {
                    super.onDismissAsk(requestCode, deniedList);
                    return false;
                }
            }
            default -> {
                super.onDismissAsk(requestCode, deniedList);
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPermissionsAccess(int requestCode) {
        switch (kind) {
            case 0 -> {
                super.onPermissionsAccess(requestCode);
                // Base handling runs before the granted list is passed on together with the
                // Activity.
                CipherUtils.handleGranted((Activity) target, (ArrayList) flag);
            }
            default -> {
                // Unlike onDismissAsk, the delegate runs first, and the dialog and preference are
                // updated after it returns.
                PermissionCallback wrap = (PermissionCallback) target;
                if (wrap != null) {
                    wrap.onPermissionsAccess(requestCode);
                }

                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                if (!((boolean) flag)) {
                    PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                    settings.setPermissionRequested(Boolean.TRUE);
                }
            }
        }
    }

    @Override
    public void onPermissionsDismiss(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 1 -> {
                PermissionCallback wrap = (PermissionCallback) target;
                if (wrap != null) {
                    wrap.onPermissionsDismiss(requestCode, deniedList);
                }

                if (!((boolean) flag)) {
                    PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                    settings.setPermissionRequested(Boolean.TRUE);
                }

                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }
            }
            // Kind 0 and kinds above 1 get only the base handling, with no dialog or preference
            // change.
            default -> super.onPermissionsDismiss(requestCode, deniedList);
        }
    }
}
