/*
 * Relays Drawable.Callback events to one of two receivers selected by mode. In mode 0, a
 * possibly-null Drawable.Callback gets schedule and unschedule calls passed on unchanged. In any
 * other mode, a DrawableHost gets each event as its own invalidateSelf, scheduleSelf or
 * unscheduleSelf call, and the source drawable argument is dropped.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import graphics.DrawableHost;

public final class CallbackDelegate implements Drawable.Callback {
    // Mode 0 forwards to a nullable Drawable.Callback, any other mode to a DrawableHost.
    public final Object target;
    public final int mode;

    /**
     * Always selects mode 1, so every event built through this constructor goes to the host.
     */
    public CallbackDelegate(DrawableHost target) {
        this.mode = 1;
        this.target = target;
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable who) {
        switch (this.mode) {
            case 0:
                return;
            default:
                ((DrawableHost) this.target).invalidateSelf();
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        switch (this.mode) {
            case 0:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                // A null callback turns the request into a no-op instead of throwing.
                if (callback != null) {
                    callback.scheduleDrawable(who, what, when);
                    return;
                }
                return;
            default:
                ((DrawableHost) this.target).scheduleSelf(what, when);
                return;
        }
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        switch (this.mode) {
            case 0:
                Drawable.Callback callback = (Drawable.Callback) this.target;
                if (callback != null) {
                    callback.unscheduleDrawable(who, what);
                    return;
                }
                return;
            default:
                ((DrawableHost) this.target).unscheduleSelf(what);
                return;
        }
    }
}
