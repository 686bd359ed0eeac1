package startup;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

/**
 * Made by the background start-up task once the SDK and SKU set-up is done, and kept in
 * EZAlbeTiaAPP.activityHolder. It holds the application and the ad helper made in initServices,
 * the two objects the Notice_Remove_AD receiver looks at.
 */
public final class AppInitListener {
    public final EZAlbeTiaAPP first;
    public final Object second;

    public AppInitListener(EZAlbeTiaAPP app) {
        this.first = app;
        // adHelper is read once here, so this holds the helper that existed when it was made.
        this.second = app.adHelper;
    }
}
