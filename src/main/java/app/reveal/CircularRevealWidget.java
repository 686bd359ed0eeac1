/*
 * Contract for a RevealView whose reveal circle, scrim colour and overlay drawable can be set and
 * read, plus hooks to build and clear the reveal.
 */
package app.reveal;

import com.google.android.material.circularreveal.CircularRevealWidget.RevealInfo;
import android.graphics.drawable.Drawable;

public interface CircularRevealWidget extends RevealView {

    void setRevealInfo(RevealInfo info);

    RevealInfo getRevealInfo();

    void setCircularRevealOverlayDrawable(Drawable drawable);

    void setCircularRevealScrimColor(int color);

    int getCircularRevealScrimColor();

    void buildReveal();

    void clearReveal();

}
