/*
 * Dialog button handler for a settings activity. Kind 0 closes the dialog and then opens the
 * settings screen through SettingLauncher; any other kind only closes it.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.content.DialogInterface;
import android.content.Intent;

import com.midatia.ezaudiocut_android.ui.setting.SettingLauncher;

public final class SettingDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingBaseActivity activity;

    public SettingDialogClickListener(SettingBaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                new Intent();
                SettingLauncher.open(this.activity);
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
