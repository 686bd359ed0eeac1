/*
 * Only onActivityResumed does any work, and only for kind 0, whose target must be the
 * EZAlbeTiaAPP. Each resume overwrites the stored activity, so app.uiState follows whichever
 * activity came to the front most recently. The other lifecycle callbacks are left empty.
 */
package startup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.common.WeakActivityRef;

/**
 * Activity lifecycle callbacks of the application; kind 0 records the activity that was resumed
 * last in app.uiState, which the main-thread notices are shown on.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final int kind;
    public final Object target;

    public LifecycleCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (kind) {
            case 0: {
                // For kind 0 the target must be the application; any other object throws
                // ClassCastException here.
                EZAlbeTiaAPP app = (EZAlbeTiaAPP) target;
                WeakActivityRef.setActivity(app.uiState, activity);
                return;
            }
            // Any other kind does nothing when an activity resumes.
            default:
                return;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
