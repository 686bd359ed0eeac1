package ad;

import java.lang.ref.WeakReference;

/**
 * Holder of the ad SDK's operation helper, kept weakly. This build loads no ad, so nothing sets
 * it and readers find null.
 */
public final class AdOperationHelper {
    /**
     * Held weakly, so the holder never keeps the helper alive; get() may return null as well as
     * the field itself.
     */
    public static WeakReference reference;
}
