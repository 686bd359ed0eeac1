/*
 * Feeds a StateMonitor with a state that is 1 or 2, taken from one of two sources chosen by the
 * constructor: power-save mode from PowerManager, or day versus night from the last known location
 * and computed sunrise and sunset. The kind field set by each constructor selects the broadcast
 * filter and the branch getState takes. For the location source, the day/night answer is cached in
 * a DaylightCache held by that source and recomputed only once its nextUpdate time has passed.
 */
package app.ui.action;

import android.content.Context;
import android.content.IntentFilter;
import android.location.Location;
import android.os.PowerManager;
import android.support.v4.media.session.j_2;
import android.util.Log;

import java.util.Calendar;

import util.Base64Decoder;

public final class SystemStateMonitor extends StateMonitor {
    // 0 follows the power-save mode, 1 follows sunrise and sunset
    public final int kind;
    public final ActivityDelegate owner;
    /**
     * Holds a PowerManager when kind is 0 and the location source when kind is 1; getState casts
     * it by kind.
     */
    public final Object target;

    public SystemStateMonitor(ActivityDelegate onStateChanged, Context context) {
        super(onStateChanged);
        this.kind = 0;
        this.owner = onStateChanged;
        // Looks up the service through the application context rather than the passed one and
        // casts the result to PowerManager.
        this.target = (PowerManager) context.getApplicationContext().getSystemService("power");
    }

    public SystemStateMonitor(ActivityDelegate onStateChanged, j_2 locationSource) {
        super(onStateChanged);
        this.kind = 1;
        this.owner = onStateChanged;
        this.target = locationSource;
    }

    @Override
    public final IntentFilter getIntentFilter() {
        // Kind 0 listens only for power-save changes. Any other kind listens for time changes,
        // time zone changes and the per-minute tick, because the day/night answer depends on the
        // clock.
        switch (this.kind) {
            case 0:
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                return intentFilter;
            default:
                IntentFilter intentFilter2 = new IntentFilter();
                intentFilter2.addAction("android.intent.action.TIME_SET");
                intentFilter2.addAction("android.intent.action.TIMEZONE_CHANGED");
                intentFilter2.addAction("android.intent.action.TIME_TICK");
                return intentFilter2;
        }
    }

    @Override
    public final int getState() {
        boolean isNight;
        int mode = this.kind;
        Object source = this.target;
        int nightState = 2;
        switch (mode) {
            case 0:
                // Returns 2 while power-save mode is on and 1 otherwise.
                return !ZoomListener.isPowerSaveMode((PowerManager) source) ? 1 : 2;
            default:
                j_2 locationSource = (j_2) source;
                DaylightCache cache = (DaylightCache) locationSource.d;
                // Reuses the cached answer until nextUpdate, so the location lookup and sun
                // calculation run at most once per cache period.
                if (cache.nextUpdate > System.currentTimeMillis()) {
                    isNight = cache.isNight;
                } else {
                    Object context = locationSource.b;
                    // The network fix is read only when coarse-location permission is granted
                    // (checkPermission returns 0); the GPS fix below needs fine-location
                    // permission.
                    Location networkLocation = (Base64Decoder.checkPermission((Context) context, "android.permission.ACCESS_COARSE_LOCATION") != 0 || (networkLocation = locationSource.B("network")) == null) ? null : networkLocation;
                    Location bestLocation = Base64Decoder.checkPermission((Context) context, "android.permission.ACCESS_FINE_LOCATION") == 0 ? locationSource.B("gps") : null;
                    // prefer the GPS fix unless the network fix is newer
                    if (!((bestLocation == null || networkLocation == null) ? bestLocation != null : bestLocation.getTime() > networkLocation.getTime())) {
                        bestLocation = networkLocation;
                    }
                    // With no fix at all, falls back to a fixed window and does not touch the
                    // cache. Calendar field 11 is HOUR_OF_DAY, so hours 6 to 21 give 1 and any
                    // other hour gives 2.
                    if (bestLocation == null) {
                        Log.i("TwilightManager", "Could not get last known location. This is probably because the app does not have any location permissions. Falling back to hardcoded sunrise/sunset values.");
                        int hour = Calendar.getInstance().get(11);
                        if (hour >= 6 && hour < 22) {
                            return 1;
                        }
                        return 2;
                    }
                    DaylightCache updatedCache = (DaylightCache) locationSource.d;
                    long currentTimeMillis = System.currentTimeMillis();
                    // The calculator is a lazily created shared instance whose fields hold the
                    // result of its latest calculate call, so each read must follow the matching
                    // call.
                    if (SunCalculator.instance == null) {
                        SunCalculator.instance = new SunCalculator();
                    }
                    SunCalculator calculator = SunCalculator.instance;
                    long nextUpdate;
                    // Runs for yesterday, then today, keeping today's state, sunrise and sunset;
                    // the third run, for tomorrow, supplies tomorrow's sunrise as the default next
                    // change.
                    calculator.calculate(bestLocation.getLatitude(), bestLocation.getLongitude(), currentTimeMillis - 86400000);
                    calculator.calculate(bestLocation.getLatitude(), bestLocation.getLongitude(), currentTimeMillis);
                    Location location = bestLocation;
                    // Calculator state 1 counts as night.
                    boolean night = calculator.state == 1;
                    long sunrise = calculator.sunrise;
                    long sunset = calculator.sunset;
                    calculator.calculate(location.getLatitude(), location.getLongitude(), currentTimeMillis + 86400000);
                    long nextChange = calculator.sunrise;
                    // If either time is -1, the next check comes 12 hours later. Otherwise it
                    // comes one minute after the next transition. For example, at 14:00 with
                    // sunrise 06:00 and sunset 19:00, the next update is 19:01.
                    if (sunrise != -1 && sunset != -1) {
                        if (currentTimeMillis > sunset) {
                            // after sunset the next change is tomorrow's sunrise
                        } else if (currentTimeMillis > sunrise) {
                            nextChange = sunset;
                        } else {
                            nextChange = sunrise;
                        }
                        nextUpdate = nextChange + 60000;
                    } else {
                        nextUpdate = currentTimeMillis + 43200000;
                    }
                    updatedCache.isNight = night;
                    updatedCache.nextUpdate = nextUpdate;
                    // cache and updatedCache both come from locationSource.d, so this reads the
                    // value just stored.
                    isNight = cache.isNight;
                }
                if (isNight) {
                    return nightState;
                }
                return 1;
        }
    }

    @Override
    public final void dispatchUpdate() {
        // Both kinds make the same call, asking the owner to update its mode with both flags true.
        switch (this.kind) {
            case 0:
                this.owner.updateMode(true, true);
                return;
            default:
                this.owner.updateMode(true, true);
                return;
        }
    }
}
