/*
 * Supplies a dialog dismiss listener; closing the dialog triggers nothing.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * 空实现的对话框关闭监听器，不执行任何操作
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
