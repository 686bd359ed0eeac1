/*
 * Forwards nearly every Drawable query and setting to a single wrapped child drawable, so a
 * subclass can change just the methods not marked final, such as drawing, visibility, hotspots and
 * intrinsic size. The constructor installs the wrapper as the child's callback. The child's
 * invalidate and schedule requests then come back through invalidateDrawable, scheduleDrawable and
 * unscheduleDrawable and are re-issued as this drawable's own, reaching whatever callback holds
 * the wrapper. Bounds and level changes arrive through onBoundsChange and onLevelChange and are
 * pushed down to the child.
 */
package app.drawable;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import compat.DrawableSupport;

public abstract class WrappedDrawable extends Drawable implements Drawable.Callback {
    /**
     * Set by the constructor; nearly every method dereferences it, so constructing with null makes
     * those calls throw NullPointerException.
     */
    public Drawable wrapped;

    @Override // android.graphics.drawable.Drawable
    public final int getMinimumHeight() {
        return this.wrapped.getMinimumHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final int getMinimumWidth() {
        return this.wrapped.getMinimumWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean getPadding(Rect padding) {
        return this.wrapped.getPadding(padding);
    }

    @Override // android.graphics.drawable.Drawable
    public final int[] getState() {
        // Reports the child's state array rather than any state stored on this wrapper.
        return this.wrapped.getState();
    }

    @Override // android.graphics.drawable.Drawable
    public final Drawable getCurrent() {
        return this.wrapped.getCurrent();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTint(int tintColor) {
        // Tint calls are routed through DrawableSupport with the child as target, so the tint
        // lands on the child rather than on this wrapper.
        DrawableSupport.setTint(this.wrapped, tintColor);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTintList(ColorStateList tint) {
        DrawableSupport.setTintList(this.wrapped, tint);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setTintMode(PorterDuff.Mode tintMode) {
        DrawableSupport.setTintMode(this.wrapped, tintMode);
    }

    /**
     * Detaches any previous child before adopting the new one, then registers this as the child's
     * callback. Without that registration, the child's redraw and animation requests would not
     * reach this wrapper's own callback.
     */
    public WrappedDrawable(Drawable d) {
        Drawable drawable = this.wrapped;
        if (drawable != null) {
            drawable.setCallback(null);
        }
        this.wrapped = d;
        Drawable drawable2 = this.wrapped;
        if (drawable2 != null) {
            drawable2.setCallback(this);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public boolean setVisible(boolean visible, boolean restart) {
        return super.setVisible(visible, restart) || this.wrapped.setVisible(visible, restart);
    }

    @Override // android.graphics.drawable.Drawable
    public void setHotspotBounds(int left, int top, int right, int bottom) {
        DrawableSupport.setHotspotBounds(this.wrapped, left, top, right, bottom);
    }

    @Override // android.graphics.drawable.Drawable
    public void setHotspot(float x, float y) {
        DrawableSupport.setHotspot(this.wrapped, x, y);
    }

    @Override // android.graphics.drawable.Drawable
    public void draw(Canvas canvas) {
        // Draws only the child; its bounds were copied in onBoundsChange, so it fills the same
        // rectangle as this wrapper.
        this.wrapped.draw(canvas);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void invalidateDrawable(Drawable who) {
        // The who argument is ignored: any invalidation from the child becomes an invalidation of
        // the whole wrapper.
        invalidateSelf();
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getChangingConfigurations() {
        return this.wrapped.getChangingConfigurations();
    }

    @Override // android.graphics.drawable.Drawable
    public final void onBoundsChange(Rect bounds) {
        // Reached through setBounds on this wrapper; copying the rectangle keeps the child's
        // bounds equal, e.g. setBounds(0, 0, 48, 48) leaves the child at 0, 0, 48, 48.
        this.wrapped.setBounds(bounds);
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isStateful() {
        return this.wrapped.isStateful();
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean onLevelChange(int level) {
        // Returns the child's setLevel result, so a redraw follows only when the child reports
        // that the level changed its appearance.
        return this.wrapped.setLevel(level);
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.wrapped.getIntrinsicWidth();
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.wrapped.getIntrinsicHeight();
    }

    @Override // android.graphics.drawable.Drawable
    public final Region getTransparentRegion() {
        return this.wrapped.getTransparentRegion();
    }

    @Override // android.graphics.drawable.Drawable
    public final void jumpToCurrentState() {
        this.wrapped.jumpToCurrentState();
    }

    @Override // android.graphics.drawable.Drawable
    public final boolean isAutoMirrored() {
        return this.wrapped.isAutoMirrored();
    }

    @Override // android.graphics.drawable.Drawable
    public final void setChangingConfigurations(int configs) {
        this.wrapped.setChangingConfigurations(configs);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setDither(boolean dither) {
        this.wrapped.setDither(dither);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setFilterBitmap(boolean filter) {
        this.wrapped.setFilterBitmap(filter);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
        this.wrapped.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.Drawable.Callback
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
        this.wrapped.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public final void setAutoMirrored(boolean mirrored) {
        this.wrapped.setAutoMirrored(mirrored);
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        return this.wrapped.getOpacity();
    }
}
