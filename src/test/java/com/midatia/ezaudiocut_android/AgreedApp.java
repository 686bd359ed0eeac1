package com.midatia.ezaudiocut_android;

import android.content.ComponentName;
import android.content.Context;

import androidx.core.content.FileProvider;

import com.midatia.core.RMService.RMRecPlayService;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * A new start of the app by a user who has accepted the agreement, with an empty library. Each test
 * has a new app and new folders, but FileProvider's path cache and the database helper are
 * process-wide statics: the cache is cleared and the tables emptied, as on a new install.
 */
final class AgreedApp {
    /**
     * Clears FileProvider's cache and the library tables so each test starts like a new install
     * with the agreement accepted, then returns the application.
     */
    static EZAlbeTiaAPP start() {
        try {
            ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        EZAlbeTiaAPP app = (EZAlbeTiaAPP) RuntimeEnvironment.getApplication();
        // Written with commit, at once, so the flag is stored before onCreate runs.
        app.getSharedPreferences("localUserInfo", Context.MODE_PRIVATE).edit().putBoolean("haveAgreenPrivacy", true).commit();
        // The flag is cleared before onCreate runs again on the process's application object.
        app.bInitFinished = false;
        app.onCreate();
        // The database helper outlives the test, so earlier tests' rows are deleted here. Both
        // tables end empty.
        for (RMAudioListModel row : app.getAudioListDao().allModels()) app.getAudioListDao().delete(row);
        RMClipsListModelDAO clips = new RMClipsListModelDAO(app);
        for (RMClipListModel row : clips.allModels()) clips.delete(row);
        return app;
    }

    /** The editor binds the play service; Robolectric hands its binder on as the system would. */
    static void bindPlayService(EZAlbeTiaAPP app) {
        RMRecPlayService player = Robolectric.setupService(RMRecPlayService.class);
        // Any bindService for this component gets the service's own binder, as a real bind would.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RMRecPlayService.class), player.onBind(null));
    }

    /**
     * Any declared field, private ones too, made readable. Throws if the class has no field of
     * that name.
     */
    static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
