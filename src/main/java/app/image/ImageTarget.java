/*
 * Callback contract for a receiver of an image load. It tracks its Request, takes size-ready
 * callbacks, and is told when a load starts, fails, is cleared or delivers its resource, on top of
 * lifecycle events.
 */
package app.image;

import android.graphics.drawable.Drawable;

import lifecycle.LifecycleListener;
import request.Request;

public interface ImageTarget extends LifecycleListener {

    void setSizeRequest(SizeReadyCallback callback);
     
    void setRequestListener(Request request);

    Request getRequest();

    void setRequest(SizeReadyCallback callback);

    void onLoadFailed(Drawable errorDrawable);

    void onLoadCleared(Drawable placeholder);
    
    void onLoadStarted(Drawable placeholder);

    void onResourceReady(Object resource);
}
