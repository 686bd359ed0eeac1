package version;

import com.midatia.ezaudiocut_android.user.UserSession;

/**
 * The "advanced version" test: the app counts as advanced while the user's VIP is active. The
 * banner ad and the free-version limits are skipped for an advanced version.
 */
public final class AdvancedVersionChecker {

    public static boolean isAdvancedVersion() {
        UserSession session = UserSession.getInstance();
        // With no session the app counts as the free version.
        return session != null && session.hasActiveVip();
    }
}
