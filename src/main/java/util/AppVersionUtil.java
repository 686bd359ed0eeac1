package util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads this app's version as shown in the settings screen.
 */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    /** The versionName from the package manager, or "" if the package cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName gives null; callers always get a string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
