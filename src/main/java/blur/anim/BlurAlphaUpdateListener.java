/*
 * Animator update callback that copies each animated integer value into the image alpha of a
 * BlurImageView. The kind field only picks a branch, and every branch sets the alpha the same way.
 */
package blur.anim;

import android.animation.ValueAnimator;

import razerdp.blur.BlurImageView;

public final class BlurAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BlurImageView imageView;
    public final int kind;

    public BlurAlphaUpdateListener(BlurImageView imageView, int kind) {
        this.kind = kind;
        this.imageView = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.kind) {
            case 0:
                // The animator must produce Integer values, for example from ValueAnimator.ofInt.
                // A Float animated value would make this cast throw ClassCastException.
                this.imageView.setImageAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
            default:
                this.imageView.setImageAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
                return;
        }
    }
}
