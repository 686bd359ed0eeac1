/*
 * Button handler for the deletion warning dialog. Type 0 leaves everything as it is. Any other
 * type switches the activity from page 1 to the verify page, the same path taken without the
 * advanced version.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.DialogInterface;
import android.view.View;

public final class DeleteUserDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final DeleteUserActivity activity;
    public DeleteUserDialogListener(DeleteUserActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        switch (this.type){
            case 0:
                break;
            default:
                this.activity.pageIndex = 1;
                activity.page1Layout.setVisibility(View.GONE);
                activity.verifyPage.setVisibility(View.VISIBLE);
                break;
        }
    }
}
