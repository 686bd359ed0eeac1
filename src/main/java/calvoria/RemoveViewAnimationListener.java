/*
 * When the animation ends, detaches the child view from the widget, passes the stored tag to the
 * widget's i.b(), and then sets the widget's f to false. The order matters to callers: the view is
 * already gone when i.b() runs.
 */
package calvoria;

import android.view.animation.Animation;

public final class RemoveViewAnimationListener extends AnimationListenerAdapter {
    public final com.alipay.sdk.widget.d_2 widget;
    public final com.alipay.sdk.widget.e_2 childView;
    public final String callbackTag;

    public RemoveViewAnimationListener(com.alipay.sdk.widget.d_2 widget, com.alipay.sdk.widget.e_2 childView, String callbackTag) {
        this.widget = widget;
        this.childView = childView;
        this.callbackTag = callbackTag;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        com.alipay.sdk.widget.e_2 child = this.childView;
        com.alipay.sdk.widget.d_2 parent = this.widget;
        parent.removeView(child);
        parent.i.b(this.callbackTag);
        parent.f = false;
    }
}
