/*
 * Draws a reveal-capable view: first the view's own content, then an optional full-size scrim and
 * an overlay drawable centred on the reveal point. It keeps its own RevealInfo, in which a radius
 * of Float.MAX_VALUE marks a circle that covers the whole view. setRevealInfo writes that sentinel
 * and getRevealInfoCopy turns it back into a real distance. The setters invalidate the view so the
 * next draw picks up their changes.
 */
package app.reveal;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import payment.util.PropertyFiles;

public final class RevealDelegate {

    public RevealInfo revealInfo;

    public Drawable overlayDrawable;
    public final RevealView widget;
    public final View view;
    public final Paint scrimPaint;

    public RevealDelegate(RevealView view) {
        this.widget = view;

        // The widget passed in must also be a View, or this cast throws.
        this.view = (View) view;

        // Clears the will-not-draw flag so the platform runs the view's drawing code, which
        // ViewGroups skip by default.
        this.view.setWillNotDraw(false);

        new Path();
        new Paint(7);
        this.scrimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A transparent scrim is skipped in drawReveal, so nothing is tinted until setScrimColor
        // gives the colour some alpha.
        this.scrimPaint.setColor(Color.TRANSPARENT);
    }

    public final void drawReveal(Canvas canvas) {
         // After the negation, revealNone is true when there is no reveal info or the radius is
         // the full-view sentinel.
         boolean revealNone = revealInfo == null || revealInfo.radius == Float.MAX_VALUE ? false : true;
         revealNone =!revealNone;

         final Paint scrimPaint = this.scrimPaint;
         final RevealView widget = this.widget;
         final View view = this.view;
         if (revealNone) {
             widget.drawContent(canvas);
             if (Color.alpha(scrimPaint.getColor()) != 0) {
                 canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
             }
         } else {
             widget.drawContent(canvas);
             if (Color.alpha(scrimPaint.getColor()) != 0) {
                 canvas.drawRect(0, 0, view.getWidth(), view.getHeight(), scrimPaint);
             }
         }

         final Drawable overlayDrawable = this.overlayDrawable;
         RevealInfo revealInfo = this.revealInfo;
         if (overlayDrawable != null && revealInfo != null) {

             final Rect overlayBounds = overlayDrawable.getBounds();
             // Shifts the canvas so a drawable with bounds at the origin is centred on the reveal
             // point. For example, centre (100, 80) with 40 by 20 bounds translates by (80, 70).
             // The reverse translate restores the canvas for later drawing.
             final float translateX = revealInfo.centerX - overlayBounds.width() / 2f;
             final float translateY =  revealInfo.centerY - overlayBounds.height() / 2f;

             canvas.translate(translateX, translateY);
             overlayDrawable.draw(canvas);
             canvas.translate(-translateX, -translateY);
         }
    }

    public final RevealInfo getRevealInfoCopy() {
        if (revealInfo == null) {
            return null;
        }

        RevealInfo out = new RevealInfo(revealInfo);

        // Only the copy gets a concrete radius; the held info keeps the sentinel.
        if (out.radius == Float.MAX_VALUE) {
            out.radius = PropertyFiles.distanceToFurthestCorner(out.centerX, out.centerY,
                    view.getWidth(), view.getHeight());
        }
        return out;
    }

    public final boolean isRevealComplete() {
        // Complete means the widget reports itself revealed and no partial circle is set.
        return widget.isRevealed() && (revealInfo == null || revealInfo.radius == Float.MAX_VALUE);
    }
    
    public final void setOverlayDrawable(Drawable drawable) {
        overlayDrawable = drawable;
        view.invalidate();
    }

    public final void setScrimColor(int color) {
        scrimPaint.setColor(color);
        view.invalidate();
    }
 
    public final void setRevealInfo(RevealInfo revealInfo) {

        final View view = this.view;
        if (revealInfo == null) {
            this.revealInfo = null;
        } else {
            // When info is already held, its fields are overwritten in place instead of storing
            // the caller's object.
            if (this.revealInfo == null) {
                this.revealInfo = new RevealInfo(revealInfo);
            } else {
                this.revealInfo.centerX = revealInfo.centerX;
                this.revealInfo.centerY = revealInfo.centerY;
                this.revealInfo.radius = revealInfo.radius;
            }

            final float epsilon = 0.0001f;
            // A radius that reaches the furthest-corner distance, allowing 0.0001 for float error,
            // is stored as Float.MAX_VALUE. The check uses the current view size, which is 0 by 0
            // before layout.
            if (revealInfo.radius + epsilon >= PropertyFiles.distanceToFurthestCorner(revealInfo.centerX, revealInfo.centerY, view.getWidth(), view.getHeight())) {
                this.revealInfo.radius = Float.MAX_VALUE;
            }
        }
         view.invalidate();
    }
}
