/*
 * A single Runnable carries out one of many small jobs, picked in run by the task id fixed at
 * construction, on whatever thread or handler posts it. Some jobs are UI follow-ups: centring a
 * tab, re-enabling a view, dismissing a HUD, showing load or send errors, sharing or importing a
 * file. Others run a wrapped runnable at background priority or release a ConditionVariable, clean
 * up a failed download, or pump an audio transcode loop that reports progress and hands its result
 * back to the editing activity. Case 22 can post a new instance with id 23, so export sharing runs
 * through the activity's handler. Payment results decide between refreshing the user's info and
 * showing an error title.
 */
package android.support.v4.media;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ConditionVariable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ScrollingTabContainerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipListActivity;
import com.midatia.ezaudiocut_android.ui.setting.DeleteUserActivity;
import com.midatia.ezaudiocut_android.ui.setting.MmsCodeCallback;
import com.midatia.ezaudiocut_android.ui.setting.UserInfoLoadCallback;
import com.midatia.ezaudiocut_android.ui.setting.ViewBoundsHelper;
import com.midatia.ezaudiocut_android.ui.setting.VipInfoCallback;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

import request.DownloadTask;

import bravinix.DownloadCompleteListener;
import editor.DelayedAction;
import app.bravinix.touch.ExportRequest;

import internal.DownloadError;

import backend.AudioSink;

import queue.DownloadQueue;

import app.ui.action.WechatPayReceiver;

import app.albetia.AudioConfig;

