/*
 * Dialog button listener; both actions dismiss the dialog before acting.
 */
package app.albetia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** Action 0 opens the app's settings page; any other action finishes the app. */
public final class SettingsOrExitClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int action;

    public SettingsOrExitClickListener(Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.action) {
            case 0 -> {
                dialog.dismiss();
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A "package" URI with this app's package name targets its own details page in
                // system settings.
                intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
                // Request code 6555 is what the activity receives back in onActivityResult when
                // settings closes.
                this.activity.startActivityForResult(intent, 6555);
            }
            default -> {
                dialog.dismiss();
                this.activity.finish();
                // Runs after finish so the whole process ends, not just this activity.
                System.exit(0);
            }
        }
    }
}
