/*
 * Imports a picked Uri into the app's import directory and reports the outcome through a Handler
 * message. run first asks j_2 for a display name. When that name is empty, it resolves a file path
 * from document, content or file Uris and takes the last path segment as the name. The copy
 * happens only when the target resolves inside the import directory. The message carries result,
 * path and name and is sent after the HUD is dismissed.
 */
package app.bravinix.touch;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.media.session.j_2;
import android.text.TextUtils;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import util.Base64Decoder;

import java.io.File;
import java.io.IOException;

/**
 * Works out a file name for the picked Uri, copies the file into the app's
 * storage and reports the result to the handler.
 */
public final class SaveUriTask implements Runnable {
    public final BraviNixActivity activity;
    public final Uri uri;

    // Progress HUD, closed once the copy has finished.
    public final KProgressHUD progressHud;

    // Receives the result message.
    public final Handler handler;

    public SaveUriTask(BraviNixActivity activity, Uri uri,
                       KProgressHUD progressHud, Handler handler) {
        this.activity = activity;
        this.uri = uri;
        this.progressHud = progressHud;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String projectName = new j_2(activity, uri).displayName();

        if (projectName == null || projectName.length() <= 0) {
            // No name from the resolver: derive it from the document or file path.
            String filePath = null;
            if (DocumentsContract.isDocumentUri(activity, uri)) {
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    // ExternalStorageProvider
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    // Only the primary volume yields a path; any other volume id leaves filePath
                    // null and the name empty.
                    if ("primary".equalsIgnoreCase(split[0])) {
                        filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // DownloadsProvider
                    String id = DocumentsContract.getDocumentId(uri);
                    // The id must parse as a long to build the public downloads Uri; otherwise the
                    // exception is swallowed and filePath stays null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                        filePath = Base64Decoder.queryDataColumn(activity, contentUri, null, null);
                    } catch (NumberFormatException e) {
                        // An id that is no plain number (as on newer systems) gives no path.
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // MediaProvider — image/video/audio
                    String[] split = DocumentsContract.getDocumentId(uri).split(":");
                    String type = split[0];
                    Uri contentUri = null;
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The media type picks the collection, and the part after the colon becomes
                    // the row id passed as the _id selection argument.
                    filePath = Base64Decoder.queryDataColumn(activity, contentUri, "_id=?", new String[]{split[1]});
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (!"com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                    // Other content providers are copied into the files directory under the Uri's
                    // last path component, and the path of that copy becomes the source of the
                    // name.
                    File cache = activity.getFilesDir();
                    String uriPath = uri.getPath();
                    int cut = uriPath.lastIndexOf('/');
                    String name = cut != -1 ? uriPath.substring(cut + 1) : null;
                    if (!TextUtils.isEmpty(name)) {
                        File copy = new File(cache + File.separator + name);
                        Base64Decoder.copyUriToFile(activity, uri, copy);
                        filePath = copy.getAbsolutePath();
                    }
                } else {
                    filePath = uri.getLastPathSegment();
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                filePath = uri.getPath();
            }
            // The name is the text after the last slash, e.g. /storage/emulated/0/Music/song.mp3
            // gives song.mp3; a path with no slash is used whole, and no path gives an empty name.
            projectName = filePath == null ? "" : filePath.substring(filePath.lastIndexOf("/") + 1);
        }

        String importDir = EZAlbeTiaAPP.instance.storageHelper.getImportDir();
        String localSavePath = importDir + "/" + projectName;
        File localSaveFile = new File(localSavePath);
        // The && skips the copy when the target is not inside importDir, e.g. a name of ../x
        // resolves above the directory and an empty name resolves to the directory itself;
        // savedSuccess is false in both cases.
        boolean savedSuccess = isInsideDir(new File(importDir + "/"), localSaveFile)
                && Base64Decoder.copyUriToFile(activity, uri, localSaveFile);

        Bundle bundle = new Bundle();
        bundle.putBoolean("result", savedSuccess);
        bundle.putString("path", localSavePath);
        bundle.putString("name", projectName);
        Message msg = new Message();
        msg.setData(bundle);

        // The message is sent on both outcomes, and its result flag tells them apart.
        progressHud.dismiss();
        handler.sendMessage(msg);
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator stops a sibling directory such as importX from matching the
            // prefix import.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
