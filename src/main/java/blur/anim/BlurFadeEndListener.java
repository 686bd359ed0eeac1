/*
 * Animator listener that clears the boolean field b on the target BlurImageView when an animation
 * ends. The kind field selects a branch, and either branch clears that same field.
 */
package blur.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import razerdp.blur.BlurImageView;

public final class BlurFadeEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final BlurImageView target;

    public BlurFadeEndListener(BlurImageView blurImageView, int kind) {
        this.kind = kind;
        this.target = blurImageView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                this.target.b = false;
                return;
            default:
                this.target.b = false;
                return;
        }
    }
}
