/*
 * Minimal contract for a reveal: whether the view counts as revealed, and a way to draw its own
 * content.
 */
package app.reveal;

import android.graphics.Canvas;

public interface RevealView {
   
    boolean isRevealed();
    
    void drawContent(Canvas canvas);
}
