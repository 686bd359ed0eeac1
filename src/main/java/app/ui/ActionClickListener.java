/*
 * Handles clicks for dialog and action-mode buttons; the action code passed at construction picks
 * the behaviour. Code 0 closes an action mode, 2 turns pasted text into a download, and 3 stores a
 * clip duration. For action 2 it pulls the first web address out of the paste dialog's text and
 * rewrites recognised song-page links to a direct media address. It then shows a progress dialog
 * and fills a DownloadTask whose listeners report start, pause, cancel, progress and completion
 * back to the activity. The task is registered in the shared DownloadQueue, submitted to the
 * DownloadCore download executor, and its id is recorded on the activity.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

import bravinix.BraviNixDialogListener;
import bravinix.DownloadCompleteListener;
import bravinix.DownloadStateListener;
import cliptools.MuteLengthDialog;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.PasteInputDialog;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;
import com.optimus.edittextfield.EditTextField;
import core.DownloadCore;
import listeners.DownloadProgressHandler;
import androidx.appcompat.view.ActionMode;
import priority.DownloadPriority;
import queue.DownloadQueue;
import queue.DownloadRunner;
import queue.DownloadSettings;
import request.DownloadTask;


import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The casts depend on the action: for 0 the payload is an ActionMode; for 2 it is a
 * PasteInputDialog with a BraviNixActivity target; for 3 it is a MuteLengthDialog with a
 * BraviNixActivity target.
 */
public final class ActionClickListener implements View.OnClickListener {

    public final Object payload;
    public final Object target;
    public final int action;

    /**
     * Both constructors store the same three values; only the parameter order differs, so callers
     * can use either overload.
     */
    public ActionClickListener(Object payload, Object target,int action) {
        this.action = action;
        this.payload = payload;
        this.target = target;
    }

