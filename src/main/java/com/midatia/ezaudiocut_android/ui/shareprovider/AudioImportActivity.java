/*
 * Receives audio that other apps share or open here, and copies each stream into the app's record
 * directory under a new UUID name. It then stores a database row for each copy. handleIntent picks
 * the URI source by intent action. importUri does the copy, the decode check and the insert. Any
 * success triggers notifyFileAdded and reloadModels. onCreate must build dao and the adapter
 * before it handles the launch intent, because reloadModels uses both; later intents arrive
 * through onNewIntent.
 */
package com.midatia.ezaudiocut_android.ui.shareprovider;

import util.Base64Decoder;

import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import app.ui.action.ViewClickListener;

import app.ui.SwitchItemClickListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.UUID;

import app.audiopreview.AudioPreviewDialog;
import app.audiopreview.AudioListAdapter;

import app.albetia.StorageDirs;

import app.audio.AudioDecoder;

public class AudioImportActivity extends BaseActivity {

    public AudioListAdapter adapter;
    public ListView listView;
    /**
     * Replaced, not edited in place, by reloadModels after each successful import.
     */
    public ArrayList models;
    public AudioPreviewDialog dialog = null;
    public Intent intent;
    /**
     * onDestroy dismisses dialog only when this flag is set; nothing in this class sets it.
     */
    public boolean dialogShowing = false;
    public RMAudioListModelDAO dao;
    public TextView titleView;
    public ImageButton backButton;

    /////////////////////////////////////////////////////////////////////////////////////
    // Method Action
    /////////////////////////////////////////////////////////////////////////////////////

