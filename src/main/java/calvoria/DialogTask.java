/*
 * Runnable that shows or dismisses the loading dialog kept in a DialogHolder, chosen by an action
 * code: 0 shows it and any other value dismisses it. Showing queues message 1 on the holder's
 * handler with a ten second delay, and dismissing removes that pending message before closing the
 * dialog. Run it on the UI thread, since it creates and shows a dialog.
 */
package calvoria;

import android.util.Log;

public final class DialogTask implements Runnable {
    public final int action;
    public final DialogHolder dialogHolder;

    public DialogTask(DialogHolder dialogHolder, int action) {
        this.action = action;
        this.dialogHolder = dialogHolder;
    }

    @Override
    public final void run() {

        int action = this.action;
        DialogHolder holder = this.dialogHolder;

        switch (action) {

            case 0:
                // The dialog is built once per holder, made non-cancelable, and reused on later
                // show requests.
                if (holder.progressDialog == null) {
                    holder.progressDialog = new LoadingDialog(holder, holder.activity);
                    holder.progressDialog.setCancelable(false);
                }
                try {

                    // The isShowing check keeps a repeated show request from queuing a second
                    // delayed message.
                    if (!holder.progressDialog.isShowing()) {
                        holder.progressDialog.show();
                        holder.handler.sendEmptyMessageDelayed(1, 10000L);
                    }
                } catch (Exception e) {
                    Log.e("DialogTask", "show failed", e);
                }
                break;
            default:

                // Dismiss does nothing if the dialog was never built or is already hidden.
                if (holder.progressDialog != null && holder.progressDialog.isShowing()) {
                    try {
                        holder.handler.removeMessages(1);
                        holder.progressDialog.dismiss();
                    } catch (Exception e2) {
                        Log.e("DialogTask", "dismiss failed", e2);
                    }

                }

        }

    }

}
