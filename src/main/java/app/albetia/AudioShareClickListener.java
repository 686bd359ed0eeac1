/*
 * Runs one of three actions on a list of audio entries when clicked, chosen by the action code
 * given at construction. Code 0 starts a SettingActionTask on a new thread and shows a success
 * toast. Code 1 opens the first share URI in an audio viewer, and any other code sends the URIs
 * through a share chooser. Share URIs come from CipherUtils.getShareUris, and each branch ends by
 * stopping the holder in CipherUtils.actionPanel, if one is set, whether or not anything was
 * launched.
 */
package app.albetia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.common.ItemViewHolder;
import com.midatia.ezaudiocut_android.ui.setting.SettingActionTask;

import base.Stoppable;

import util.CipherUtils;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

/** Listener for importing, playing or sharing audio. */
public final class AudioShareClickListener implements View.OnClickListener {
    public final Activity activity;
    public final ArrayList<RMAudioListModel> audioList;
    /**
     * Fixed per listener: 0 imports, 1 views, and anything else shares.
     */
    public final int action;

    public AudioShareClickListener(Activity activity, ArrayList<RMAudioListModel> dataList, int action) {
        this.action = action;
        this.activity = activity;
        this.audioList = dataList;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0 -> {
                // The task runs off the UI thread and the toast is shown right after start, so it
                // appears before the import finishes, whatever its outcome.
                Thread st = new Thread(new SettingActionTask(this.activity, this.audioList));
                st.start();
                Toast.makeText(this.activity, this.activity.getString(R.string.succeed_to_import_to_shared_audio_lib), Toast.LENGTH_SHORT).show();

                // Stops the panel's current holder and is skipped when none is set; the other two
                // branches end the same way.
                Stoppable holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
                if (holder != null) {
                    holder.stop();
                }
            }
            case 1 -> {
                ArrayList<Uri> uriList = CipherUtils.getShareUris(this.activity, this.audioList);
                if (!uriList.isEmpty()) {
                    Intent i = new Intent("android.intent.action.VIEW");
                    // Opens only the first URI; an empty list opens nothing, like the share branch.
                    i.setDataAndType(uriList.get(0), "audio/*");
                    // The viewer may read the shared URI.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.activity.startActivity(i);
                }

                Stoppable holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
                if (holder != null) {
                    holder.stop();
                }
            }
            default -> {
                ArrayList<Uri> uriList = CipherUtils.getShareUris(this.activity, this.audioList);
                if (!uriList.isEmpty()) {
                    // One URI uses SEND with a single stream extra; two or more need SEND_MULTIPLE
                    // with a list extra and a wildcard type, since the entries may differ in type.
                    boolean multiple = uriList.size() > 1;
                    Intent shareIntent = multiple ? new Intent("android.intent.action.SEND_MULTIPLE") : new Intent("android.intent.action.SEND");
                    if (multiple) {
                        shareIntent.setType("*/*");
                        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", uriList);
                    } else {
                        // The MIME type is guessed only from a file name built from the first
                        // entry's uuid and file type, such as "<uuid>.wav" under the record
                        // directory. The file is never opened, and the lookup may give null for an
                        // unknown extension.
                        RMAudioListModel entry = this.audioList.get(0);
                        StorageDirs helper = StorageDirs.getInstance();

                        String path = helper.getRecordDir() + "/" + entry.getUuid() + "." + entry.getFileType();
                        File audioFile = new File(path);
                        shareIntent.setType(URLConnection.getFileNameMap().getContentTypeFor(audioFile.getName()));

                        shareIntent.putExtra("android.intent.extra.STREAM", uriList.get(0));
                    }

                    this.activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                }

                Stoppable holder = (ItemViewHolder) CipherUtils.actionPanel.viewHolder;
                if (holder != null) {
                    holder.stop();
                }
            }
        }
    }
}
