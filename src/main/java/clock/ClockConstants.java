/*
 * Holds two shared static instances, a TimerSource and a W_2, each built with argument 27.
 */
package clock;

import com.google.android.gms.internal.play_billing.W_2;

import timing.TimerSource;

public abstract class ClockConstants {
    public static final TimerSource defaultTimer = new TimerSource(27, null);
    public static final W_2 defaultSink = new W_2(27);
}
