/*
 * Pre-draw hook whose action depends on kind. Kind 0 calls u(0) on a CoordinatorLayout target,
 * kind 1 delivers a view's resolved size to waiting image requests, and any other kind keeps a
 * floating button's rotation in sync. target must be the type its kind expects, since each branch
 * casts it. Every branch returns true, so drawing is never cancelled.
 */
package coordinator;

import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.image.SizeCallback;
import app.image.ViewSizeResolver;
import fab.FloatingButtonHelper;
import request.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    public final int kind;

    public final Object target;

    public PreDrawListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public PreDrawListener(final ViewSizeResolver resolver) {
        super();
        kind = 1;
        // Held weakly so this listener does not keep the resolver alive; once it is collected,
        // onPreDraw only returns true.
        this.target = new WeakReference<>(resolver);
    }

    @Override
    public boolean onPreDraw() {

        switch (kind) {
            case 0: {
                ((CoordinatorLayout) target).u(0);
                return true;
            }
            case 1: {
                if (Log.isLoggable("ViewTarget", Log.VERBOSE))
                    Log.v("ViewTarget", "OnGlobalLayoutListener called attachStateListener=" + this);
                ViewSizeResolver resolver = (ViewSizeResolver) ((WeakReference) target).get();

                // Skips all work until the resolver exists and has pending callbacks.
                if (resolver != null && !resolver.callbacks.isEmpty()) {
                    int paddingLeft = resolver.view.getPaddingLeft();
                    int paddingRight = resolver.view.getPaddingRight();
                    ViewGroup.LayoutParams layoutParams = resolver.view.getLayoutParams();
                    // Each axis is resolved from the view's current size, its layout param (0 when
                    // there are none) and the summed padding on that axis.
                    int currentWidth = resolver.resolveDimension(resolver.view.getWidth(),
                            layoutParams != null ? layoutParams.width : 0,
                            paddingRight + paddingLeft);
                    int paddingTop = resolver.view.getPaddingTop();
                    int paddingBottom = resolver.view.getPaddingBottom();
                    ViewGroup.LayoutParams layoutParams2 = resolver.view.getLayoutParams();
                    int currentHeight = resolver.resolveDimension(resolver.view.getHeight(),
                            layoutParams2 != null ? layoutParams2.height : 0,
                            paddingBottom + paddingTop);

                    // 宽高都确定后通知等待中的回调，并移除监听
                    if ((currentWidth > 0 || currentWidth == Integer.MIN_VALUE) && (currentHeight > 0 || currentHeight == Integer.MIN_VALUE)) {
                        // Iterates over a copy so a callback may change resolver.callbacks during
                        // onSizeReady; every callback must be an ImageRequest.
                        Iterator<SizeCallback> iterator = new ArrayList<SizeCallback>(resolver.callbacks).iterator();

                        while (iterator.hasNext()) {
                            SizeCallback callback = iterator.next();
                            ((ImageRequest) callback).onSizeReady(currentWidth, currentHeight);
                        }

                        ViewTreeObserver observer = resolver.view.getViewTreeObserver();
                        if (observer.isAlive()) {
                            // Removes the listener stored in resolver.preDrawListener, and only
                            // while the observer is alive, since a dead observer throws on
                            // removal.
                            observer.removeOnPreDrawListener(resolver.preDrawListener);
                        }

                        // With callbacks cleared, later pre-draw passes skip the size block above.
                        resolver.preDrawListener = null;
                        resolver.callbacks.clear();
                    }

                }
                return true;
            }
            default: {
                // 视图旋转变化时同步
                FloatingButtonHelper helper = (FloatingButtonHelper) target;
                float rotation = helper.view.getRotation();
                // Exact float compare, so applyRotation runs only on frames where the rotation
                // actually changed.
                if (helper.rotation != rotation) {
                    helper.rotation = rotation;
                    helper.applyRotation();
                }
                return true;
            }
        }
    }

}
