/*
 * Permission callback that, on every result, dismisses and clears DeviceInfo.tipDialog and records
 * whether the permission was requested in shared preferences, then forwards the result to an
 * optional next callback. A dismissed ask stores false, while a grant or a final dismissal stores
 * true. The persist flag picks the storage key and kind picks between the audio and video keys;
 * the three callbacks behave the same for every kind, and only the key chosen in saveRequestState
 * differs.
 */
package app.albetia;

import android.content.SharedPreferences;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import app.device.DeviceInfo;

import permission.PermissionCallback;

import prefs.PresetSelectListener;

import java.util.List;

/** Callback used when storing permission request preferences. */
public final class PermissionPrefCallback extends PermissionCallback {
    public final int kind;
    /**
     * True selects the write-storage key for every kind; false selects the audio or video key by
     * kind.
     */
    public final boolean persist;
    /**
     * Gates every write; it is unboxed in saveRequestState, so it must not be null.
     */
    public final Boolean remember;
    public final PermissionCallback next;

    public PermissionPrefCallback(boolean persist, Boolean valid, PermissionCallback next, int kind) {
        this.kind = kind;
        this.persist = persist;
        this.remember = valid;
        this.next = next;
    }

    /**
     * Returns the next callback's answer when one is set; otherwise it runs the base handling and
     * returns false.
     */
    @Override
    public boolean onDismissAsk(int requestCode, List<String> deniedList) {
        switch (kind) {
            case 0 -> {
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                // Stored before forwarding, so the preference is already written when the next
                // callback runs.
                this.saveRequestState(Boolean.FALSE);
                if (next != null) {
                    return next.onDismissAsk(requestCode, deniedList);
                } else {
                    super.onDismissAsk(requestCode, deniedList);
                    return false;
                }
            }
            default -> {
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                this.saveRequestState(Boolean.FALSE);
                if (next != null) {
                    return next.onDismissAsk(requestCode, deniedList);
                } else {
                    super.onDismissAsk(requestCode, deniedList);
                    return false;
                }
            }
        }
    }

    @Override
    public void onPermissionsAccess(int requestCode) {
        switch (kind) {
            case 0 -> {
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                // Base handling runs before the next callback, unlike onDismissAsk, where the next
                // callback replaces it.
                this.saveRequestState(Boolean.TRUE);
                super.onPermissionsAccess(requestCode);
                if (next != null) {
                    next.onPermissionsAccess(requestCode);
                }
            }
            default -> {
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                this.saveRequestState(Boolean.TRUE);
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
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                // A dismissal also stores true: the flag records that the request was made, not
                // that it was granted.
                this.saveRequestState(Boolean.TRUE);
                super.onPermissionsDismiss(requestCode, deniedList);
                if (next != null) {
                    next.onPermissionsDismiss(requestCode, deniedList);
                }
            }
            default -> {
                if (DeviceInfo.tipDialog != null) {
                    if (DeviceInfo.tipDialog.isShowing()) {
                        DeviceInfo.tipDialog.dismiss();
                    }

                    DeviceInfo.tipDialog = null;
                }

                this.saveRequestState(Boolean.TRUE);
                super.onPermissionsDismiss(requestCode, deniedList);
                if (next != null) {
                    next.onPermissionsDismiss(requestCode, deniedList);
                }
            }
        }

    }

    /**
     * Writes only when remember is true. For example, persist=false with kind 0 writes
     * HaveRequestAudioPermission, and the same with kind 2 writes HaveRequestVideoPermission.
     */
    public final void saveRequestState(Boolean value) {
        switch (kind) {
            case 0 -> {
                if (this.persist) {
                    if (this.remember) {
                        PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                        boolean requested = value;
                        SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
                        editor.putBoolean("HaveRequestWriteStoragePermission", requested);
                        // commit writes synchronously, so the value is on disk before the callback
                        // chain continues.
                        editor.commit();
                    }
                } else if (this.remember) {
                    PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                    boolean requested = value;
                    SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
                    editor.putBoolean("HaveRequestAudioPermission", requested);
                    editor.commit();
                }
            }
            default -> {
                if (this.persist) {
                    if (this.remember) {
                        PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                        boolean requested = value;
                        SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
                        editor.putBoolean("HaveRequestWriteStoragePermission", requested);
                        editor.commit();
                    }
                } else if (this.remember) {
                    PresetSelectListener settings = EZAlbeTiaAPP.instance.prefsManager;
                    boolean requested = value;
                    SharedPreferences.Editor editor = ((SharedPreferences) settings.preferences).edit();
                    editor.putBoolean("HaveRequestVideoPermission", requested);
                    editor.commit();
                }
            }
        }

    }
}
