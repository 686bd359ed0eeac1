package callback;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Result of an activity launched for a result. Kind 17: the editor's video pick; the sound of
 * the picked video is imported.
 */
public final class ResultCallback implements ActivityResultCallback<Uri> {
    public final int kind;
    public final Object target;

    public ResultCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        // A null uri means nothing was picked. Kinds other than 17 are ignored, and for 17, target
        // must be the editor activity.
        if (kind == 17 && uri != null) {
            ((BraviNixActivity) target).importVideoFile(uri);
        }
    }
}
