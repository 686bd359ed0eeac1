// Stands in for androidx.activity's photo-picker contract (PickVisualMedia, not in the served androidx.activity):
// opens the system photo picker where there is one, else the document picker, and returns the picked Uri or null.
package contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.activity.result.contract.ActivityResultContract;

import result.PickRequest;

public final class PickVisualMedia extends ActivityResultContract<PickRequest, Uri> {

    /** The system photo picker exists from Android 13 (API 33). */
    public static boolean isAvailable(Context context) {
        return Build.VERSION.SDK_INT >= 33;
    }

    @Override
    public Intent createIntent(Context context, PickRequest request) {
        String mime = "video/*";
        if (isAvailable(context)) {
            return new Intent(MediaStore.ACTION_PICK_IMAGES).setType(mime);
        }
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mime);
    }

    @Override
    public Uri parseResult(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK
        return resultCode == -1 && intent != null ? intent.getData() : null;
    }
}
