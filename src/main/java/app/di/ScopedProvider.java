/*
 * Memoizes another provider. The first get calls the delegate under a lock, stores the result and
 * drops the delegate, and later gets return the stored value without locking.
 */
package app.di;

import javax.inject.Provider;

public final class ScopedProvider implements Provider {
    /**
     * A private sentinel, so a null result from the delegate is still cached.
     */
    public static final Object UNINITIALIZED = new Object();
    public volatile Provider delegate;
    public volatile Object instance = UNINITIALIZED;

    public static Provider of(ProviderSource delegate) {
        if ((Object) delegate instanceof ScopedProvider) {
            return delegate;
        }
        ScopedProvider provider = new ScopedProvider();
        provider.delegate = delegate;
        return provider;
    }

    // Double-checked locking: the delegate is queried once, then released.
    @Override
    public final Object get() {
        Object localInstance = this.instance;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = this.instance;
                if (localInstance == UNINITIALIZED) {
                    localInstance = this.delegate.get();
                    // A reentrant call on the same thread may store a value first, and a different
                    // result from the outer call is treated as a circular dependency.
                    Object currentInstance = this.instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != localInstance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning different results: " + currentInstance + " & " + localInstance + ". This is likely due to a circular dependency.");
                    }

                    this.instance = localInstance;
                    this.delegate = null;
                }
            }
        }

        return localInstance;
    }
}
