/*
 * Keeps a weak reference to one activity so holding it does not keep that activity alive, plus a
 * static application field.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.Activity;
import android.app.Application;

import java.lang.ref.WeakReference;

public final class WeakActivityRef {
    /**
     * Static and volatile, so one value is shared by every instance and a write from one thread is
     * seen by others.
     */
    public static volatile Application application;
    public WeakReference activityRef;

    public WeakActivityRef(int kind) {
    }

    /**
     * Does nothing when the same activity is already held. Otherwise it clears any older reference
     * before wrapping the new activity, so this holder keeps at most one reference.
     */
    public static void setActivity(WeakActivityRef weakActivityRef, Activity activity) {
        WeakReference weakReference = weakActivityRef.activityRef;
        if (weakReference != null) {
            if (weakReference.get() == activity) {
                return;
            } else {
                weakActivityRef.activityRef.clear();
            }
        }
        weakActivityRef.activityRef = new WeakReference(activity);
    }
}