    public boolean importUri(Uri uri) {

        // Returns true only when the file was copied, passed the decode check and got a database
        // row; every other path returns false.
        if (uri == null) return false;

        FileInputStream is = null;
        ParcelFileDescriptor parcelFileDescriptor;

        try {
            // The descriptor is opened read-only, and a missing document ends the import before
            // anything is written.
            parcelFileDescriptor =
                    getContentResolver().openFileDescriptor(uri, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }

        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        String path = uri.getPath();

        // The display name from the document provider is preferred; the URI path and then a random
        // UUID are the fallbacks.
        DocumentFile documentFile = DocumentFile.fromSingleUri(this, uri);
        String fileName = documentFile.getName();
        String extension;

        if (fileName != null && fileName.length() > 0) {

            // For "song.mp3", dotPos is 4 and fileName becomes "song". A name like ".ogg" has
            // dotPos 0 and is kept whole.
            int dotPos = fileName.lastIndexOf(".");

            extension = StorageDirs.getFileExtension(fileName);
            if (dotPos > 0) {
                fileName = fileName.substring(0, dotPos);
            }

        } else if (path != null) {

            extension = StorageDirs.getFileExtension(path);
            // Unlike the first branch, this keeps the extension in the last path segment, so
            // "/x/a.wav" gives fileName "a.wav".
            fileName = path.substring(path.lastIndexOf("/") + 1);
        } else {
            fileName = UUID.randomUUID().toString();
            // The fallback extension carries a leading dot because it is appended straight to the
            // UUID below.
            extension = ".unk";
        }

        is = new FileInputStream(fileDescriptor);
        String fileFullPath;
        String uuid = UUID.randomUUID().toString();

        StorageDirs dirs = EZAlbeTiaAPP.instance.storageHelper;

        // A fresh UUID names the stored copy, so importing the same source twice yields two
        // separate files.
        fileFullPath = dirs.getRecordDir() + "/" + uuid + extension;
        // Whether the copy succeeded is judged afterwards, by whether a file exists at
        // fileFullPath.
        Base64Decoder.writeStream(is, fileFullPath);

        File file = new File(fileFullPath);
        if (file.exists()) {

            String dbType;
            dbType = extension;

            // dbType is the text after the last dot: ".mp3" gives "mp3", and "mp3" with no dot
            // stays as it is. A lone "." fails the length test and stays ".".
            int dotPos = extension.lastIndexOf(".");
            if (dotPos >= 0 && dotPos < extension.length() - 1) {
                dbType = extension.substring(dotPos + 1);
                if (dbType.length() <= 0) {
                    dbType = "unk";
                }
            }

            AudioDecoder decoder = new AudioDecoder(fileFullPath);

            // Files that do not decode, or whose input sample rate is below 11025 Hz, are
            // rejected, and their copy is deleted below.
            if (decoder.valid && decoder.inputFormat.sampleRate >= 11025) {

                long duration = 0;
                long size = 0;

                if (decoder.valid) {
                    duration = decoder.mediaFormat.getLong(MediaFormat.KEY_DURATION);
                }

                size = new File(fileFullPath).length();

                // MediaFormat durations are in microseconds, so this yields milliseconds:
                // 180000000 becomes 180000.
                duration /= 1000;

                RMAudioListModelDAO DAO = new RMAudioListModelDAO(this);
                RMAudioListModel model = new RMAudioListModel();
                model.setUuid(uuid);
                model.setFileName(fileName);
                model.setDuration(duration);
                model.setFileSize(size);
                model.setFileType(dbType);
                model.setSouceType("IMPT");

                // A failed insert falls through to the delete, so the copied file is not kept
                // without a row.
                boolean added = DAO.addModel(model);

                if (added) {
                    return true;
                }
            }

            // Reached both for decode rejects and for failed inserts.
            new File(fileFullPath).delete();
        }

        return false;
    }

    public void handleIntent(Intent intent) {

        // Only the same Intent object is skipped; a new object is processed again, even when its
        // contents are the same.
        if (this.intent != null && this.intent == intent) return;
        this.intent = intent;

        String action = intent.getAction();
        String type = intent.getType();
        boolean fileAdded = false;

        // SEND and SEND_MULTIPLE need a MIME type; VIEW does not.
        if (Intent.ACTION_SEND.equals(action) && type != null) {

            Uri receivedFile = intent.getParcelableExtra(Intent.EXTRA_STREAM);

            if (receivedFile != null) {

                Log.d("Audio Path", receivedFile.getPath());

                if (importUri(receivedFile)) {
                    fileAdded = true;
                } else {
                    // Only the single-share path shows a failure toast; a failed VIEW import is
                    // silent.
                    Toast.makeText(this, R.string.import_notice_file_not_exsit, Toast.LENGTH_SHORT).show();
                }
            }

        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {

            // handleMultipleIntent notifies and reloads on its own, so fileAdded stays false here
            // and no second notice follows.
            handleMultipleIntent(intent);

        } else if (Intent.ACTION_VIEW.equals(action)) {

            Uri receivedFile = intent.getData();

            if (receivedFile != null) {
                Log.d("Audio Path", receivedFile.getPath());
                if (importUri(receivedFile)) {
                    fileAdded = true;
                }
            }

        } else if (Intent.ACTION_VIEW_LOCUS.equals(action)) {
            handleMultipleIntent(intent);
        }

        if (fileAdded) {
            notifyFileAdded();
            reloadModels();
        }
    }

    public void handleMultipleIntent(Intent intent) {

        // Each URI is imported on its own, so one failure does not stop the rest, and a single
        // success is enough for one notice and reload.
        ArrayList<Uri> files = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

        if (files == null) return;
        Log.d("Audio Paths", files.toString());

        boolean fileAdded = false;

        for (Uri receivedFile : files) {
            if (importUri(receivedFile)) {
                fileAdded = true;
            }
        }

        if (fileAdded) {
            notifyFileAdded();
            reloadModels();
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////
    //Override Method
    /////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBarCompat = getSupportActionBar();
        if (actionBarCompat != null) {
            actionBarCompat.setDisplayShowCustomEnabled(true);
            actionBarCompat.setCustomView(R.layout.default_actionbar);
        }

        View actionBarView = actionBarCompat.getCustomView();
        backButton = actionBarView.findViewById(R.id.backBtnID);
        titleView = actionBarView.findViewById(R.id.titleID);

        backButton.setOnClickListener(new ViewClickListener(17, this));
        titleView.setText(R.string.audio);

        dao = EZAlbeTiaAPP.instance.getAudioListDao();
        // models is loaded before the layout and adapter exist. handleIntent runs last because a
        // successful import calls reloadModels, which needs both dao and adapter.
        models = dao.allModelWithOutInRecycle();

        setContentView(R.layout.activity_audio_import);
        listView = findViewById(R.id.list_view);
        adapter = new AudioListAdapter(2, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SwitchItemClickListener(8, this));
        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialogShowing && dialog != null) {

            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public void notifyFileAdded() {

        // Receivers in this app that listen for this local broadcast action learn that a file was
        // added, and the toast tells the user.
        Intent intent = new Intent("Notice_Insert_RecFile");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Toast.makeText(this, R.string.addfile_to_list_succeed, Toast.LENGTH_SHORT).show();
    }

    public void reloadModels() {
        // The adapter is notified after the field is replaced, so the list view redraws with the
        // reloaded rows.
        models = dao.allModelWithOutInRecycle();
        adapter.notifyDataSetChanged();
    }
}
