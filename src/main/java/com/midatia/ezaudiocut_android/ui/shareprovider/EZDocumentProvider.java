/*
 * Exposes the app's record directory through the Storage Access Framework as one root, whose
 * documents have absolute file paths as their IDs and open read-only. resolveDocument maps an ID
 * to a File only when its canonical path lies inside the record directory. Queries, opens and the
 * child check all go through it. includeFile fills one cursor row per file. It takes the display
 * name from the audio database when a row matches the file's base name, and the MIME type from the
 * file's extension.
 */
package com.midatia.ezaudiocut_android.ui.shareprovider;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import app.albetia.StorageDirs;

public class EZDocumentProvider extends DocumentsProvider {

    /**
     * Used when the caller passes no projection; summary and available_bytes are listed, but
     * queryRoots never fills them.
     */
    public static final String[] ROOT_PROJECTION = new String[]{
            "root_id",
            "summary",
            "flags",
            "title",
            "document_id",
            "icon",
            "available_bytes",
    };

    public static final String[] DOCUMENT_PROJECTION = new String[]{
            "document_id",
            "_display_name",
            "flags",
            "mime_type",
            "_size",
            "last_modified",
    };

    @Override
    public Cursor queryChildDocuments(String root, String[] projection, String sortOrder) {

        final MatrixCursor result = new MatrixCursor(projection != null ? projection : DOCUMENT_PROJECTION);
        final File parent = resolveDocument(root);
        if (parent == null) {
            return result;
        }

        // Names starting with a dot are left out of listings, though queryDocument and
        // openDocument still resolve them by path.
        for (File file : parent.listFiles()) {

            if (!file.getName().startsWith(".")) {
                includeFile(result, file);
            }
        }
        return result;
    }

    @Override
    public Cursor queryDocument(String documentId, String[] projection) {
        // Create a cursor with the requested projection, or the default projection.
        final MatrixCursor result = new MatrixCursor(projection != null ? projection : DOCUMENT_PROJECTION);
        final File file = resolveDocument(documentId);
        if (file != null) {
            includeFile(result, file);
        }
        return result;
    }

    /**
     * Returns the File built from the ID as given, but only after its canonical form passes
     * isUnder. A null ID or any IOException gives null, which callers treat as not found.
     */
    private File resolveDocument(String documentId) {
        if (documentId == null) return null;
        try {
            File base = new File(StorageDirs.getInstance().getRecordDir()).getCanonicalFile();
            File file = new File(documentId);
            return isUnder(base, file) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** True when file's canonical path is base (itself canonical) or lies under it. */
    private static boolean isUnder(File base, File file) throws IOException {
        // Walks from the canonical file up through its parents, so ".." segments and symbolic
        // links are resolved before the comparison. For example, base/a/../../x canonicalises
        // outside base and fails.
        for (File f = file.getCanonicalFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) return true;
        }
        return false;
    }

    public void includeFile(MatrixCursor result, File file) {

        MatrixCursor.RowBuilder row = result.newRow();
        String path = file.getAbsolutePath();
        // The absolute path doubles as the document ID, which resolveDocument turns back into this
        // file.
        row.add("document_id", path);

        /* 尝试从本地数据库中查询该文件，得到用户可读的文件名。 */
        String fileName = "";
        String baseName;
        if (TextUtils.isEmpty(path)) {
            baseName = "";
        } else {
            // For "/rec/1234.m4a", baseName becomes "1234"; a last segment without a dot is kept
            // whole.
            int slashPos = path.lastIndexOf("/");
            if (slashPos != -1) {
                baseName = path.substring(slashPos + 1);
                int dotPos = baseName.lastIndexOf(".");
                if (dotPos != -1) {
                    baseName = baseName.substring(0, dotPos);
                }
            } else {
                int dotPos = path.lastIndexOf(".");
                if (dotPos != -1) {
                    baseName = path.substring(0, dotPos);
                } else {
                    baseName = path;
                }
            }
        }

        RMAudioListModelDAO dao = EZAlbeTiaAPP.instance.getAudioListDao();
        // Only the first matching model is used. Its fileName plus "." plus fileType form the
        // shown name, so "song" and "mp3" give "song.mp3".
        ArrayList allModels = dao.findModelWithAudioName(baseName);
        if (allModels != null && allModels.size() > 0) {
            RMAudioListModel model = (RMAudioListModel) allModels.get(0);
            String ext = model.getFileType();
            fileName = model.getFileName() + "." + ext;
        }

        if (fileName == null || fileName.length() == 0) {
            // With no matching model, the on-disk name such as "1234.m4a" is shown.
            fileName = file.getName();
        }

        row.add("_display_name", fileName);
        row.add("mime_type", getDocumentType(path));

        int flags = 128;
        row.add("flags", flags);
        row.add("_size", file.length());
        row.add("last_modified", file.lastModified());
    }

    @Override
    public String getDocumentType(String path) {
        File file = new File(path);
        if (file.isDirectory()) return "vnd.android.document/directory";
        int lastDotPosition = file.getName().lastIndexOf('.');
        if (lastDotPosition >= 0) {
            String extension = file.getName().substring(lastDotPosition + 1);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mime != null) return mime;
        }
        return "audio/*";
    }

    @Override
    public ParcelFileDescriptor openDocument(String documentId, String mode, final CancellationSignal signal) throws FileNotFoundException {
        final File file = resolveDocument(documentId);
        if (file == null) {
            throw new FileNotFoundException(documentId);
        }
        // The requested mode is ignored, and every file is opened read-only.
        final int accessMode = ParcelFileDescriptor.MODE_READ_ONLY;
        return ParcelFileDescriptor.open(file, accessMode);
    }

    @Override
    public Cursor queryRoots(String[] projection) {

        final MatrixCursor result = new MatrixCursor(projection != null ? projection : ROOT_PROJECTION);
        String basePath = StorageDirs.getInstance().getRecordDir();
        File rootPath = new File(basePath);

        final MatrixCursor.RowBuilder row = result.newRow();
        // Root and document IDs are the same absolute path, so queryChildDocuments with this root
        // lists the record directory itself.
        row.add("root_id", rootPath.getAbsolutePath());
        row.add("document_id", rootPath.getAbsolutePath());

        row.add("title", getContext().getString(R.string.app_name));
        row.add("flags", DocumentsContract.Root.FLAG_SUPPORTS_CREATE |
                DocumentsContract.Root.FLAG_LOCAL_ONLY |
                DocumentsContract.Root.FLAG_SUPPORTS_IS_CHILD);
        row.add("icon", R.mipmap.ic_launcher);

        return result;
    }

    @Override
    public boolean onCreate() {
        // Nothing is set up here; each call reads the record directory and the DAO when it runs.
        return true;
    }

    @Override
    public boolean isChildDocument(String parentDocumentId, String documentId) {
        // Both IDs must first resolve inside the record directory. An ID equal to the parent also
        // counts as a child, because isUnder accepts the base itself.
        final File parent = resolveDocument(parentDocumentId);
        final File child = resolveDocument(documentId);
        if (parent == null || child == null) return false;
        try {
            return isUnder(parent.getCanonicalFile(), child);
        } catch (IOException e) {
            return false;
        }
    }
}
