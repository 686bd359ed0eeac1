/*
 * Resolves app-specific external directories (clips, import, record and a fresh cache
 * subdirectory) through the context field, creating each one on demand and returning its absolute
 * path. It also extracts file extensions from paths. getInstance returns the instance held by the
 * application object, so that instance's context must be set before any directory method runs.
 */
package app.albetia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.io.File;
import java.util.UUID;

/** Centralizes interaction with app storage directories and a few helper methods. */
public final class StorageDirs {
    public Context context;

    public static StorageDirs getInstance() {
        return EZAlbeTiaAPP.instance.storageHelper;
    }

    public final String getClipsDir() {
        File directory = this.context.getExternalFilesDir("clips");
        // getExternalFilesDir gives null when external storage is unavailable, and the caller then
        // gets an empty string instead of a path.
        if (directory == null) return "";
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory.getAbsolutePath();
    }

    public final String getImportDir() {
        File directory = this.context.getExternalFilesDir("import");
        if (directory == null) return "";
        if (!directory.exists()) directory.mkdir();
        return directory.getAbsolutePath();
    }

    public final String getRecordDir() {
        File directory = this.context.getExternalFilesDir("record");
        // A failed mkdir is only logged; the path is returned anyway.
        if (!directory.exists() && !directory.mkdir()) {
            Log.d("Create failed", "deed");
        }
        return directory.getAbsolutePath();
    }

    public final String createTempDir() {
        File cacheDir = this.context.getExternalCacheDir();
        // A random UUID gives a new directory on each call, such as <cache>/<uuid>, so calls never
        // share a directory.
        String hash = UUID.randomUUID().toString();
        String path = cacheDir.getAbsolutePath() + "/" + hash;
        File directory = new File(path);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory.getAbsolutePath();
    }

    /**
     * Returns the extension with its dot, taken after the last slash. For example, "a/song.mp3"
     * gives ".mp3", "x.tar.gz" gives ".gz", and "dir.v2/file" gives "", because dots in directory
     * names are ignored; empty or null input also gives "".
     */
    public static String getFileExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            int i = path.lastIndexOf("/");
            int j;
            String suffix;
            if (i != -1) {
                suffix = path.substring(i + 1);
                j = suffix.lastIndexOf(".");
                if (j != -1) {
                    return suffix.substring(j);
                }
            } else {
                j = path.lastIndexOf(".");
                if (j != -1) {
                    suffix = path.substring(j);
                    return suffix;
                }
            }

            return "";
        }
    }
}
