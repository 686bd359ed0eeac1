/*
 * Loader callbacks for the file picker. onCreateLoader turns PickerOptions into a MediaStore query
 * on a FileLoader. onLoadFinished maps each result row to a MediaFile through buildMediaItem and
 * replaces the picker activity's list. The selection is SQL text with ? placeholders whose values
 * are appended to selectionArgs in the same order, so the two must stay in step: an optional
 * root-path LIKE, a group of mime_type or extension tests, then NOT LIKE tests for folders that
 * FileUtils.shouldIgnore marks. options, context and pickerView must be set before the loader is
 * created.
 */
package loader;

import common.ActivityHelper;

import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.jaiselrahman.filepicker.activity.FilePickerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import files.FileUtils;

import app.audio.GeneratedKeyHolder;

import media.MediaFile;

import filepicker.options.PickerOptions;

public final class FileLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    public PickerOptions options;
    public Context context;
    /**
     * Its value is cast to FilePickerActivity when results arrive.
     */
    public GeneratedKeyHolder pickerView;

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {

        FileLoader fileLoader = new FileLoader(this.context);
        PickerOptions pickerOptions = this.options;
        fileLoader.options = pickerOptions;

        List<String> selectionArgs = new ArrayList();
        StringBuilder selectionBuilder = new StringBuilder();

        // A root path limits results to paths beneath it. A separator is appended first, so
        // /sdcard/Pic becomes /sdcard/Pic/% and does not also match /sdcard/Pictures.
        String string = pickerOptions.rootPath;
        if (string != null) {
            selectionBuilder.append("_data LIKE ?");
            if (!string.endsWith(File.separator)) {
                string = ActivityHelper.concat(string, File.separator);
            }
            // This argument belongs to the LIKE clause, not to the mime_type group counted below.
            selectionArgs.add(string + "%");
        }

        // Each enabled flag appends a list of MIME types from FileLoader; each entry is bound to
        // one mime_type = ? placeholder below.
        boolean showHidden = pickerOptions.showHidden;
        if (showHidden) {
            selectionArgs.addAll(FileLoader.hiddenTypes);
        }
        boolean allowNavigation = pickerOptions.allowNavigation;
        if (allowNavigation) {
            selectionArgs.addAll(FileLoader.navigationTypes);
        }

        boolean allowMultiple = pickerOptions.allowMultiple;
        if (allowMultiple) {
            selectionArgs.addAll(FileLoader.multipleTypes);
        }

        if (selectionBuilder.length() != 0) {
            selectionBuilder.append(" and ");
        }

        selectionBuilder.append("(");
        // The mime_type placeholder count is every argument so far, minus the root-path one if
        // present. For example, with a root path and two lists of three types there are 7
        // arguments and 6 placeholders.
        int selectionArgsCount = 0;
        if (string == null) {
            selectionArgsCount = selectionArgs.size();
        } else {
            selectionArgsCount = selectionArgs.size() - 1;
        }

        // Produces mime_type = ? or mime_type = ? and so on, one test per counted argument.
        if (selectionArgsCount > 0) {
            selectionBuilder.append("mime_type").append(" = ?");
            for (int i = 1; i < selectionArgsCount; i++) {
                selectionBuilder.append(" or ").append("mime_type").append(" = ?");
            }
        }

        boolean filterByType = pickerOptions.filterByType;
        // Extensions are matched by path suffix, so .pdf and pdf both become %.pdf. These tests
        // join the mime_type group with or. Entries after the first are written back into the
        // shared array without dots, while the first is stripped only in the argument.
        if (filterByType) {
            String[] extensionPatterns = pickerOptions.extensionPatterns;
            if (extensionPatterns != null && extensionPatterns.length > 0) {
                int pattern = 1;
                if (selectionArgsCount > 0) {
                    selectionBuilder.append(" or ");
                }
                selectionBuilder.append("_data").append(" LIKE ?");
                int extensionPatternsLength = extensionPatterns.length;
                selectionArgs.add("%." + extensionPatterns[0].replace(".", ""));
                while (pattern < extensionPatternsLength) {
                    selectionBuilder.append(" or ").append("_data").append(" LIKE ?");
                    extensionPatterns[pattern] = extensionPatterns[pattern].replace(".", "");
                    selectionArgs.add("%." + extensionPatterns[pattern]);
                    pattern++;
                }
            }
        }

        // A separate query over all external files finds folders to exclude before the main
        // selection is finished.
        Uri externalContentUri = MediaStore.Files.getContentUri("external");
        String[] ignoreColumnProjection = new String[]{"_data"};
        String bucketIdClause = "bucket_id IS NOT NULL";
        // Before API 29 the added text closes the parenthesis the provider wraps around a
        // selection and appends GROUP BY bucket_id, so one row per bucket comes back. From API 29
        // every row is scanned.
        if (Build.VERSION.SDK_INT < 29) bucketIdClause += ") GROUP BY (bucket_id";

        List<String> ignoredFoldersList;
        Cursor folderCursor = fileLoader.getContext().getContentResolver().query(externalContentUri, ignoreColumnProjection, bucketIdClause, null, "_data ASC");
        // A null cursor only means no folder is excluded; the main query still runs.
        if (folderCursor == null) {
            Log.e("FilePicker", "IgnoreFolders Cursor NULL");
            ignoredFoldersList = new ArrayList();
        } else {
            ArrayList<String> ignoredFolders = new ArrayList();

            // Collect excluded parent folders, skipping ones already covered by a collected prefix
            try {
                if (folderCursor.moveToFirst()) {
                    do {
                        String filePath = folderCursor.getString(folderCursor.getColumnIndex("_data"));
                        String parentFolderPath = FileUtils.getParentPath(filePath);
                        Iterator iterator = ignoredFolders.iterator();

                        boolean folderAlreadyAdded = false;
                        while (iterator.hasNext()) {
                            // Rows arrive sorted by _data. Once a folder such as /a is collected,
                            // any later file whose parent path starts with /a is not checked by
                            // shouldIgnore again.
                            if (parentFolderPath.startsWith((String) iterator.next())) {
                                folderAlreadyAdded = true;
                                break;
                            }
                        }
                        if (!folderAlreadyAdded && FileUtils.shouldIgnore(filePath, fileLoader.options)) {
                            ignoredFolders.add(parentFolderPath);
                        }
                    } while (folderCursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            folderCursor.close();
            ignoredFoldersList = ignoredFolders;
        }

        // Excluded folders open a new group joined to the previous one with and; each NOT LIKE
        // placeholder is appended together with its folder% argument, so they stay paired.
        if (ignoredFoldersList.size() > 0) {
            selectionBuilder.append(") and (");
            selectionBuilder.append("_data").append(" NOT LIKE ? ");
            selectionArgs.add(ignoredFoldersList.get(0) + "%");
            selectionArgsCount = ignoredFoldersList.size();

            for (int i = 0; i < selectionArgsCount; i++) {
                selectionBuilder.append(" and ").append("_data").append(" NOT LIKE ? ");
                selectionArgs.add(ignoredFoldersList.get(i) + "%");
            }
        }

        // Closes whichever group is open last, either the type group or the exclusion group.
        selectionBuilder.append(")");
        ArrayList projectionList = new ArrayList(FileLoader.baseProjection);
        if (selectionBuilder.length() != 0) {
            // album_id is requested before API 29, and from 29 only when navigation is the sole
            // type source. media_type is requested before 29, and from 29 only when navigation is
            // off and another source is on. For example, on API 30 with only showHidden set,
            // media_type is added but album_id is not; buildMediaItem copes with either column
            // missing.
            if (Build.VERSION.SDK_INT < 29 || allowNavigation && !filterByType && !showHidden && !allowMultiple) {
                projectionList.add("album_id");
            }

            if (Build.VERSION.SDK_INT < 29 || !allowNavigation && (filterByType || showHidden || allowMultiple)) {
                projectionList.add("media_type");
            }

            fileLoader.setProjection((String[]) projectionList.toArray(new String[0]));
            // The same FileLoader.getContentUri call supplies the base for item URIs in
            // buildMediaItem, keeping query and item URIs consistent.
            fileLoader.setUri(FileLoader.getContentUri(pickerOptions));
            // Newest files come first.
            fileLoader.setSortOrder("date_added DESC");
            fileLoader.setSelection(selectionBuilder.toString());
            fileLoader.setSelectionArgs((String[]) selectionArgs.toArray(new String[0]));
        }

        return fileLoader;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        PickerOptions options = this.options;

        // The loader delivers a Cursor; rows for which buildMediaItem returns null are left out.
        Cursor cursor = (Cursor) data;
        ArrayList mediaItems = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                MediaFile mediaItem = buildMediaItem(cursor, options, null);
                if (mediaItem != null) {
                    mediaItems.add(mediaItem);
                }
            } while (cursor.moveToNext());
        }

        // The activity's c list is cleared and refilled as a whole, then d.f() is called so it
        // sees the new contents.
        GeneratedKeyHolder pickerView = this.pickerView;
        ((FilePickerActivity) pickerView.value).c.clear();
        ((FilePickerActivity) pickerView.value).c.addAll(mediaItems);
        ((FilePickerActivity) pickerView.value).d.f();
    }

    /**
     * MediaFile objects copy values out of the cursor, so a reset leaves nothing here to release.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
    }

    /**
     * Maps the cursor's current row to a MediaFile. A non-null uri is used as the item URI;
     * otherwise one is built from the options' content URI and _id. Returns null only when _size
     * is 0, the path is set, the file has no length on disk and showFolders is on, so options must
     * be non-null in that case.
     */
    public static MediaFile buildMediaItem(Cursor cursor, PickerOptions options, Uri uri) {

        MediaFile mediaFile = new MediaFile();
        mediaFile.path = cursor.getString(cursor.getColumnIndex("_data"));
        long size = cursor.getLong(cursor.getColumnIndex("_size"));
        // A zero _size is rechecked on disk; for example, a row with _size 0 for a 2048-byte file
        // ends with size 2048.
        if (size == 0L && mediaFile.path != null) {
            size = (new File(cursor.getString(cursor.getColumnIndex("_data")))).length();
            if (size <= 0L && options.showFolders) {
                return null;
            }
        }

        mediaFile.size = size;
        mediaFile.id = cursor.getLong(cursor.getColumnIndex("_id"));
        mediaFile.name = cursor.getString(cursor.getColumnIndex("_display_name"));
        mediaFile.path = cursor.getString(cursor.getColumnIndex("_data"));
        mediaFile.dateAdded = cursor.getLong(cursor.getColumnIndex("date_added"));
        mediaFile.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
        mediaFile.bucketId = cursor.getString(cursor.getColumnIndex("bucket_id"));
        mediaFile.bucketName = cursor.getString(cursor.getColumnIndex("bucket_display_name"));
        Uri contentUri;
        if (uri == null) {
            contentUri = ContentUris.withAppendedId(FileLoader.getContentUri(options), mediaFile.id);
        } else {
            contentUri = uri;
        }

        mediaFile.uri = contentUri;
        mediaFile.duration = cursor.getLong(cursor.getColumnIndex("duration"));
        // With no display name, the text after the last / (char 47) is used; /sdcard/a/b.txt gives
        // b.txt, and a null path gives an empty name.
        if (TextUtils.isEmpty(mediaFile.name)) {
            String path = mediaFile.path;
            if (path == null) {
                path = "";
            }

            mediaFile.name = path.substring(path.lastIndexOf(47) + 1);
        }

        // getColumnIndex returns -1 when media_type was not projected, leaving mediaType
        // unchanged.
        int mediaTypeColumn = cursor.getColumnIndex("media_type");
        if (mediaTypeColumn >= 0) {
            mediaFile.mediaType = cursor.getInt(mediaTypeColumn);
        }

        // Derive the media type from the MIME type when the column is missing or out of range
        int mediaType = mediaFile.mediaType;
        // The mapping is 1 for image/, 3 for video/, 2 for audio/, and 0 for other types. A null
        // MIME type leaves the value as it is, so 5 stays 5.
        if (mediaType == 0 || mediaType > 3) {
            String mimeType = mediaFile.mimeType;
            if (mimeType != null) {
                if (mimeType.startsWith("image/")) {
                    mediaFile.mediaType = 1;
                } else if (mimeType.startsWith("video/")) {
                    mediaFile.mediaType = 3;
                } else if (mimeType.startsWith("audio/")) {
                    mediaFile.mediaType = 2;
                } else {
                    mediaFile.mediaType = 0;
                }
            }
        }

        mediaFile.height = cursor.getLong(cursor.getColumnIndex("height"));
        mediaFile.width = cursor.getLong(cursor.getColumnIndex("width"));

        // An album art URI is built under the audio albumart path whenever the column exists and
        // its value is not negative, whatever the media type.
        int albumColumn = cursor.getColumnIndex("album_id");
        if (albumColumn >= 0) {
            int albumId = cursor.getInt(albumColumn);
            if (albumId >= 0) {
                mediaFile.albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), (long) albumId);
            }
        }

        return mediaFile;
    }
}
