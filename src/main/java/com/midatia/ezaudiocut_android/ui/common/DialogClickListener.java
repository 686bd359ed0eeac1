package com.midatia.ezaudiocut_android.ui.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.SslErrorHandler;

import com.midatia.ezaudiocut_android.ui.setting.SettingLauncher;

/**
 * Click handler shared by several dialogs; kind selects the action and fixes what target must be,
 * so a mismatched pair fails with a ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    public DialogClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                new Intent();
                // Kind 0 requires target to be a BaseActivity.
                SettingLauncher.open((BaseActivity) this.target);
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                // Any kind other than 0 or 1 treats target as a holder whose owner and payload
                // fields are cast as used below. (The pay SDK's statistics event is left out: the
                // served SDK has no public call for it.)
                android.support.v4.media.f_2 holder = (android.support.v4.media.f_2) this.target;
                ((SslErrorHandler) holder.owner).cancel();
                ((Activity) holder.payload).finish();
                return;
        }
    }
}
