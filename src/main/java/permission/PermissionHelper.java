/*
 * Checks and requests runtime permissions and routes each result to the PermissionCallback
 * registered under its request code. PermissionRequest.requestPermissions puts callbacks into the
 * shared callbacks array before asking the system, and dispatchPermissionResult later looks them
 * up by the code the result arrives with, splitting the permissions into granted, denied and
 * denied-without-rationale. The class also holds unrelated helpers: a ViewModelProvider factory,
 * CardView background and elevation access, resource-name lookup, a navigation parent chain and
 * logging of profile installer result codes.
 */
package permission;

import S1.DeviceInfo;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.util.Log;
import android.util.SparseArray;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import android.graphics.drawable.Drawable;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限 工具类，单例
 */
public class PermissionHelper {
    /**
     * Set once by getInstance; volatile so the double-checked lock there never hands out a partly
     * built object.
     */
    public static volatile PermissionHelper instance;
    /**
     * Maps request code to callback; null until PermissionRequest.requestPermissions first
     * registers one, and read by dispatchPermissionResult.
     */
    public static volatile SparseArray<PermissionCallback> callbacks;

    public PermissionHelper() {
    }

    public PermissionHelper(int[] specs, ValueAnimator animator) {
    }

    /**
     * True when audio files may be read now (READ_MEDIA_AUDIO from Android 13, READ_EXTERNAL_STORAGE
     * below); otherwise asks for it and returns false, and the callback hears the answer.
     */
    public static boolean checkAudioPermission(Activity activity, PermissionCallback callback) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Asks under request code 1002, the code the result must carry to reach this callback
        // through dispatchPermissionResult.
        app.device.DeviceInfo.audioRequest.request(activity, permission, callback, 1002);
        return false;
    }

    /** Asks for the legacy write-storage permission; the callback hears the answer. */
    public static void requestWritePermission(Activity activity, PermissionCallback callback) {
        app.device.DeviceInfo.storageRequest.request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, callback, 1003);
    }

    public static PermissionHelper getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the callbacks to run for one permission result; code 0, no registry, an unknown code
     * or an empty permission array end it with no callback called.
     */
    public static void dispatchPermissionResult(int code, Activity activity, int[] grantResults, String[] permissions) {
        if (code == 0) return;
        if (callbacks == null || callbacks.size() == 0) return;
        PermissionCallback callback = callbacks.get(code);
        if (callback == null) return;
        if (permissions.length <= 0) return;
        // A null grantResults counts every permission as denied without rationale: onDismissAsk
        // gets them all, then onPermissionsDismiss runs unless it returned true.
        if (grantResults == null) {
            if (!callback.onDismissAsk(code, Arrays.asList(permissions))) {
                callback.onPermissionsDismiss(code, Arrays.asList(permissions));
            }
            return;
        }
        // Fewer results than permissions ends it silently, which keeps the loop below from
        // indexing past the end of grantResults.
        if (grantResults.length < permissions.length) return;
        List<String> acceptPermissions = new ArrayList<>();
        List<String> dismissPermissions = new ArrayList<>();
        List<String> askPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            // Each permission lands in exactly one of accept or dismiss; a denied one is also
            // added to ask when the test below holds.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                acceptPermissions.add(permission);
                continue;
            }
            dismissPermissions.add(permission);
            // Every branch of the SDK test makes the same rationale call, so the check comes down
            // to POST_NOTIFICATIONS below API 33, where it is not a runtime permission, or no
            // rationale to show.
            int sdk = Build.VERSION.SDK_INT;
            // Denied permissions for which no rationale should be shown
            if (sdk < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)
                    || (sdk >= 32
                    ? !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    : sdk == 31
                    ? !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
                    : !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))) {
                askPermissions.add(permission);
            }
        }
        // Example: [CAMERA, RECORD_AUDIO] with results [GRANTED, DENIED] and no rationale for
        // RECORD_AUDIO gives accept [CAMERA] and dismiss and ask [RECORD_AUDIO]; onDismissAsk runs
        // first, onPermissionsDismiss follows only if it returned false, and onPermissionsAccess
        // is skipped since only 1 of 2 was granted.
        boolean interceptPermissionDismiss = false;
        if (!askPermissions.isEmpty()) {
            interceptPermissionDismiss = callback.onDismissAsk(code, askPermissions);
        }

        if (!interceptPermissionDismiss && !dismissPermissions.isEmpty()) {
            callback.onPermissionsDismiss(code, dismissPermissions);
        }

        // Access is reported only when every requested permission was granted, so a mixed result
        // never calls onPermissionsAccess.
        if (!acceptPermissions.isEmpty() && acceptPermissions.size() == permissions.length) {
            callback.onPermissionsAccess(code);
        }
    }

    /**
     * lifecycle 2.3.1 has no creation extras: the provider takes the owner's store and the factory.
     */
    public static ViewModelProvider createViewModelProvider(ViewModelStoreOwner owner, ViewModelProvider.Factory factory) {
        return new ViewModelProvider(owner.getViewModelStore(), factory);
    }

    /**
     * The card's background is the rounded drawable CardView draws.
     */
    public static Drawable getBackground(CardView cardView) {
        return cardView.getBackground();
    }

    public static String getResourceName(DeviceInfo context, int id) {
        String name;
        // Values up to 0xFFFFFF are not resource ids
        if (id <= 16777215) {
            // A resource id keeps its package in the top byte, so app and framework ids lie above
            // this bound; an id of 42 comes back as "42".
            name = String.valueOf(id);
        } else {
            try {
                Context appContext = context.context;
                // Known ids come back as package:type/entry, and an id with no resource falls back
                // to its decimal text.
                name = appContext.getResources().getResourceName(id);
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(id);
            }
        }
        return name;
    }

    /**
     * The destination followed by each parent graph up to the root.
     */
    public static List<NavDestination> hierarchy(NavDestination node) {
        // Walks getParent links until null: a destination in a nested graph gives [destination,
        // nested graph, root], and a null node gives an empty list.
        List<NavDestination> chain = new ArrayList<>();
        for (NavDestination current = node; current != null; current = current.getParent()) {
            chain.add(current);
        }
        return chain;
    }

    public KeyListener wrapKeyListener(KeyListener listener) {
        return listener;
    }

    public void updateTransformation() {
    }

    public boolean processSpannable(Spannable spannable) {
        return false;
    }

    public InputConnection wrapInputConnection(InputConnection connection, EditorInfo info) {
        return connection;
    }

    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Turns a profile installer result code into its name and logs it; codes 6 to 8 go to the
     * error log with data cast to Throwable, so data must be a Throwable or null for them.
     * Unmatched codes such as 9 log an empty text.
     */
    public void onResultReceived(int code, Object data) {
        String result;
        switch (code) {
            case 1:
                result = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                result = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                result = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                result = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                result = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                result = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                result = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                result = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                result = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                result = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                result = "";
                break;
        }
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", result);
        } else {
            Log.e("ProfileInstaller", result, (Throwable) data);
        }
    }

    public void setEnabled(boolean enabled) {
    }

    public void setAllCaps(boolean allCaps) {
    }

    public void setReplaceAll(boolean replaceAll) {
    }

    /**
     * CardView gives the padding to its background as the shadow space and updates its own
     * padding only when compat padding is on.
     */
    public void setPadding(CardView cardView, float padding) {
        cardView.setMaxCardElevation(padding);
    }

    public void release() {
    }
}
