package android.support.v4.media;

import actionmenu.MenuPopupController;
import actionmenu.OverflowMenuPresenter;

import api.ApiConnection;
import api.ClientCallbacks;
import api.SignInHandler;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.ScrollingTabContainerView;

import broadcast.LocalBroadcastManager;

import client.ApiClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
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
import com.midatia.ezaudiocut_android.ui.setting.PayResultListener;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;
import com.midatia.ezaudiocut_android.ui.setting.UserInfoLoadCallback;
import com.midatia.ezaudiocut_android.ui.setting.VipInfoCallback;
import com.midatia.ezaudiocut_android.user.RMServerAPI;
import com.kaopiz.kprogresshud.KProgressHUD;

import compat.ActivityListener;
import compat.ActivityRecreator;
import compat.LifecycleCheckCallbacks;

import connection.ConnectionStatus;

import download.DownloadTask;

import editor.AudioDownloadListener;
import editor.EditorTask;
import editor.ExportRequest;

import failure.FailureHandler;

import internal.AccountAccessor;
import internal.AccountAccessorProxy;
import internal.AccountResponse;
import internal.DownloadError;

import menu.MenuModeCallback;
import menu.MenuModel;

import output.AudioSink;

import queue.DownloadQueue;

import app.ui.action.WechatPayReceiver;

import report.DataReportClient;

import signin.SignInResponse;

import tasks.CompleteListener;
import tasks.CompleteListenerHolder;
import tasks.PendingTask;

import transcode.AudioTranscoder;

import app.device.AppUpdateInfo;

