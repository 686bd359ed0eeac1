/*
 * Abstract base for image targets whose reset does nothing and cannot be overridden.
 */
package app.image;

public abstract class BaseImageTarget implements ImageTarget {

    @Override
    public final void reset() {

    }
}
