/*
 * Makes an AlertDialog's button labels keep their own letter case when the dialog appears.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.AlertDialog;
import android.content.DialogInterface;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final int kind;

    public DialogShowListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnShowListener
    public final void onShow(DialogInterface dialogInterface) {
        // Whatever the kind, the dialog is cast to AlertDialog and all-caps is turned off on its
        // negative (-2) and positive (-1) buttons. The cast fails if this listener is set on any
        // other dialog type.
        switch (this.kind) {
            case 0: {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(-2).setAllCaps(false);
                alertDialog.getButton(-1).setAllCaps(false);
                return;
            }
            default: {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(-2).setAllCaps(false);
                alertDialog.getButton(-1).setAllCaps(false);
                return;
            }
        }
    }
}