import util.CipherUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runnable whose work is chosen by the task id {@link #a}; {@link #c} and {@link #b}
 * carry the objects that task acts on.
 */
public final class g_2 implements Runnable {
    /**
     * Fixed at construction; every run of the same instance takes the same branch.
     */
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Both constructors set the same three fields and differ only in argument order; case 22 uses
     * this form as new g_2(activity, 23, list), which makes the activity the target and the list
     * the payload.
     */
    public g_2(Object target, int taskId, Object payload) {
        this.a = taskId;
        this.c = target;
        this.b = payload;
    }

    /**
     * Same fields as the other constructor, with the payload given first and the task id last.
     */
    public g_2(Object payload, Object target, int taskId) {
        this.a = taskId;
        this.b = payload;
        this.c = target;
    }

    @Override
    public final void run() {
        // Each case reads c as the target and b as the payload; casts fail with ClassCastException
        // if a task id is paired with objects of the wrong types. Any id above 28 falls to the
        // default branch. Ids 0, 1, 4, 6, 7, 10, 14, 15, 17 and 18 served library internals
        // (media browser, action menu, activity recreation, fragments, pay SDK report, Play
        // services) that have no public counterpart on the class path; nothing here posts them.
        switch (this.a) {
            case 2:
                ScrollingTabContainerView scrollingTabContainerView = (ScrollingTabContainerView) this.c;
                View view2 = (View) this.b;
                // Scroll so that the selected tab ends up centred.
                int left = view2.getLeft() - ((scrollingTabContainerView.getWidth() - view2.getWidth()) / 2);
                // Example: a tab at left 300 and 100 wide in a 400-wide container scrolls to 300 -
                // (400 - 100) / 2 = 150, leaving 150 px of space on each side of the tab.
                scrollingTabContainerView.smoothScrollTo(left, 0);
                // (The container's pending-selector field is package-private; it is not cleared
                // here, which only makes its next removeCallbacks a no-op.)
                break;
            case 3:
                ((View) this.b).setNestedScrollingEnabled(true);
                break;
            case 5:
                ((Application) this.b).unregisterActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.c);
                break;
            // The condition is opened on both the normal and the throwing path, so a thread
            // waiting on it is released even if the runnable fails; the failure is then rethrown
            // to the caller.
            case 8:
                ConditionVariable conditionVariable = (ConditionVariable) this.c;
                try {
                    ((Runnable) this.b).run();
                    conditionVariable.open();
                } catch (Throwable runError) {
                    conditionVariable.open();
                    throw runError;
                }
                break;
            case 9:
                ((View) this.b).setEnabled(true);
                break;
            // Unlike case 12, a failure to lower the priority here propagates and the wrapped
            // runnable never runs.
            case 11:
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                ((Runnable) this.b).run();
                break;
            case 12:
                // A failure to change priority is swallowed, so the wrapped runnable runs at
                // whatever priority the thread already had.
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                ((Runnable) this.b).run();
                break;
            // The failure is reported only if a completion listener is still attached; all five
            // listeners are then dropped and the task's id is removed from the shared queue map,
            // so later events find no listener and the queue no longer tracks it.
            case 13:
                DownloadTask downloadTask = (DownloadTask) this.c;
                DownloadCompleteListener downloadListener = downloadTask.downloadListener;
                if (downloadListener != null) {
                    DownloadError downloadError = (DownloadError) this.b;
                    downloadListener.progressDialog.dismiss();
                    Log.e("Download failed", downloadError.toString());
                    downloadListener.activity.showHudMessage(downloadListener.activity.getString(R.string.download_failed), null);
                }
                downloadTask.startListener = null;
                downloadTask.downloadListener = null;
                downloadTask.progressListener = null;
                downloadTask.pauseListener = null;
                downloadTask.cancelListener = null;
                ((Map) DownloadQueue.getInstance().requests).remove(Integer.valueOf(downloadTask.downloadId));
                break;
            case 16:
                break;
            case 19:
                // Transcoding runs on this thread at audio priority until the source returns a
                // negative count or dirty becomes true; a zero count loops again without writing
                // anything.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                android.support.v4.media.session.j_2 transcodeCallback = (android.support.v4.media.session.j_2) this.b;
                AudioConfig transcoder = (AudioConfig) this.c;
                transcoder.preferred = Boolean.TRUE;
                int sampleRate = transcoder.settings.outputFormat.sampleRate;
                double durationFrames = transcoder.settings.getDurationFrames();
                // One 11520-byte heap buffer is reused for every read of up to 1024 frames; it
                // is cleared before each read.
                ByteBuffer allocateDirect = ByteBuffer.allocate(11520);
                int bytesPerFrame = transcoder.settings.outputFormat.bytesPerFrame;
                float lastReported = 0.0f;
                double framesRead = 0.0d;
                while (!transcoder.dirty) {
                    allocateDirect.clear();
                    int read = transcoder.settings.read(1024, allocateDirect);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        continue;
                    } else {
                        // The frame count becomes a byte count; for example, 1024 frames at 4
                        // bytes per frame writes 4096 bytes to the optional sink and to the
                        // engine.
                        int byteCount = read * bytesPerFrame;
                        AudioSink audioSink = transcoder.lookupTable;
                        if (audioSink != null) {
                            audioSink.write(allocateDirect.array(), allocateDirect.arrayOffset(), byteCount);
                        }
                        transcoder.engine.write(allocateDirect.array(), allocateDirect.arrayOffset(), byteCount, sampleRate);
                        framesRead += read;
                        // Progress is frames read over the duration in frames.
                        transcoder.volume = (float) (framesRead / durationFrames);
                        // Only report progress once it has moved by more than half a percent.
                        if (transcoder.volume - lastReported > 0.005d) {
                            // Example: with 100000 frames in total, after 600 frames volume is
                            // 0.006, which exceeds 0.005, so progress (int)(0.6) = 0 is sent as
                            // message 1 and 0.006 becomes the new baseline.
                            ProgressDialog progressDialog = (ProgressDialog) transcodeCallback.b;
                            Message message = new Message();
                            message.what = 1;
                            progressDialog.progress = (int) (transcoder.volume * 100.0f);
                            progressDialog.handler.sendMessage(message);
                            lastReported = transcoder.volume;
                        }
                    }
                }
                // The engine and the optional sink are closed on both finished and cancelled runs.
                transcoder.engine.close();
                AudioSink audioSink2 = transcoder.lookupTable;
                if (audioSink2 != null) {
                    audioSink2.close();
                }
                // On cancellation both files are removed; the label file is deleted without first
                // checking that it exists.
                if (transcoder.dirty) {
                    new File(transcoder.label).delete();
                    File file = new File(transcoder.text);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Success is just the inverse of the cancel flag, and the output path is passed on
                // either way.
                Boolean succeeded = !transcoder.dirty;
                String outputPath = transcoder.text;
                ((ProgressDialog) transcodeCallback.b).dismiss();
                ((BraviNixActivity) transcodeCallback.d).handler.postDelayed(new f_2(transcodeCallback, succeeded, outputPath, 10), 1L);
                // The source is closed and cleared only after the result has been posted.
                transcoder.settings.close();
                transcoder.settings = null;
                break;
            case 20:
                WechatPayReceiver wechatPayReceiver = (WechatPayReceiver) this.c;
                String filePath = (String) this.b;
                // Receivers registered on the host MainActivity's local broadcast manager get the
                // picked path under the "filePath" extra.
                Intent intent = new Intent("Notice_Rapid_Edit_Audio_Step1");
                intent.putExtra("filePath", filePath);
                LocalBroadcastManager.getInstance((MainActivity) wechatPayReceiver.host).sendBroadcast(intent);
                break;
            case 21:
                BraviNixActivity editActivity = (BraviNixActivity) this.c;
                editActivity.importFromPath((String) this.b);
                // The flag is set only after importFromPath has returned.
                editActivity.loadAudioOnCreate = true;
                break;
            case 22:
                ExportRequest exportRequest = (ExportRequest) this.c;
                // The HUD is dismissed even when the exported item is null; in that case nothing
                // further happens.
                exportRequest.progressHud.dismiss();
                BraviNixActivity braviNixActivity = exportRequest.activity;
                RMAudioListModel exportedAudio = (RMAudioListModel) this.b;
                if (exportedAudio != null) {
                    // Sharing defaults to on when the preference has never been saved; off the
                    // main thread, both the share and the toast are re-posted through the
                    // activity's handler rather than run directly.
                    if (((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("enableShareAfterExport", true)) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(exportedAudio);
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            braviNixActivity.handler.postDelayed(new g_2(braviNixActivity, 23, arrayList), 1L);
                        } else {
                            CipherUtils.shareAudioFiles(braviNixActivity, arrayList);
                        }
                    } else if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        braviNixActivity.handler.postDelayed(new DelayedAction(braviNixActivity, 1), 1L);
                    } else {
                        Toast.makeText(braviNixActivity, R.string.export_audio_save_list_notice, Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case 23:
                CipherUtils.shareAudioFiles((BraviNixActivity) this.c, (ArrayList) this.b);
                break;
            case 24:
                ((KProgressHUD) this.b).dismiss();
                break;
            case 25:
                BuyVipActivity buyVipActivity = (BuyVipActivity) this.c;
                // The Alipay result map is searched for the "resultStatus" key; if it is missing,
                // resultStatus stays null.
                Map<String, String> payResult = new PayTask(buyVipActivity).payV2((String) this.b, true);
                Log.i("msp", payResult.toString());
                String resultStatus = null;
                for (String key : payResult.keySet()) {
                    if (TextUtils.equals(key, "resultStatus")) {
                        resultStatus = payResult.get(key);
                    }
                    if (TextUtils.equals(key, "result")) {
                        payResult.get(key);
                    }
                    if (TextUtils.equals(key, "memo")) {
                        payResult.get(key);
                    }
                }
                String resultMessage = BuyVipActivity.describePayCode(resultStatus);
                // Statuses 9000, 8000 and 6004 trigger a fresh user-info check whose callback
                // holds this runnable; any other status, including null, shows the message from
                // describePayCode instead.
                if (!TextUtils.equals(resultStatus, "9000") && !TextUtils.equals(resultStatus, "8000") && !TextUtils.equals(resultStatus, "6004")) {
                    BuyVipActivity.postTitleMessage(buyVipActivity, resultMessage);
                } else {
                    RMServerAPI.checkUserLoginfo(new UserInfoLoadCallback(buyVipActivity, new ViewBoundsHelper(0, this), true));
                }
                break;
            case 26:
                // Unlike case 24, which dismisses unconditionally, this case and case 28 dismiss
                // the HUD only if it is still showing.
                KProgressHUD progressHud = (KProgressHUD) this.b;
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                    break;
                } else {
                    break;
                }
            case 27:
                // The pull-to-refresh spinner is stopped first, then the error text is shown; a
                // null exception is replaced by a fixed fallback text.
                VipInfoCallback vipInfoCallback = (VipInfoCallback) this.c;
                vipInfoCallback.activity.refreshLayout.setRefreshing(false);
                Exception loadError = (Exception) this.b;
                String errorText = loadError != null ? loadError.toString() : "未知错误";
                BuyVipListActivity.showRefreshError(vipInfoCallback.activity, errorText);
                break;
            case 28:
                KProgressHUD progressHud2 = (KProgressHUD) this.b;
                if (progressHud2.isShowing()) {
                    progressHud2.dismiss();
                    break;
                } else {
                    break;
                }
            default:
                // The payload must be a non-null Exception here, because its toString is appended
                // to the failure text shown in the verify page title.
                MmsCodeCallback mmsCodeCallback = (MmsCodeCallback) this.c;
                DeleteUserActivity deleteUserActivity = mmsCodeCallback.activity;
                deleteUserActivity.showTimedProgress("验证码发送失败！", null);
                String sendFailedText = "发送失败 *（" + ((Exception) this.b).toString() + ")";
                mmsCodeCallback.activity.verifyPage.titleText.setText(sendFailedText);
                break;
        }
    }
}
