/*
 * Click handler for a PasteInputDialog's buttons: kind 0 copies the clipboard text into the
 * dialog's input field, and any other kind dismisses the dialog.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.view.View;

import com.optimus.edittextfield.EditTextField;

import util.ClipboardHelper;

public final class PasteOrCloseListener implements View.OnClickListener {
    public final int kind;
    public final PasteInputDialog owner;

    public PasteOrCloseListener(PasteInputDialog pasteInputDialog, int kind) {
        this.kind = kind;
        this.owner = pasteInputDialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PasteInputDialog pasteInputDialog = this.owner;
                String text = ClipboardHelper.getClipboardText(pasteInputDialog.getContext());
                // An empty clipboard leaves the field as it is. The input field must be an
                // EditTextField, as it is when the dialog runs in mode 0.
                if (text.length() > 0) {
                    ((EditTextField) pasteInputDialog.inputField).setText(text);
                    return;
                }
                return;
            default:
                this.owner.dismiss();
                return;
        }
    }
}
