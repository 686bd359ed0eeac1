package cliptools;

import android.content.Intent;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Opens the editor's picker once its permission is granted: kind 2 picks audio (request 2002),
 * kind 1 picks video (request 2003), the same requests the add menu sends when it already may.
 */
public final class PermissionCallback extends permission.PermissionCallback {
    public final BraviNixActivity activity;
    public final int kind;

    public PermissionCallback(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onPermissionsAccess(int requestCode) {
        // OPENABLE limits the picker to content that can be opened as a stream.
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // Any kind other than 2 picks video. requestCode is not read.
        if (this.kind == 2) {
            intent.setType("audio/*");
            this.activity.startActivityForResult(intent, 2002);
        } else {
            intent.setType("video/*");
            this.activity.startActivityForResult(intent, 2003);
        }
    }
}
