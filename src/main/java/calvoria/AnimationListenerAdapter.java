/*
 * Base animation listener that ignores start and repeat events and cannot be overridden for them,
 * so subclasses only implement the end callback.
 */
package calvoria;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener {
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