    public ActionClickListener(Object target,int action, Object payload) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        final BraviNixActivity cpe;
        RecyclerView recyclerView;
        // Only actions 0, 2 and 3 are handled; any other value passes through the switch without
        // effect.
        switch (action) {
            case 0: ((ActionMode) payload).finish(); break;
            case 2:
                String input = ((EditTextField) ((PasteInputDialog) payload).inputField).getText().toString().trim();
                /* 正则表达式来提取url */
                Pattern pattern = Pattern.compile( "https?://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
                // Only the first address found is used; if nothing matches, input becomes the
                // empty string and later steps work with that.
                Matcher matcher = pattern.matcher(input);
                input = (matcher.find()) ? matcher.group() : "";

                //163music url
                String musicId = null;
                // For the two song-page hosts it looks for a numeric song id. It first takes the
                // first digit run after "song/", then the one after "song?id=". Each search runs
                // only when the marker sits after position 0, and it covers the text from the
                // marker up to, but not including, the last character.
                if(input.startsWith("http://music.163.com") || input.startsWith("https://y.music.163.com/"))
                {
                    Pattern pattern2 = Pattern.compile("\\d+");
                    int songStart = input.indexOf("song/");
                    Matcher matcher2;
                    if(songStart > 0 && songStart < input.length() - 1
                            && (matcher2 = pattern2.matcher(input.substring(songStart, input.length()-1))).find()){
                        musicId = matcher2.group();
                    }else{
                        songStart = input.indexOf("song?id=");
                        if(songStart > 0 && songStart < input.length() - 1){
                            Matcher matcher3 = pattern2.matcher(input.substring(songStart, input.length()-1));
                            if(matcher3.find()){
                                musicId = matcher3.group();
                            }
                        }
                    }
                }
                String input2 = null;
                // A found id replaces the address with the host's direct media link for that id;
                // otherwise the extracted address is used unchanged.
                if(musicId != null && musicId.length() > 0){
                    input2 = "http://music.163.com/song/media/outer/url?id=" + musicId + ".mp3";
                }
                input = (input2 != null) ? input2 : input;
                final String url = input;
                Log.e("String", url);
                ((PasteInputDialog) payload).dismiss();

                cpe = (BraviNixActivity) target;
                final String tempfile = BraviNixActivity.getFileExtension(url);
                // An extension longer than four characters is replaced with ".unknow", so the
                // stored name ends either in the url's short extension or in that marker.
                final String extension = (tempfile.length() > 4) ? ".unknow" : tempfile;
                final String targetDir = cpe.getProjectDirectory() + "/";
                // A random UUID name means each click writes a new file in the project directory,
                // even when the url repeats.
                final String fileName = UUID.randomUUID().toString() + extension;

                String title = cpe.getString(R.string.downloading_file);
                // The builder is given a title and a BraviNixDialogListener and then builds the
                // progress dialog. That same dialog is handed to both the progress and the
                // completion listeners.
                android.support.v4.media.session.j_2 dialogBuilder = new android.support.v4.media.session.j_2(cpe, 22);
                dialogBuilder.d = title;
                dialogBuilder.c = new BraviNixDialogListener(cpe, 2);
                ProgressDialog progg = dialogBuilder.buildProgressDialog();
                progg.show();


                //创建下载任务
                DownloadPriority level = DownloadPriority.MEDIUM;
                DownloadTask config = new DownloadTask();
                config.url = url;
                config.dirPath = targetDir; //下载文件的存储路径
                config.fileName = fileName; //下载文件的文件名
                config.headers = null;

                //优先级
                config.priority = level;

                // Each shared timeout left at 0 gets a default of 20000. The check repeats inside
                // the class lock so that only one thread writes the default, and a nonzero setting
                // is kept.
                DownloadSettings net = DownloadSettings.instance;
                if (net.readTimeout == 0) {
                    synchronized (DownloadSettings.class) {
                        if (net.readTimeout == 0) {
                            net.readTimeout = 20000;
                        }
                    }
                }
                config.readTimeout = net.readTimeout;
                if (net.connectTimeout == 0) {
                    synchronized (DownloadSettings.class) {
                        if (net.connectTimeout == 0) {
                            net.connectTimeout = 20000;
                        }
                    }
                }
                config.connectTimeout = net.connectTimeout;
                config.userAgent = null;
                // Each state listener is bound to the activity with its own code: 10 for start, 9
                // for pause and 8 for cancel.
                config.startListener = new DownloadStateListener(cpe, 10);
                config.pauseListener = new DownloadStateListener(cpe, 9);
                config.cancelListener = new DownloadStateListener(cpe, 8);
                config.progressListener = new DownloadProgressHandler(cpe, progg, 24);
                // The completion listener receives the same directory and file name that the task
                // writes to.
                config.downloadListener = new DownloadCompleteListener(cpe, progg, targetDir, fileName);

                // The id is derived from the url, directory and file name. Their MD5 digest is
                // written as 32 lowercase hex digits, and the String hash of that text becomes the
                // int id. Because the file name is random, two clicks on the same url get
                // different ids.
                String tokenStr = config.url + File.separator + config.dirPath + File.separator + config.fileName;
                MessageDigest messageDigest;
                byte[] md5Digest;
                try {
                    messageDigest = MessageDigest.getInstance("MD5");
                    md5Digest = messageDigest.digest(tokenStr.getBytes("UTF-8"));
                } catch (NoSuchAlgorithmException e) {
                    // Both failures are rethrown unchecked; MD5 and UTF-8 are required on every
                    // Java platform, so these branches are not expected to run.
                    throw new RuntimeException("NoSuchAlgorithmException", e);
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UnsupportedEncodingException", e);
                }
                final StringBuilder sb = new StringBuilder(md5Digest.length * 2);
                for (byte digestByte : md5Digest) {
                    // Masking with 255 turns the signed byte into 0..255, and values below 16 get
                    // a leading zero so each byte gives two digits. For example, byte 10 becomes
                    // "0a" and byte -1 becomes "ff".
                    int value = digestByte & 255;
                    if (value < 16) {
                        sb.append("0");
                    }
                    sb.append(Integer.toHexString(value));
                }
                config.downloadId = sb.toString().hashCode();

                //加入下载队列并提交执行
                DownloadQueue downloadQueue = DownloadQueue.getInstance();
                ((Map) downloadQueue.requests).put(config.downloadId, config);
                config.status = 1;
                config.sequenceNumber = ((AtomicInteger) downloadQueue.sequenceGenerator).incrementAndGet();
                // The returned Future is kept on the task, and the activity records this
                // download's id in actionState.
                config.future = DownloadCore.getInstance().executors.downloadExecutor.submit(new DownloadRunner(config));
                cpe.actionState = config.downloadId;


                break;
            case 3:
                MuteLengthDialog fdd = ((MuteLengthDialog) payload);
                String input3 = fdd.durationInput.getText().toString().trim();
                // Empty input means 1, and values below 0.1 are raised to 0.1. Non-numeric text
                // leaves the dialog open and nothing is stored.
                float multier;
                try {
                    multier = input3.length() > 0 ? Float.parseFloat(input3) : 1f;
                } catch (NumberFormatException ex) {
                    break;
                }
                // NaN fails this test and also becomes 0.1. For example, "0.05" stores 0.1 while
                // "2.5" stays 2.5.
                multier = multier >= 0.1 ? multier : 0.1f;

                // The value is committed synchronously to the app's shared preferences before the
                // activity is updated and the dialog closed.
                SharedPreferences sp = (SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences;
                SharedPreferences.Editor e = sp.edit();
                e.putFloat("UserInsertMuteDuration", multier);
                e.commit();

                ((BraviNixActivity) target).setClipDuration(multier);

                fdd.dismiss();
                break;
        }
    }
}
