/*
 * Holds one runtime permission request and sends it: request fills the activity, permissions,
 * callback and code, then requestPermissions either reports access at once or registers the
 * callback in PermissionHelper.callbacks and asks the system, whose answer
 * PermissionHelper.dispatchPermissionResult routes back by code. The two static methods show an
 * alert that lists permission texts and tells the user to grant them in the app's settings, one in
 * Chinese and one in English.
 */
package permission;

import androidx.core.app.ActivityCompat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

public final class PermissionRequest {
    public Activity activity;
    public String[] permissions;
    public PermissionCallback callback;
    /**
     * The code the system result carries back; dispatchPermissionResult ignores code 0.
     */
    public int requestCode;

    /**
     * AlertDialog 提示框
     *
     * @param activity    activity
     * @param permissions 文字描述
     */
    public static void showPermissionDialog(final Activity activity, String... permissions) {
        PermissionHelper.getInstance();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("需要给该应用授权");
            StringBuilder stringBuilder = new StringBuilder();
            // With no permissions the message holds only a blank line and the instruction to grant
            // them in the app's settings.
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    stringBuilder.append(permissions[i]).append("\n");
                }
            }
            stringBuilder.append("\n").append("请到 “应用信息 -> 权限” 中授予！");
            builder.setMessage(stringBuilder.toString());
            builder.setPositiveButton("去手动授权", new PermissionDialogListener(activity, 0));
            builder.setNegativeButton("取消", null);
            builder.show();
        }
    }

    public static void showPermissionDialogEn(final Activity activity, String... permissions) {
        PermissionHelper.getInstance();
        if (activity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("The APP needs to be authorized");

            StringBuilder stringBuilder = new StringBuilder();

            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    stringBuilder.append(permissions[i]).append("\n");
                }
            }
            stringBuilder.append("").append("\n").append("Go to \"APP info -> permissions\" to grant!");
            builder.setMessage(stringBuilder.toString());
            builder.setPositiveButton("Understand", new PermissionDialogListener(activity, 1));
            builder.setNegativeButton("Cancel", null);
            builder.show();
        }
    }

    public final void requestPermissions() {
        // Without an activity or a permission array nothing happens and no callback is called.
        if (activity == null) return;
        if (permissions == null) return;
        // Without a callback, the whole array is requested under code 0 as soon as one permission
        // is missing, and nothing is registered, so dispatchPermissionResult drops the result.
        if (callback == null) {
            PermissionHelper.getInstance();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    PermissionHelper.getInstance();
                    ActivityCompat.requestPermissions(activity, permissions, 0);
                    return;
                }
            }
            return;
        }
        PermissionHelper.getInstance();
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        // When all are already granted, onPermissionsAccess runs synchronously and the system is
        // never asked.
        if (granted) {
            callback.onPermissionsAccess(requestCode);
            return;
        }
        this.activity = activity;
        this.permissions = permissions;
        PermissionHelper.getInstance();
        // Register the callback so the permission result can be dispatched to it
        if (requestCode != 0 || callback != null) {
            if (PermissionHelper.callbacks == null) {
                synchronized (PermissionHelper.class) {
                    if (PermissionHelper.callbacks == null) PermissionHelper.callbacks = new SparseArray<>(1);
                }
            }
            PermissionHelper.callbacks.append(requestCode, callback);
        }
        // Registration comes before the request so the callback is already in place whenever the
        // result is dispatched.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Fills this request for one permission and sends it; the callback hears the answer. */
    public final void request(Activity activity, String permission, PermissionCallback callback, int requestCode) {
        // All four fields are overwritten, so one instance can be reused; the single permission
        // becomes a one-element array.
        this.activity = activity;
        this.permissions = new String[]{permission};
        this.callback = callback;
        this.requestCode = requestCode;
        requestPermissions();
    }
}