import util.Base64Decoder;
import util.CipherUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Runnable whose work is chosen by the task id {@link #a}; {@link #c} and {@link #b}
 * carry the objects that task acts on.
 */
public final class g_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    /**
     * Constructor for tasks whose target object comes first; stores the task id in a, the target
     * in c and the payload in b, the same fields the other constructor fills from a different
     * argument order.
     */
    public g_2(Object target, int taskId, Object payload) {
        this.a = taskId;
        this.c = target;
        this.b = payload;
    }

    /**
     * Same fields as the other constructor, taking the payload first. Case 22 relies on this form
     * when it queues task 23 with the activity as payload-slot c and the file list as b.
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
        // default branch.
        switch (this.a) {
            case 0:
                Object failureTarget = this.c;
                // Both branches end in throw null, so this task never returns normally; the only
                // difference is that the component name in b is converted to a string first when
                // j_2.b is set.
                if (!j_2.b) {
                    FailureHandler.fail(failureTarget);
                    throw null;
                } else {
                    Objects.toString((ComponentName) this.b);
                    FailureHandler.fail(failureTarget);
                    throw null;
                }
            case 1:
                OverflowMenuPresenter presenter = (OverflowMenuPresenter) this.c;
                MenuModel menuModel = presenter.menu;
                MenuModeCallback menuModeCallback;
                if (menuModel != null && (menuModeCallback = menuModel.callback) != null) {
                    menuModeCallback.onMenuModeChange(menuModel);
                }
                // The overflow popup is shown only while the menu view is still attached to a
                // window; a null window token means the view was detached before this runnable
                // ran, so nothing is shown.
                View view = (View) presenter.menuView;
                if (view != null && view.getWindowToken() != null) {
                    MenuPopupController popupController = (MenuPopupController) this.b;
                    if (!popupController.isShowing()) {
                        // A popup without an anchor view is neither shown nor recorded, leaving
                        // overflowPopup unchanged.
                        if (popupController.anchorView != null) {
                            popupController.showPopup(0, 0, false, false);
                            presenter.overflowPopup = popupController;
                        }
                    } else {
                        presenter.overflowPopup = popupController;
                    }
                }
                // Cleared in every path so the presenter knows no open request is pending and can
                // post a new one.
                presenter.postedOpenRunnable = null;
                break;
            case 2:
                ScrollingTabContainerView scrollingTabContainerView = (ScrollingTabContainerView) this.c;
                View view2 = (View) this.b;
                // Scroll so that the selected tab ends up centred.
                int left = view2.getLeft() - ((scrollingTabContainerView.getWidth() - view2.getWidth()) / 2);
                scrollingTabContainerView.smoothScrollTo(left, 0);
                // Clearing the pending selector lets the container post a fresh scroll for the
                // next selection.
                scrollingTabContainerView.mTabSelector = null;
                break;
            case 3:
                ((View) this.b).setNestedScrollingEnabled(true);
                break;
            case 4:
                ((LifecycleCheckCallbacks) this.b).currentlyRecreatingActivity = this.c;
                break;
            case 5:
                ((Application) this.b).unregisterActivityLifecycleCallbacks((LifecycleCheckCallbacks) this.c);
                break;
            case 6:
                Object token = this.c;
                Object activityThread = this.b;
                try {
                    // The three-argument stop method is preferred when it was found; otherwise the
                    // two-argument form is used, which assumes that method reference is not null.
                    if (ActivityRecreator.performStopActivity3ParamsMethod != null) {
                        ActivityRecreator.performStopActivity3ParamsMethod.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        ActivityRecreator.performStopActivity2ParamsMethod.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException stopError) {
                    // Only a plain RuntimeException whose message begins "Unable to stop" is
                    // rethrown; subclasses and other messages are swallowed, and any other
                    // throwable is only logged.
                    if (stopError.getClass() == RuntimeException.class && stopError.getMessage() != null && stopError.getMessage().startsWith("Unable to stop")) {
                        throw stopError;
                    }
                } catch (Throwable invokeError) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", invokeError);
                }
                break;
            case 7:
                ((androidx.fragment.app.m_2) this.b).h();
                break;
            case 8:
                // The condition variable is opened whether the wrapped runnable finishes or
                // throws, so a thread blocked on it is always released; the error is then rethrown
                // to the caller.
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
            case 10:
                try {
                    // The result is stored in a static field, so concurrent reports overwrite each
                    // other and only the last outcome remains.
                    DataReportClient.lastResult = ((DataReportClient) this.c).reportService.reportData((DataReportRequest) this.b);
                } catch (Throwable reportError) {
                    // On any failure a failed result is still stored, with the full stack trace
                    // appended to the result code, so readers of lastResult never see the previous
                    // run's value.
                    DataReportResult dataReportResult = new DataReportResult();
                    DataReportClient.lastResult = dataReportResult;
                    dataReportResult.success = false;
                    StringWriter stringWriter = new StringWriter();
                    reportError.printStackTrace(new PrintWriter(stringWriter));
                    dataReportResult.resultCode = "static data rpc upload error, " + stringWriter.toString();
                    StringWriter stringWriter2 = new StringWriter();
                    reportError.printStackTrace(new PrintWriter(stringWriter2));
                    stringWriter2.toString();
                }
                break;
            case 11:
                // Priority 10 is the platform's background level. Here a failure to set it
                // propagates and the runnable does not run; task 12 differs by ignoring that
                // failure.
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.b).run();
                break;
            case 12:
                try {
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable ignored) {
                }
                ((Runnable) this.b).run();
                break;
            case 13:
                DownloadTask downloadTask = (DownloadTask) this.c;
                AudioDownloadListener downloadListener = downloadTask.downloadListener;
                if (downloadListener != null) {
                    DownloadError downloadError = (DownloadError) this.b;
                    downloadListener.progressDialog.dismiss();
                    Log.e("Download failed", downloadError.toString());
                    downloadListener.activity.showMessage(downloadListener.activity.getString(R.string.download_failed), null);
                }
                // All listeners are dropped and the task is removed from the queue map by its
                // download id after a failure, whether or not a listener was present.
                downloadTask.startListener = null;
                downloadTask.downloadListener = null;
                downloadTask.progressListener = null;
                downloadTask.pauseListener = null;
                downloadTask.cancelListener = null;
                ((Map) DownloadQueue.getInstance().requestMap).remove(Integer.valueOf(downloadTask.downloadId));
                break;
            case 14:
                ClientCallbacks callbacks = (ClientCallbacks) this.c;
                ApiConnection connection = (ApiConnection) callbacks.manager.connections.get(callbacks.apiKey);
                if (connection != null) {
                    ConnectionStatus connectionStatus = (ConnectionStatus) this.b;
                    // Error code 0 means success. A client that is already connected only needs a
                    // remote service call if an account accessor is available; a client that is
                    // not connected asks for the service with no accessor and its own scopes.
                    if (connectionStatus.errorCode == 0) {
                        callbacks.serviceReady = true;
                        if (callbacks.client.isConnected()) {
                            if (callbacks.serviceReady) {
                                AccountAccessor readyAccessor = callbacks.accountAccessor;
                                if (readyAccessor != null) {
                                    callbacks.client.getRemoteService(readyAccessor, callbacks.scopes);
                                }
                            }
                        } else {
                            try {
                                ApiClient apiClient = callbacks.client;
                                apiClient.getRemoteService(null, apiClient.getScopes());
                            } catch (SecurityException brokerError) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", brokerError);
                                callbacks.client.disconnect("Failed to get service from broker.");
                                connection.onConnectionFailed(new ConnectionStatus(10), null);
                            }
                        }
                    } else {
                        connection.onConnectionFailed(connectionStatus, null);
                    }
                }
                break;
            case 15:
                SignInHandler signInHandler = (SignInHandler) this.c;
                SignInResponse signInResponse = (SignInResponse) this.b;
                // In every branch of this task the sign-in client is disconnected afterwards, so
                // it is used for one response only.
                if (signInResponse.status.errorCode == 0) {
                    AccountResponse accountResponse = signInResponse.accountResponse;
                    Base64Decoder.checkNotNull(accountResponse);
                    ConnectionStatus accountStatus = accountResponse.status;
                    if (accountStatus.errorCode != 0) {
                        String valueOf = String.valueOf(accountStatus);
                        Exception resolveError = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), resolveError);
                        signInHandler.callbacks.onSignInFailed(accountStatus);
                        signInHandler.signInClient.disconnect();
                    } else {
                        ClientCallbacks signInCallbacks = signInHandler.callbacks;
                        IBinder iBinder = accountResponse.binder;
                        AccountAccessor accountAccessor = null;
                        // A local binder implementation is used directly when its interface
                        // matches; otherwise a proxy wraps the remote binder.
                        if (iBinder != null) {
                            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (queryLocalInterface instanceof AccountAccessor) {
                                accountAccessor = (AccountAccessor) queryLocalInterface;
                            } else {
                                accountAccessor = new AccountAccessorProxy(iBinder, "com.google.android.gms.common.internal.IAccountAccessor", 1);
                            }
                        }
                        Set scopeSet = signInHandler.scopes;
                        // A missing accessor or scope set is reported as failure with status 4,
                        // and the callbacks keep their previous accessor and scopes.
                        if (accountAccessor == null || scopeSet == null) {
                            Exception nullResponseError = new Exception();
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", nullResponseError);
                            signInCallbacks.onSignInFailed(new ConnectionStatus(4));
                        } else {
                            signInCallbacks.accountAccessor = accountAccessor;
                            signInCallbacks.scopes = scopeSet;
                            // The service is requested now only if the connection already reported
                            // ready; otherwise task 14 makes the request once it does, using the
                            // accessor and scopes stored here.
                            if (signInCallbacks.serviceReady) {
                                signInCallbacks.client.getRemoteService(accountAccessor, scopeSet);
                            }
                        }
                        signInHandler.signInClient.disconnect();
                    }
                } else {
                    signInHandler.callbacks.onSignInFailed(signInResponse.status);
                    signInHandler.signInClient.disconnect();
                }
                break;
            case 16:
                break;
            case 17:
                CompleteListenerHolder listenerHolder = (CompleteListenerHolder) this.c;
                // The listener is checked and called while holding the holder's lock, so it cannot
                // be cleared between the check and the call.
                synchronized (listenerHolder.lock) {
                    if (listenerHolder.listener != null) {
                        ((CompleteListener) listenerHolder.listener).onComplete((PendingTask) this.b);
                    }
                }
                break;
            case 18:
                CompleteListenerHolder updateListenerHolder = (CompleteListenerHolder) this.c;
                synchronized (updateListenerHolder.lock) {
                    if (updateListenerHolder.listener != null) {
                        ActivityListener activityListener = (ActivityListener) updateListenerHolder.listener;
                        SettingActivity.runUpdateCheckResult((SettingActivity) activityListener.owner, (AppUpdateInfo) ((PendingTask) this.b).getResult());
                    }
                }
                break;
            case 19:
                // Priority -16 is the platform's audio level, raising this thread for the
                // transcoding loop.
                android.os.Process.setThreadPriority(-16);
                android.support.v4.media.session.j_2 transcodeCallback = (android.support.v4.media.session.j_2) this.b;
                AudioTranscoder transcoder = (AudioTranscoder) this.c;
                transcoder.running = Boolean.TRUE;
                int sampleRate = transcoder.decoder.format.sampleRate;
                double durationMs = transcoder.decoder.getDurationMs();
                // One 11520-byte direct buffer is reused for every read of up to 1024 frames; it
                // is cleared before each read.
                ByteBuffer allocateDirect = ByteBuffer.allocateDirect(11520);
                int bytesPerFrame = transcoder.decoder.format.bytesPerFrame;
                float lastReported = 0.0f;
                double framesRead = 0.0d;
                while (!transcoder.cancelled) {
                    allocateDirect.clear();
                    // A negative count ends the stream; zero frames loops again without writing,
                    // and the loop also stops once cancelled is set.
                    int read = transcoder.decoder.read(1024, allocateDirect);
                    if (read < 0) {
                        break;
                    }
                    if (read == 0) {
                        continue;
                    } else {
                        // Example: 1024 frames at 4 bytes per frame gives 4096 bytes passed to the
                        // sink and encoder.
                        int byteCount = read * bytesPerFrame;
                        AudioSink audioSink = transcoder.sink;
                        if (audioSink != null) {
                            audioSink.write(allocateDirect.array(), allocateDirect.arrayOffset(), byteCount);
                        }
                        transcoder.encoder.encode(allocateDirect.array(), allocateDirect.arrayOffset(), byteCount, sampleRate);
                        framesRead += read;
                        // Progress is frames read divided by the duration in milliseconds, which
                        // reaches 1.0 only when those two units line up.
                        transcoder.progress = (float) (framesRead / durationMs);
                        // Only report progress once it has moved by more than half a percent.
                        if (transcoder.progress - lastReported > 0.005d) {
                            ProgressDialog progressDialog = (ProgressDialog) transcodeCallback.b;
                            Message message = new Message();
                            message.what = 1;
                            progressDialog.progress = (int) (transcoder.progress * 100.0f);
                            progressDialog.handler.sendMessage(message);
                            lastReported = transcoder.progress;
                        }
                    }
                }
                // The encoder and sink are finished and closed even after cancellation, before any
                // partial files are deleted.
                transcoder.encoder.finish();
                AudioSink audioSink2 = transcoder.sink;
                if (audioSink2 != null) {
                    audioSink2.close();
                }
                if (transcoder.cancelled) {
                    new File(transcoder.tempPath).delete();
                    File file = new File(transcoder.outputPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Success means the loop ended without cancellation; the result is handed to the
                // activity's handler instead of being delivered on this thread.
                Boolean succeeded = !transcoder.cancelled;
                String outputPath = transcoder.outputPath;
                ((ProgressDialog) transcodeCallback.b).dismiss();
                ((BraviNixActivity) transcodeCallback.d).handler.postDelayed(new f_2(transcodeCallback, succeeded, outputPath, 10), 1L);
                transcoder.decoder.release();
                // The decoder is released and cleared, so the transcoder cannot run this task
                // again without a new decoder.
                transcoder.decoder = null;
                break;
            case 20:
                WechatPayReceiver wechatPayReceiver = (WechatPayReceiver) this.c;
                String filePath = (String) this.b;
                Intent intent = new Intent("Notice_Rapid_Edit_Audio_Step1");
                intent.putExtra("filePath", filePath);
                LocalBroadcastManager.getInstance((MainActivity) wechatPayReceiver.activity).sendBroadcast(intent);
                break;
            case 21:
                BraviNixActivity editActivity = (BraviNixActivity) this.c;
                editActivity.openAudio((String) this.b);
                editActivity.audioOpened = true;
                break;
            case 22:
                ExportRequest exportRequest = (ExportRequest) this.c;
                exportRequest.progressHud.dismiss();
                BraviNixActivity braviNixActivity = exportRequest.activity;
                RMAudioListModel exportedAudio = (RMAudioListModel) this.b;
                // A null exported item only dismisses the progress display.
                if (exportedAudio != null) {
                    if (((SharedPreferences) EZAlbeTiaAPP.instance.settings.preferences).getBoolean("enableShareAfterExport", true)) {
                        ArrayList arrayList = new ArrayList();
                        arrayList.add(exportedAudio);
                        // Sharing and toasts must happen on the main thread; off it, the work is
                        // reposted to the activity's handler (task 23 for sharing).
                        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                            braviNixActivity.handler.postDelayed(new g_2(braviNixActivity, 23, arrayList), 1L);
                        } else {
                            CipherUtils.shareAudioFiles(braviNixActivity, arrayList);
                        }
                    } else if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                        braviNixActivity.handler.postDelayed(new EditorTask(braviNixActivity, 1), 1L);
                    } else {
                        Toast.makeText(braviNixActivity, R.string.export_audio_save_list_notice, 1).show();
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
                // payV2 blocks until the payment flow ends, so this task must run off the main
                // thread.
                Map<String, String> payResult = new PayTask(buyVipActivity).payV2((String) this.b, true);
                Log.i("msp", payResult.toString());
                String resultStatus = null;
                // Only resultStatus is kept; the result and memo values are read and discarded.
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
                String resultMessage = BuyVipActivity.getResultMessage(resultStatus);
                // Statuses 9000, 8000 and 6004 lead to refreshing the user's login info; any other
                // status, including a missing one, shows its message instead.
                if (!TextUtils.equals(resultStatus, "9000") && !TextUtils.equals(resultStatus, "8000") && !TextUtils.equals(resultStatus, "6004")) {
                    BuyVipActivity.postTitleMessage(buyVipActivity, resultMessage);
                } else {
                    RMServerAPI.checkUserLoginfo(new UserInfoLoadCallback(buyVipActivity, new PayResultListener(0, this), true));
                }
                break;
            case 26:
                KProgressHUD progressHud = (KProgressHUD) this.b;
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                    break;
                } else {
                    break;
                }
            case 27:
                VipInfoCallback vipInfoCallback = (VipInfoCallback) this.c;
                vipInfoCallback.activity.refreshLayout.setRefreshing(false);
                Exception loadError = (Exception) this.b;
                // With no exception, the fallback text in the string literal is shown.
                String errorText = loadError != null ? loadError.toString() : "未知错误";
                BuyVipListActivity.showLoadError(vipInfoCallback.activity, errorText);
                break;
            case 28:
                KProgressHUD progressHud2 = (KProgressHUD) this.b;
                if (progressHud2.isShowing()) {
                    progressHud2.dismiss();
                    break;
                } else {
                    break;
                }
            // Every task id not listed above, including unknown ones, is treated as a failed
            // verification-code send and expects an Exception in b.
            default:
                MmsCodeCallback mmsCodeCallback = (MmsCodeCallback) this.c;
                DeleteUserActivity deleteUserActivity = mmsCodeCallback.activity;
                deleteUserActivity.showTimedProgress("验证码发送失败！", null);
                String sendFailedText = "发送失败 *（" + ((Exception) this.b).toString() + ")";
                mmsCodeCallback.activity.binding.statusText.setText(sendFailedText);
                break;
        }
    }
}
