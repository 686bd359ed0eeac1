package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.common.ItemViewHolder;

import app.albetia.AudioShareClickListener;
import app.albetia.ClosePanelClickListener;
import app.albetia.PermissionResultCallback;

import base.Stoppable;

import permission.PermissionHelper;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Sharing of recordings with other apps.
 */
public final class CipherUtils {

    /** The item action panel (import to Music, open with, share) and the row holder it is open for. */
    public static final ActionPanel actionPanel = new ActionPanel();

    /**
     * Holds one open panel at a time for the whole process.
     */
    public static final class ActionPanel {
        /** The panel's popup while it is open; null when none is. */
        public Stoppable viewHolder;
    }

    /**
     * Content URIs, through the app's FileProvider, of the recordings' files: the record folder,
     * then uuid.fileType.
     */
    public static ArrayList<Uri> getShareUris(Activity activity, List<RMAudioListModel> audios) {
        ArrayList<Uri> uris = new ArrayList<>();
        // The path must match where recordings are stored and lie under the FileProvider's
        // configured paths, or getUriForFile throws IllegalArgumentException.
        String dir = EZAlbeTiaAPP.instance.storageHelper.getRecordDir();
        for (RMAudioListModel audio : audios) {
            File file = new File(dir + "/" + audio.getUuid() + "." + audio.getFileType());
            // The authority must equal the provider's authority in the manifest: the package name
            // plus ".fileprovider".
            uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        }
        return uris;
    }

    /**
     * Offers the recordings through the system chooser: SEND with the file's type for one,
     * SEND_MULTIPLE with any type for several. An empty list shares nothing.
     */
    public static void shareAudioFiles(Activity activity, List<RMAudioListModel> audios) {
        ArrayList<Uri> uris = getShareUris(activity, audios);
        // With nothing to share, no chooser is shown.
        if (uris.isEmpty()) {
            return;
        }
        Intent intent;
        if (uris.size() > 1) {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // Several files may have different types, so any type is offered.
            intent.setType("*/*");
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            RMAudioListModel audio = audios.get(0);
            intent = new Intent(Intent.ACTION_SEND);
            // The MIME type comes from the file's extension, e.g. uuid.m4a gives an audio type.
            intent.setType(URLConnection.getFileNameMap().getContentTypeFor(audio.getUuid() + "." + audio.getFileType()));
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        }
        // The receiving app can only open the content URIs with this read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }

    /**
     * Opens the action panel for the recordings once the panel's import to Music may write there:
     * from Android 10 the MediaStore takes the app's own audio without a permission, below it the
     * write-storage permission is asked for first.
     */
    public static void shareAudios(Activity activity, ArrayList<RMAudioListModel> audios) {
        // Q is API 29 (Android 10).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handleGranted(activity, audios);
        } else {
            PermissionHelper.requestWritePermission(activity, new PermissionResultCallback(activity, audios, 0));
        }
    }

    /** Shows the action panel at the bottom of the screen: import to Music, open with, share, close. */
    public static void handleGranted(Activity activity, ArrayList<RMAudioListModel> audios) {
        ItemViewHolder holder = new ItemViewHolder();
        holder.container = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.view_share_panel, null);
        // The last argument selects each button's action, in the order the panel shows them.
        holder.container.findViewById(R.id.saveAudioLibID).setOnClickListener(new AudioShareClickListener(activity, audios, 0));
        holder.container.findViewById(R.id.openAudioID).setOnClickListener(new AudioShareClickListener(activity, audios, 1));
        holder.container.findViewById(R.id.shareID).setOnClickListener(new AudioShareClickListener(activity, audios, 2));
        holder.container.findViewById(R.id.closeID).setOnClickListener(new ClosePanelClickListener());
        // Focusable, so the popup takes key input and the back key closes it.
        holder.popupWindow = new PopupWindow(holder.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Every dismissal clears the field, so viewHolder is null whenever no panel is open.
        holder.popupWindow.setOnDismissListener(() -> actionPanel.viewHolder = null);
        // Stored before showing, so the panel is already recorded when it appears.
        actionPanel.viewHolder = holder;
        // Anchored to the decor view, so it shows at the bottom at full width whatever view has
        // focus.
        holder.popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
