/*
 * Turns a single tap on a TimeLineView into a selection edit. The tap becomes a timeline position,
 * and one end of the selection moves there or the whole selection collapses onto it.
 * seekHeadCursor then gets the new begin for the top ruler or the new end for any other ruler.
 * Running playback is stopped around the seek and started again.
 */
package app.bravinix.touch;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.TimeLineView;

import display.DensityUtil;
import media.transport.PlayMode;
import app.ui.BraviNixController;

public final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final TimeLineView timeLine;

    public TouchGestureListener(TimeLineView timeLineView) {
        this.timeLine = timeLineView;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        TimeLineView timeLineView = this.timeLine;
        BraviNixController braviNixController = timeLineView.controller;
        // Position = samplesPerPixel × tap x in dp + unitPos; for example, 100 per pixel, a tap at
        // 50 dp and unitPos 1000 give 6000.
        long pixelsToDp = (long) ((((double) ((BraviNixActivity) braviNixController.activity).samplesPerPixel) * DensityUtil.pxToDp(motionEvent.getX(), (Context) braviNixController.context)) + ((double) ((BraviNixActivity) braviNixController.activity).project.getUnitPos()));
        long totalLength = ((BraviNixActivity) braviNixController.activity).project.getActObjDisplayLen();
        // selectionStart holds getSelEnd() and selectionEnd holds getSelBegin(); setSelRange below
        // receives selectionEnd first, matching this read order.
        long selectionStart = ((BraviNixActivity) braviNixController.activity).project.getSelEnd();
        long selectionEnd = ((BraviNixActivity) braviNixController.activity).project.getSelBegin();
        long viewOffset = ((BraviNixActivity) braviNixController.activity).project.getUnitPos();
        long fitZoomToViewWidth = ((BraviNixActivity) braviNixController.activity).fitZoomToViewWidth() + viewOffset;
        if (totalLength != 0) {
            boolean wasPlaying = false;
            // 選択範囲が表示範囲内に収まっていない、または空のとき true
            boolean selectionNotVisible = selectionStart >= fitZoomToViewWidth || selectionStart <= viewOffset || selectionEnd <= viewOffset || selectionEnd >= fitZoomToViewWidth || selectionStart == selectionEnd;
            // Clamped into [0, totalLength], so taps before the start or past the end land on
            // those bounds.
            long min = Math.min(Math.max(0, pixelsToDp), totalLength);
            // Mode 0 moves the begin value (selectionEnd) unless the tap is at or past the end;
            // other modes mirror this for the end value. Example: begin 2000, end 5000, mode 0. A
            // tap at 3000 makes begin 3000. A tap at 6000 changes nothing if the selection is
            // visible and non-empty; otherwise both ends become 6000.
            if (timeLineView.mode == 0) {
                if (min >= selectionStart) {
                    if (!selectionNotVisible) {
                        return super.onSingleTapUp(motionEvent);
                    }
                    selectionStart = min;
                    selectionEnd = selectionStart;
                } else {
                    selectionEnd = min;
                }
            } else if (min <= selectionEnd) {
                if (!selectionNotVisible) {
                    return super.onSingleTapUp(motionEvent);
                }
                selectionStart = min;
                selectionEnd = selectionStart;
            } else {
                selectionStart = min;
            }
            ((BraviNixActivity) braviNixController.activity).project.setSelRange(selectionEnd, selectionStart);
            ((BraviNixActivity) braviNixController.activity).getClass();
            if (BraviNixActivity.getMode() == PlayMode.PLAY) {
                wasPlaying = true;
            }
            if (wasPlaying) {
                ((BraviNixActivity) braviNixController.activity).stopPlayback();
            }
            BraviNixActivity braviNixActivity = (BraviNixActivity) braviNixController.activity;
            // Reads the selection back after setSelRange: begin for the top ruler, end for any
            // other.
            if (timeLineView == braviNixActivity.topTimeLine) {
                pixelsToDp = braviNixActivity.project.getSelBegin();
            } else {
                pixelsToDp = braviNixActivity.project.getSelEnd();
            }
            ((BraviNixActivity) braviNixController.activity).seekHeadCursor(pixelsToDp);
            if (wasPlaying) {
                ((BraviNixActivity) braviNixController.activity).restartPlaybackAtPosition();
                ((BraviNixActivity) braviNixController.activity).startPlayback();
            }
            ((BraviNixActivity) braviNixController.activity).refreshAllViews();
        }
        return super.onSingleTapUp(motionEvent);
    }
}
