/*
 * Handles messages on the creating thread's looper, or on the main looper when that thread has
 * none. Message code 1 triggers an availability check against GmsVersion.versionCode. Status codes
 * 1, 2, 3 or 9 then post an error notification, carrying a pending intent built from the
 * resolution intent when one exists.
 */
package S1;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ApiErrorHandler extends b2.HandlerBase {
    public final AvailabilityChecker availability;
    public final Context context;

    public ApiErrorHandler(AvailabilityChecker apiAvailability, Context context) {
        super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), 0);
        this.availability = apiAvailability;
        // Stores the application context rather than the context that was passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        int i = msg.what;
        if (i != 1) {
            // Any message code other than 1 is logged and dropped.
            Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + i);
            return;
        }
        int isGooglePlayServicesAvailable = this.availability.resolveStatus(this.context, GmsVersion.versionCode);
        AtomicBoolean warned = ApiFlags.warned;
        // Any status code other than these four ends here with no notification.
        if (!(isGooglePlayServicesAvailable == 1 || isGooglePlayServicesAvailable == 2 || isGooglePlayServicesAvailable == 3 || isGooglePlayServicesAvailable == 9)) {
            return;
        }
        AvailabilityChecker apiAvailability = this.availability;
        Context context = this.context;
        Intent errorResolutionIntent = apiAvailability.getErrorResolutionIntent(context, isGooglePlayServicesAvailable, "n");
        // Request code 0 is used. The flag 201326592 is 0x0C000000, which is FLAG_IMMUTABLE
        // (0x04000000) plus FLAG_UPDATE_CURRENT (0x08000000).
        apiAvailability.showErrorNotification(context, isGooglePlayServicesAvailable, errorResolutionIntent == null ? null : PendingIntent.getActivity(context, 0, errorResolutionIntent, 201326592));
    }
}
