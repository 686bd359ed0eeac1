/*
 * Handles Handler messages for a TrackViewScrollView. Only code 1 acts, and only once a fling has
 * come to rest: flinging is set, touching is clear and isScrolling() is false. It then calls the
 * activity's scrollToCursor, reached through the scroll listener.
 */
package app.bravinix.touch;

import android.os.Handler;
import android.os.Message;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.bravinix.TrackViewScrollView;

import scroll.ClipEditScrollListener;

public final class ScrollHandlerCallback implements Handler.Callback {
    public final TrackViewScrollView trackView;

    public ScrollHandlerCallback(TrackViewScrollView trackViewScrollView) {
        this.trackView = trackViewScrollView;
    }

    @Override
    public final boolean handleMessage(Message message) {
        if (message.what == 1) {
            TrackViewScrollView trackViewScrollView = this.trackView;
            if (trackViewScrollView.flinging && !trackViewScrollView.touching && !trackViewScrollView.isScrolling()) {
                ((BraviNixActivity) ((ClipEditScrollListener) trackViewScrollView.scrollListener).activity).scrollToCursor();
                // Clearing flinging makes scrollToCursor run once per fling, even if more code-1
                // messages arrive.
                trackViewScrollView.flinging = false;
            }
        }
        // False lets the Handler also run its own handleMessage.
        return false;
    }
}
