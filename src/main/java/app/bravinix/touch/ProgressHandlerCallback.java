package app.bravinix.touch;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.kaopiz.kprogresshud.e_2;
import com.kaopiz.kprogresshud.f_2;

/**
 * Reads the "progress" int of a message and forwards it to the HUD,
 * dismissing it once the target is reached.
 */
public final class ProgressHandlerCallback implements Handler.Callback {
    // both kinds behave the same
    public final int kind;
    public final f_2 progressHud;

    public ProgressHandlerCallback(f_2 progressHud, int kind) {
        this.kind = kind;
        this.progressHud = progressHud;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        int progress = bundle.getInt("progress");
        e_2 mProgressBar = this.progressHud.a;
        if (mProgressBar.a != null) {
            mProgressBar.a.a(progress);
            f_2 mProgressSetting = mProgressBar.l;
            // Current Progress is in target Progress, Dissmiss Hud View
            if (mProgressSetting.g && progress >= mProgressSetting.f) {
                mProgressBar.dismiss();
            }
        }
        return false;
    }
}
