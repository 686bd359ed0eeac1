/*
 * Binder interface for the callback; its descriptor is built by turning each dollar sign into a
 * dot.
 */
package app.obtator;

import android.os.IInterface;

public interface UnusedAppRestrictionsCallback extends IInterface {
    String UNUSED_CALLBACK_DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportCallback".replace('$', '.');
}
