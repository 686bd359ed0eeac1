package permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Positive button of the "grant permission" dialogs: opens the app's details page in the system
 * settings, where the permissions can be granted by hand. language is 0 for the Chinese dialog and
 * 1 for the English one; both open the same page.
 */
public final class PermissionDialogListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final int language;

    public PermissionDialogListener(Activity activity, int language) {
        this.activity = activity;
        this.language = language;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the settings screen opens, so it is gone when the user
        // returns.
        dialog.dismiss();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The "package" scheme with this app's own package name opens this app's details page.
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }
}
