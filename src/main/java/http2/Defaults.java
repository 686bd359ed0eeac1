/*
 * Exposes one shared Noop instance as a constant of this interface.
 */
package http2;

import listener.Noop;

public interface Defaults {
    public static final Noop instance = new Noop();
}
