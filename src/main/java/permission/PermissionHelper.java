package permission;

import compat.RationaleApi31;
import compat.RationaleApi32;
import compat.RationaleLegacy;

import sequence.Flow;
import sequence.FlowExtensions;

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

import androidx.cardview.widget.CardView;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import viewmodel.CreationExtras;
import viewmodel.CreationExtrasEmpty;

import graph.GraphNode;
import graph.NodeFunction;

import cardview.CardBackground;
import cardview.CardMath;

import widget.CardDelegate;

import installer.ResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 权限 工具类，单例
 */
public class PermissionHelper implements ResultCallback {
    /**
     * Both fields are volatile so double-checked locking never sees a half-built object.
     */
    public static volatile PermissionHelper instance;
    /**
     * Callbacks keyed by request code, filled by PermissionRequest.requestPermissions.
     */
    public static volatile SparseArray<PermissionCallback> callbacks;

    public PermissionHelper() {
    }

    public PermissionHelper(int[] specs, ValueAnimator animator) {
    }

    public static PermissionHelper getInstance() {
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
     * Routes a permission result to the callback registered under its code. Makes no call at all
     * for code 0, an unknown code or an empty permission list.
     */
    public static void dispatchPermissionResult(int code, Activity activity, int[] grantResults, String[] permissions) {
        if (code == 0) return;
        if (callbacks == null || callbacks.size() == 0) return;
        PermissionCallback callback = callbacks.get(code);
        if (callback == null) return;
        if (permissions.length <= 0) return;
        // A null result array counts every permission as denied and needing a prompt.
        if (grantResults == null) {
            if (!callback.onDismissAsk(code, Arrays.asList(permissions))) {
                callback.onPermissionsDismiss(code, Arrays.asList(permissions));
            }
            return;
        }
        // Results shorter than the permission list cannot be paired by index, so the whole result
        // is dropped.
        if (grantResults.length < permissions.length) return;
        List<String> acceptPermissions = new ArrayList<>();
        List<String> dismissPermissions = new ArrayList<>();
        List<String> askPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                acceptPermissions.add(permission);
                continue;
            }
            dismissPermissions.add(permission);
            // && binds tighter than ||. Below API 33, POST_NOTIFICATIONS always lands in the ask
            // list. Any other denied permission lands there when the rationale check for this API
            // level returns false.
            int sdk = Build.VERSION.SDK_INT;
            // Denied permissions for which no rationale should be shown
            if (sdk < Build.VERSION_CODES.TIRAMISU && TextUtils.equals(Manifest.permission.POST_NOTIFICATIONS, permission)
                    || (sdk >= 32
                    ? !RationaleApi32.shouldShowRationale(activity, permission)
                    : sdk == 31
                    ? !RationaleApi31.shouldShowRationale(activity, permission)
                    : !RationaleLegacy.shouldShowRationale(activity, permission))) {
                askPermissions.add(permission);
            }
        }
        // If onDismissAsk returns true, onPermissionsDismiss is not called for this result.
        boolean interceptPermissionDismiss = false;
        if (!askPermissions.isEmpty()) {
            interceptPermissionDismiss = callback.onDismissAsk(code, askPermissions);
        }

        if (!interceptPermissionDismiss && !dismissPermissions.isEmpty()) {
            callback.onPermissionsDismiss(code, dismissPermissions);
        }

        // Access is reported only when every requested permission was granted. Example: [CAMERA,
        // RECORD_AUDIO] with [GRANTED, DENIED] gives onPermissionsDismiss for RECORD_AUDIO,
        // preceded by onDismissAsk if no rationale applies, and no onPermissionsAccess.
        if (!acceptPermissions.isEmpty() && acceptPermissions.size() == permissions.length) {
            callback.onPermissionsAccess(code);
        }
    }

    /**
     * Uses the owner's default creation extras when it provides them, else the empty extras.
     */
    public static ViewModelProvider createViewModelProvider(ViewModelStoreOwner owner, ViewModelProvider.Factory factory) {
        CreationExtras extras;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            extras = ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras();
        } else {
            extras = CreationExtrasEmpty.INSTANCE;
        }
        return new ViewModelProvider(owner.getViewModelStore(), factory, extras);
    }

    /**
     * Throws ClassCastException if delegate.background is not a CardBackground.
     */
    public static CardBackground getBackground(CardDelegate delegate) {
        return (CardBackground) delegate.background;
    }

    /**
     * Resource ids carry a nonzero package byte in their top 8 bits, e.g. 0x7f010001, and resolve
     * to a name like "pkg:type/entry". Smaller values come back as decimal text, e.g. 42 gives
     * "42".
     */
    public static String getResourceName(DeviceInfo context, int id) {
        String name;
        // Values up to 0xFFFFFF are not resource ids
        if (id <= 16777215) {
            name = String.valueOf(id);
        } else {
            try {
                Context appContext = context.context;
                name = appContext.getResources().getResourceName(id);
            } catch (Resources.NotFoundException e) {
                name = String.valueOf(id);
            }
        }
        return name;
    }

    public static Flow hierarchy(GraphNode node) {
        return FlowExtensions.generate(node, new NodeFunction(5));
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

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void onResultReceived(int code, Object data) {
        String result;
        // Codes without a name here, including 9, log an empty message.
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
        // Codes 6 to 8 are logged as errors, and data must be a Throwable or the cast throws.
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
     * The background is rebuilt only when the padding or either inset flag changed, which avoids
     * needless bounds updates and redraws.
     */
    public void setPadding(CardDelegate delegate, float padding) {
        CardBackground background = getBackground(delegate);
        boolean useCompatPadding = ((CardView) delegate.cardView).getUseCompatPadding();
        boolean preventCornerOverlap = delegate.getPreventCornerOverlap();
        if (padding != background.padding || background.insetForPadding != useCompatPadding
                || background.insetForRadius != preventCornerOverlap) {
            background.padding = padding;
            background.insetForPadding = useCompatPadding;
            background.insetForRadius = preventCornerOverlap;
            background.updateBounds(null);
            background.invalidateSelf();
        }
        // Without compat padding no shadow space is reserved.
        if (!((CardView) delegate.cardView).getUseCompatPadding()) {
            delegate.setShadowPadding(0, 0, 0, 0);
        } else {
            CardBackground current = (CardBackground) delegate.background;
            float currentPadding = current.padding;
            float radius = current.radius;
            // Rounded up so fractional padding never shortchanges the shadow, e.g. 3.2 becomes 4.
            // Opposite sides get the same values.
            int horizontal = (int) Math.ceil(CardMath.horizontalPadding(currentPadding, radius, delegate.getPreventCornerOverlap()));
            int vertical = (int) Math.ceil(CardMath.verticalPadding(currentPadding, radius, delegate.getPreventCornerOverlap()));
            delegate.setShadowPadding(horizontal, vertical, horizontal, vertical);
        }
    }

    public void release() {
    }
}
