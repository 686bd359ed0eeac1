/*
 * An ImageViewTarget that also carries a fixed integer size given at construction.
 */
package app.image;

import android.widget.ImageView;

public final class SizedImageTarget extends ImageViewTarget {

    public final int size;

    public SizedImageTarget(ImageView view, int size) {
        super(view);
        this.size = size;
    }
}
