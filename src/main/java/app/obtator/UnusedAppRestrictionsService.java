/*
 * Binder interface for the service; its descriptor is built by turning each dollar sign into a
 * dot.
 */
package app.obtator;

import android.os.IInterface;

public interface UnusedAppRestrictionsService extends IInterface {
    String UNUSED_SERVICE_DESCRIPTOR = "androidx$core$app$unusedapprestrictions$IUnusedAppRestrictionsBackportService".replace('$', '.');
}
