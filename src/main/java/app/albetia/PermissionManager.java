package app.albetia;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The permission check of PermissionActivity (missing from the first commit; written from that
 * caller): the permissions the manifest asks for that aren't granted yet are kept in permissionList
 * and requested together under request code 6554, whose result PermissionActivity sorts.
 */
public final class PermissionManager {
    /**
     * Refilled by each checkPermissions call. It holds only the permissions still missing at the
     * last check.
     */
    public static final List<String> permissionList = new ArrayList<>();
    public static boolean firstCheckDone;

    private PermissionManager() {
    }

    public static void checkPermissions(Activity activity) {
        // Cleared first, so permissions granted since the last check drop out.
        permissionList.clear();
        String[] requested;
        try {
            requested = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            // If the own package is not found, nothing is requested and the list stays empty.
            return;
        }
        // requestedPermissions is null when the manifest asks for none.
        if (requested == null) return;
        for (String permission : requested) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // When everything is granted nothing is requested, so no result comes back under 6554.
        if (!permissionList.isEmpty()) requestPermissions(activity, permissionList.toArray(new String[0]));
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 6554);
    }
}
