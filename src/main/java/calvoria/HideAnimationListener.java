/*
 * Animation end callback that calls c() on the stored view and then sets the widget's f to false;
 * unlike RemoveViewAnimationListener, it leaves the view attached.
 */
package calvoria;

import android.view.animation.Animation;

public final class HideAnimationListener extends AnimationListenerAdapter {
    public final com.alipay.sdk.widget.d_2 widget;
    public final com.alipay.sdk.widget.e_2 view;

    public HideAnimationListener(com.alipay.sdk.widget.d_2 widget, com.alipay.sdk.widget.e_2 view) {
        this.widget = widget;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.view.c();
        this.widget.f = false;
    }
}
