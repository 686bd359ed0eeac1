/*
 * Supplies the dialog for this DialogFragment: onCreateDialog returns the dialog field when one is
 * set, and otherwise falls back to the alertDialog field, creating an empty AlertDialog from the
 * fragment's context the first time it is needed. Cancellation is passed on to cancelListener.
 */
package S1;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.internal.Preconditions;

public class AlertDialogFragment extends DialogFragment {
    public AlertDialog alertDialog;
    public Dialog dialog;
    public DialogInterface.OnCancelListener cancelListener;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = this.dialog;
        if (dialog == null) {
            // In the fallback branch the fragment turns off its own dialog display, so the
            // returned alert dialog is created but not shown automatically by the fragment.
            setShowsDialog(false);
            if (alertDialog == null) {
                Context context = getContext();
                // Throws NullPointerException when the fragment has no context, for example when
                // it is not attached.
                Preconditions.checkNotNull(context);
                alertDialog = new AlertDialog.Builder(context).create();
            }
            return alertDialog;
        }
        return dialog;
    }

    @Override
    public final void show(FragmentManager fragmentManager, String str) {
        super.show(fragmentManager, str);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // The listener is optional; when none is set, cancellation does nothing here.
        DialogInterface.OnCancelListener onCancelListener = cancelListener;
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialogInterface);
        }
    }
}
