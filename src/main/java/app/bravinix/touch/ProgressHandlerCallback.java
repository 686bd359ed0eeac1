package app.bravinix.touch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Reads the "progress" int of a message and forwards it to the HUD,
 * dismissing it once the target is reached.
 */
public final class ProgressHandlerCallback implements Handler.Callback {
    // both kinds behave the same
    public final int kind;
    public final KProgressHUD progressHud;

    public ProgressHandlerCallback(KProgressHUD progressHud, int kind) {
        this.kind = kind;
        this.progressHud = progressHud;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        // A message without "progress" reads as 0.
        int progress = bundle.getInt("progress");
        KProgressHUD mProgressBar = this.progressHud;
        // Messages that arrive after the HUD has been dismissed are ignored.
        if (mProgressBar.isShowing()) {
            mProgressBar.setProgress(progress);
            // Current Progress is in target Progress, Dissmiss Hud View
            if (progress >= mProgressBar.getMaxProgress()) {
                mProgressBar.dismiss();
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
