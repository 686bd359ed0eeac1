package holder;

import java.lang.ref.WeakReference;

/**
 * Holder of the ad SDK's activity instance, kept weakly. This build loads no ad, so nothing sets
 * it and the banner retry keeps waiting.
 */
public final class ActivityHolder {
    /**
     * Static and weak: the activity can still be collected, so get() may return null.
     */
    public static WeakReference instanceRef;
}
