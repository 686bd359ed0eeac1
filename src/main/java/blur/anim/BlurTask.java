/*
 * Keeps a Runnable posted to a BlurImageView so it can be cancelled later. cancel removes it from
 * the view's callbacks and drops the reference, so a second cancel does nothing.
 */
package blur.anim;

import razerdp.blur.BlurImageView;

public final class BlurTask {
    public Runnable task;
    public final BlurImageView view;

    public BlurTask(BlurImageView blurImageView, Runnable runnable) {
        this.view = blurImageView;
        this.task = runnable;
        System.currentTimeMillis();
    }

    public final void cancel() {
        Runnable runnable = this.task;
        if (runnable != null) {
            this.view.removeCallbacks(runnable);
        }
        this.task = null;
    }
}
