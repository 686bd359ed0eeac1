/*
 * Holds one shared store and one shared cache; each is created the first time it is requested and
 * then reused.
 */
package app.config;

import cache.Cache;
import com.google.android.gms.internal.play_billing.W_2;
import store.Store;

public final class ServiceLocator {

    public static final ServiceLocator INSTANCE = new ServiceLocator();

    public int mode;

    public int flags;

    public String label;

    public Store store;

    public Cache cache;

    /**
     * Both getters lock on the class object, and the inner null check stops a thread that waited
     * on the lock from building a second store.
     */
    public Store getStore() {
        // double checked locking
        if (store == null) {
            synchronized(ServiceLocator.class) {
                if (store == null) {
                    store = new W_2(24);
                }
            }
        }
        return store;
    }

    public Cache getCache() {
        // double checked locking
        if (cache == null) {
            synchronized(ServiceLocator.class) {
                if (cache == null) {
                    cache = new Cache();
                }
            }
        }
        // callers get the shared instance
        return cache;
    }
}
