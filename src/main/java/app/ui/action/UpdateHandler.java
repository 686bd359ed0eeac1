/*
 * Routes Messages to one of several targets; type fixes both the class that target is cast to and
 * what a message does. Type 0 serves a dialog: button messages carry a DialogInterface listener,
 * and what 1 dismisses the dialog passed in obj. Type 2 ignores message contents and posts a
 * DialogTask to the holder activity's UI thread. Type 3 turns progress counts into a percentage
 * for a progress dialog, and type 4 advances a timeline drag while scaling; other types use
 * Handler's default handling.
 */
package app.ui.action;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.bravinix.touch.TouchState;
import app.ui.BraviNixController;

import backend.AudioSink;

import com.midatia.ezaudiocut_android.ui.bravinix.TimeLineView;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;

import calvoria.DialogHolder;
import calvoria.DialogTask;
import progress.ProgressInfo;

import java.lang.ref.WeakReference;

// Handler shared by several owners; type selects how messages are handled.
public final class UpdateHandler extends Handler {
    public final int type;
    public final Object target;

    /**
     * Bound to the main looper whatever thread constructs it, so progress messages posted from
     * worker threads are handled there.
     */
    public UpdateHandler(AudioSink target) {
        super(Looper.getMainLooper());
        this.type = 3;
        this.target = target;
    }

    /**
     * Uses the calling thread's looper; the dialog is held weakly so queued messages do not keep
     * it reachable, and get() yields null once it has been collected.
     */
    public UpdateHandler(DialogInterface dialogInterface) {
        super();
        this.type = 0;
        this.target = new WeakReference(dialogInterface);
    }

    public UpdateHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (type) {
            case 2: {
                DialogHolder holder = (DialogHolder)this.target;
                if (holder.activity != null) {
                    holder.activity.runOnUiThread(new DialogTask(holder, 1));
                }

                return;
            }
            default: {
                super.dispatchMessage(message);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (type) {
            case 0: {
                // -1, -2 and -3 are the button ids stored by setButton; the dialog handed to
                // onClick is whatever the weak reference still holds and may be null.
                switch (msg.what) {
                    case -3:
                    case -2:
                    case -1:
                        ((DialogInterface.OnClickListener)msg.obj).onClick((DialogInterface)((WeakReference)this.target).get(), msg.what);
                        return;
                    // The dismiss request sent after each button click; obj is the dialog itself,
                    // not the weak reference.
                    case 1:
                        ((DialogInterface)msg.obj).dismiss();
                    default:
                }
                return;
            }
            case 3: {
                if (msg.what != 1) {
                    super.handleMessage(msg);
                    return;
                }

                AudioSink audioSink = (AudioSink)this.target;
                if (audioSink != null) {
                    ProgressInfo progress = (ProgressInfo)msg.obj;
                    // Float division truncated to an int: done 3 of total 8 gives 0.375 × 100 =
                    // 37.5, stored as 37. A total of 0 makes the float NaN or infinite, which the
                    // cast turns into 0 or Integer.MAX_VALUE.
                    int index = (int)((float)progress.done / (float)progress.total * 100.0F);
                    ProgressDialog progressDialog = (ProgressDialog)audioSink.first;
                    Message progressMsg = new Message();
                    progressMsg.what = 1;
                    // The percentage is written before the message is sent, so it is already in
                    // place when the dialog's handler receives what 1.
                    progressDialog.progress = index;
                    progressDialog.handler.sendMessage(progressMsg);
                }

                return;
            }
            case 4: {
                if (msg.what == 1) {
                    TimeLineView timeLineView = (TimeLineView)this.target;
                    // Acts only while dragging, scaling and with a controller attached; otherwise
                    // the message just reaches the default handling below.
                    if (timeLineView.dragging && timeLineView.touchState.isScaling && timeLineView.controller != null) {
                        TouchState touchState = timeLineView.touchState;
                        BraviNixController controller = timeLineView.controller;
                        // Modes 0 and 1 pass the current index to applyTouchEvent unless the
                        // controller is scrolling. In mode 0 while panning the index rises twice
                        // per message, once here and once below, e.g. from 5 to 7; both places cap
                        // it at 30.
                        if (touchState.mode == 0) {
                            int eventIndex = touchState.index;
                            if (!controller.scrolling) {
                                controller.applyTouchEvent(0, eventIndex);
                            }

                            if (touchState.isPanning) {
                                ++touchState.index;
                            }

                            touchState.index = Math.min(touchState.index, 30);
                        } else if (touchState.mode == 1) {
                            int eventIndex = touchState.index;
                            if (!controller.scrolling) {
                                controller.applyTouchEvent(1, eventIndex);
                            }
                        }

                        if (touchState.isPanning) {
                            ++touchState.index;
                        }

                        touchState.index = Math.min(touchState.index, 30);

                        // Runs after the index update for every mode, reporting the touch's
                        // starting Y.
                        timeLineView.controller.onTimeLineDrag(timeLineView, touchState.startY);
                    }
                }

                super.handleMessage(msg);
                return;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }
}
