/*
 * Base callback for the outcome of a permission request, with each hook given the request code;
 * PermissionHelper.dispatchPermissionResult picks which hooks run for a result.
 */
package permission;

import android.text.TextUtils;

import java.util.List;

/**
 * 权限请求结果回调
 */
public abstract class PermissionCallback {

    //用户行为得到的全部权限
    public void onPermissionsAccess(int requestCode) {
        String log = "onPermissionsAccess：" + "code =" + requestCode;
        if (TextUtils.isEmpty(log)) return;
    }

    //被拒绝的权限(用户行为，需要再次提示)
    public void onPermissionsDismiss(int requestCode, List<String> dismiss) {
        String log = "onPermissionsDismiss：" + "code =" + requestCode + " " + dismiss.toString();
        if (TextUtils.isEmpty(log)) return;
    }

    //被拒绝的权限(系统行为，需要再次提示)
    public boolean onDismissAsk(int requestCode, List<String> permissionsAsk) {
        String log = "onDismissAsk：" + "code =" + requestCode + " " + permissionsAsk.toString();
        if (TextUtils.isEmpty(log)) return false;
        // Returning true stops dispatchPermissionResult from also calling onPermissionsDismiss for
        // the same result.
        return false;
    }
}
