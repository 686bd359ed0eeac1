/*
 * A FrameLayout with the three standard view constructors, so it can be built in code or inflated
 * from layout XML. Its attach and detach callbacks are final and only call the superclass.
 */
package com.midatia.ad.mob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RMBannerAD extends FrameLayout {
    public RMBannerAD(Context context) {
        super(context);
    }

    /**
     * Inflation from layout XML uses this constructor.
     */
    public RMBannerAD(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Also lets a subclass or caller pass a default style attribute.
     */
    public RMBannerAD(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setupADUnitID(String unitId) {
    }
}
