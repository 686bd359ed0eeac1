package startup;

import android.os.Handler;
import android.os.Looper;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.LaunchScreenActivity;

/**
 * Start-up steps of the launch screen. Kind 0 (main thread) moves on to the next screen. Kind 1
 * (background thread) waits until the application has finished its start-up work, then posts
 * kind 0 to the main thread.
 */
public final class LaunchTask implements Runnable {
    public final LaunchScreenActivity activity;
    public final int kind;

    public LaunchTask(LaunchScreenActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.navigateNext();
                return;
            default:
                // Polls every 50 ms until the application reports its start-up work done.
                while (!EZAlbeTiaAPP.instance.bInitFinished) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        // An interrupt ends the wait without moving on to the next screen.
                        return;
                    }
                }
                // The next screen is opened on the main thread, where kind 0 is meant to run.
                new Handler(Looper.getMainLooper()).post(new LaunchTask(activity, 0));
        }
    }
}
