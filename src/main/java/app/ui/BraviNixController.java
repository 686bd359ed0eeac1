package app.ui;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.TimeLineView;

import display.DensityUtil;

import android.content.Context;

/**
 * Shared by the two time rulers of the editor: dragging along a ruler moves the selection edge
 * whose handle that ruler draws (mode 0, the top ruler: the begin; mode 1, the bottom one: the end).
 */
public final class BraviNixController {
    public Object activity;
    public Object context;
    public boolean dragging;
    public boolean scrolling;
    public boolean wasPlaying;

    public final void onTimeLineDrag(TimeLineView timeLine, float x) {
        BraviNixActivity editor = (BraviNixActivity) activity;
        if (editor.project == null) {
            return;
        }
        long length = editor.project.getActObjDisplayLen();
        // Touch x goes to dp, then to samples, then is offset by the first visible unit. For
        // example, 100 dp at 441 from unit 1000 gives 45100.
        long position = (long) (DensityUtil.pxToDp(x, (Context) context) * editor.samplesPerPixel) + editor.project.getUnitPos();
        // Clamped to 0..display length.
        position = Math.max(0L, Math.min(length, position));
        long selBegin = editor.project.getSelBegin();
        long selEnd = editor.project.getSelEnd();
        if (timeLine.mode == 0) {
            // The begin never passes the end and the end never passes the begin, so the range
            // stays ordered.
            selBegin = Math.min(position, selEnd);
        } else {
            selEnd = Math.max(position, selBegin);
        }
        editor.project.setSelRange(selBegin, selEnd);
        editor.refreshAllViews();
    }

    /**
     * Scrolls the editor's tracks while a ruler drag is held at an edge: edge 0 scrolls back
     * (left), 1 forward (right), by speed pixels per tick.
     */
    public final void applyTouchEvent(int edge, int speed) {
        BraviNixActivity editor = (BraviNixActivity) activity;
        // Horizontal only; vertical scroll is untouched.
        editor.scrollView.scrollBy(edge == 0 ? -speed : speed, 0);
    }
}
