package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static helpers shared across the app.
 */
public final class Base64Decoder {
    /** Background threads for work handed off from the UI thread; idle threads end after a minute. */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs the task on a background thread and returns at once. */
    public static void execute(Runnable task) {
        // A cached pool never queues: each task takes an idle thread or starts a new one, so the
        // thread count has no bound.
        BACKGROUND.execute(task);
    }

    /** Copies the file at src to dst; false when it could not be read or written. */
    public static boolean copyFile(String src, String dst) {
        try (InputStream in = new FileInputStream(src)) {
            writeStream(in, dst);
            // writeStream swallows its errors and deletes the file, so the file's existence is the
            // only sign of success.
            return new File(dst).exists();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes everything the stream gives into a new file at path and closes the stream. */
    public static void writeStream(InputStream in, String path) {
        // The caller's stream is a resource here, so it is closed even when the output file cannot
        // be opened.
        try (InputStream source = in; FileOutputStream out = new FileOutputStream(path)) {
            copyStream(source, out);
        } catch (IOException e) {
            e.printStackTrace();
            new File(path).delete();
        }
    }

    /** Copies everything the input gives to the output and closes the input; the caller closes the output. */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        try (InputStream source = in) {
            byte[] buffer = new byte[8192];
            int read;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((read = source.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            out.flush();
        }
    }

    /** The file path a content provider keeps for the Uri (its "_data" column), or null when it has none. */
    public static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        // A null cursor is allowed: try-with-resources skips closing a null resource.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex("_data");
                // getColumnIndex gives -1 when the provider has no such column.
                return column >= 0 ? cursor.getString(column) : null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Copies what the Uri points to into the file; false when it could not be read or written. */
    public static boolean copyUriToFile(Context context, Uri uri, File file) {
        // Both resources open before the null check, so the output file already exists and is
        // deleted when the input is null.
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                file.delete();
                return false;
            }
            copyStream(in, out);
            return true;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // Removes the partly written file so a half copy is never left.
            file.delete();
            return false;
        }
    }

    /** Runs an already chosen list or menu action (a new clip, the settings screen) on the calling thread. */
    public static void run(app.ui.callback.ClipItemCallback action) {
        // Runs on the caller's thread, unlike execute.
        action.perform();
    }
}
