/*
 * Gets an activity's back-event dispatcher, registers a wrapper built around an ActivityDelegate
 * on it, and unregisters it later. The wrapper returned by registration is the handle the caller
 * must keep and pass back to unregister.
 */
package app.ui.action;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Objects;

import backcompat.BackCallbackApi;

public abstract class BackInvokedCompat {

    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    /**
     * The dispatcher is typed Object and cast, so any other kind of object fails with
     * ClassCastException. A null delegate fails before anything is registered.
     */
    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, ActivityDelegate enabledCallback) {
        Objects.requireNonNull(enabledCallback);
        final androidx.activity.t_2 callbackWrapper = new androidx.activity.t_2(1, enabledCallback);
        BackCallbackApi.register((OnBackInvokedDispatcher) dispatcher, callbackWrapper);
        return callbackWrapper;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback callback1 = BackCallbackApi.asCallback(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(callback1);
    }
}
