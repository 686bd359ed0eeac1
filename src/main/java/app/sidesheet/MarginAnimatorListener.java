/*
 * Animates a view's horizontal margin frame by frame. The start margin, the animated fraction and
 * 0 go through AnimationMath.interpolate. The result goes to the left margin when the sheet
 * delegate's edge is 0 and to the right margin otherwise.
 */
package app.sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import anim.AnimationMath;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class MarginAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int startMargin;
    public final ViewGroup.MarginLayoutParams params;
    public final View view;
    public final SideSheetBehavior sheet;

    public MarginAnimatorListener(SideSheetBehavior sheet, ViewGroup.MarginLayoutParams params,
                           int startMargin, View view) {
        this.sheet = sheet;
        this.params = params;
        this.startMargin = startMargin;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        OffsetCalculator calc = this.sheet.sheetDelegate;
        float fraction = animation.getAnimatedFraction();
        int startMargin = this.startMargin;
        int margin = AnimationMath.interpolate(startMargin, fraction, 0);
        switch(calc.edge) {
        case 0:
            this.params.leftMargin = margin;
            break;
        default:
            this.params.rightMargin = margin;
            break;
        }
        // Changing the layout params in place does not lay the view out again, so each frame
        // requests it.
        this.view.requestLayout();
    }
}
