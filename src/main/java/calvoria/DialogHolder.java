/*
 * Holds the activity and message for a loading dialog, plus an UpdateHandler bound to the main
 * looper and to this holder; the dialog field stays null until DialogTask first shows it.
 */
package calvoria;

import android.app.Activity;
import android.os.Looper;

import app.ui.action.UpdateHandler;

public final class DialogHolder {
    public final UpdateHandler handler;
    public final String message;
    public final Activity activity;
    public LoadingDialog progressDialog;

    public DialogHolder(Activity activity, String message) {
        this.handler = new UpdateHandler(this, Looper.getMainLooper(), 2);
        this.activity = activity;
        this.message = message;
    }

}
