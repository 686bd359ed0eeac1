/*
 * Runs the editor screen for one audio project: it shows the track and timeline views, drives
 * playback and microphone recording, imports audio from paths, content URIs or video, and exports
 * the whole project or the selection. Play, record and stop state is a single app-wide mode field
 * that getMode reads and that every transport method writes. Positions are sample counts at 44100
 * per second. Edits such as inserting recorded or imported audio follow one sequence: broadcast
 * the change, stop playback if it is running, reload the engine, then send message 0 to
 * mainHandler. Most actions end in refreshAllViews or relayoutTracks so the views, time texts and
 * buttons match the new state.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.documentfile.provider.DocumentFile;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.audio.AudioDecoder;
import app.audio.AudioFormatInfo;
import app.audio.AudioPlayer;
import app.audio.AudioSegment;

import app.albetia.AudioConfig;
import app.albetia.MainThreadDispatcher;
import app.albetia.PeakMeter;
import app.albetia.StorageDirs;

import buffers.RingBuffer;

import callback.ResultCallback;

import com.midatia.ad.mob.RMBannerAD;
import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMEny;
import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.core.RMPrjStream;
import com.midatia.core.RMReverbFilterInfo;
import com.midatia.core.RMService.RMRecPlayService;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;
import com.midatia.ezaudiocut_android.ui.common.RMTitleImageBtn;
import com.midatia.ezaudiocut_android.ui.filter.RMVUMeter;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActionTask;
import com.midatia.ezaudiocut_android.ui.setting.SettingLauncher;
import com.kaopiz.kprogresshud.KProgressHUD;

import app.ui.BraviNixController;

import app.device.DeviceInfo;

import display.DensityUtil;

import app.bravinix.touch.ExportClickListener;
import app.bravinix.touch.ExportDialog;
import app.bravinix.touch.FlagClickListener;
import app.bravinix.touch.GainDialog;

import contract.PickVisualMedia;

import editor.DelayedAction;
import editor.PermissionResult;
import editor.ToolClickListener;
import editor.VideoImportCallback;
import editor.VideoImportTask;

import encoder.EncoderParams;

import export.ExportHolder;

import format.AudioFormatMapper;

import backend.AudioSink;

import handler.MainHandlerCallback;

import util.Base64Decoder;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;


import app.audio.effects.PitchDialog;

import app.audio2.ClipPlayback;
import app.audio2.RecPlayCallback;

import app.ui.widget.ReverbNameResolver;

import app.ui.action.WechatPayReceiver;

import capture.PcmReader;

import scroll.ClipEditScrollListener;

import service.RecPlayServiceConnection;

import actionsheet.ActionSheet;

import media.transport.PlayMode;

import format.TimeFormatter;

import version.AdvancedVersionChecker;

public class BraviNixActivity extends ClipBaseActivity {
   public static final int DEFAULT_INT;
   public WechatPayReceiver receiver;
   public Handler handler;
   public TextView fxTitleView;
   public TextView gainTitleView;
   public BraviNixTool toolbar;
   public RMPrj project;
   public RMFilter filter;
   public TrackViewScrollView scrollView;
   public TrackView trackView;
   public TransportView transportView;
   public TimeLineView topTimeLine;
   public TimeLineView bottomTimeLine;
   public RMVUMeter leftVUMeter;
   public RMVUMeter rightVUMeter;
   /**
    * Holds the gain dialog weakly, so this activity does not keep a closed dialog alive;
    * updateDeviceInfo does nothing once the reference is cleared.
    */
   public WeakReference infoViewRef;
   public ActivityResultLauncher activityResultLauncher;
   /**
    * Every transport and device method checks this for null first and does nothing while it is
    * unset.
    */
   public ClipPlayback audioEngine;
   public AudioSink editController;
   /**
    * True until the first window focus, when the measured view width becomes available for the
    * one-time zoom and layout steps.
    */
   public boolean firstFocus = true;
   /**
    * Saved and restored with the instance state; when true, the "filePath" intent extra is not
    * loaded again on first focus.
    */
   public boolean loadAudioOnCreate = false;
   /**
    * Samples per density-independent pixel: scrollToCursor divides a sample position by it and
    * converts the dp result to pixels. fitZoomToViewWidth replaces the starting value once the
    * view has a width.
    */
   public double samplesPerPixel = 11520.0;
   public final ReentrantLock bufferLock = new ReentrantLock();
   public final ByteBuffer directBuffer = ByteBuffer.allocate(32768);
   public final byte[] pcmBuffer = new byte[32768];
   /**
    * Scratch space for mixStreamsIntoBuffer: 32768 bytes hold 4096 blocks of 8 bytes, which caps
    * how much one waveform read can deliver.
    */
   public final byte[] mixBuffer = new byte[32768];
   /**
    * Set in the constructor; when false, isExportOverLimit reports no limit for any project
    * length.
    */
   public final boolean limitEnabled;
   /**
    * Runs on the main looper; each edit sends it message 0 after reloading the engine, and
    * onDestroy drops any that are still pending.
    */
   public final Handler mainHandler;
   public final RecPlayServiceConnection serviceConnection;
   /**
    * The open action sheet, if any; a back press dismisses it and clears this field instead of
    * closing the screen.
    */
   public ActionSheet backCallback;
   public ActionSheet pendingCallback;
   public int actionState;
   public boolean actionPending;
   public boolean touchingTimeLine;

   static {
      DEFAULT_INT = 0;
   }

   public BraviNixActivity() {
      limitEnabled = true;
      mainHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(8, this));
      serviceConnection = new RecPlayServiceConnection(1, this);
      backCallback = null;
      pendingCallback = null;
      actionState = 0;
      actionPending = false;
   }

   /**
    * Reads the app-wide work-queue mode. Every mode change in this class writes to that same
    * field, so all of the mode checks below read the value set here.
    */
   public static PlayMode getMode() {
      return (PlayMode) EZAlbeTiaAPP.instance.workQueue.mode;
   }

   /**
    * Formats with two decimals in the default locale, so 1.5f becomes "1.50", and some locales use
    * a comma as the separator.
    */
   public static String formatTwoDecimals(float value) {
      return String.format("%.02f", value);
   }

   // 开始或结束录音
   public static void toggleRecording(BraviNixActivity activity) {
      // Dereferences the argument, so a null activity fails here before any permission request is
      // made.
      activity.getClass();
      // The rest of the method runs only when requestMicPermission returns true; otherwise nothing
      // more happens in this call.
      if (DeviceInfo.requestMicPermission(activity, new PermissionResult(activity, 0))) {
         PlayMode mode = getMode();
         PlayMode recordMode = PlayMode.RECORD;
         // Pressing record while recording acts as stop: the new file is added to the project,
         // then the layout and every view are refreshed.
         if (mode == recordMode) {
            activity.stopRecording();
            activity.relayoutTracks();
            activity.refreshAllViews();
         } else {
            if (activity.project != null) {
               PlayMode playMode = PlayMode.PLAY;
               // Playback is stopped before a new recording begins, so the two never run together.
               if (getMode() == playMode) {
                  activity.stopPlayback();
               }

               ClipPlayback engine = activity.audioEngine;
               if (engine != null) {
                  // A second check through the engine's own mode getter; when it reports PLAY, the
                  // engine is stopped and its meters and peak values are zeroed.
                  if (ClipPlayback.currentMode() == playMode) {
                     engine.stopPlay();
                     EZAlbeTiaAPP.instance.workQueue.mode = PlayMode.STOP;
                     engine.updateMeters((short) 0, (short) 0);
                     PeakMeter meter = engine.peakMeter;
                     meter.sampleCount = 0L;
                     meter.maxLeft = 0;
                     meter.maxRight = 0;
                  }

                  // A recorder is built only when the engine is not already recording, so a
                  // repeated call cannot replace a running one.
                  if (ClipPlayback.currentMode() != recordMode) {
                     // The stored file gets a random UUID name so that it is unique, while the
                     // display name shown to the user carries the timestamp from the pattern
                     // below.
                     String uuid = UUID.randomUUID().toString();
                     int format = EZAlbeTiaAPP.instance.prefsManager.getRecordFormat();
                     String ext = AudioFormatMapper.formatName(format);
                     int formatIndex = AudioFormatMapper.toFormatIndex(format);
                     boolean monitor = true;
                     int encoding;
                     // Maps the format ordinal to a recorder encoding: ordinal 1 gives 3, ordinal
                     // 2 gives 2, ordinal 3 gives 4, and any other ordinal gives 1.
                     if (formatIndex != 1) {
                        encoding = 2;
                        if (formatIndex == 3) {
                           encoding = 4;
                        } else if (formatIndex != 2) {
                           encoding = 1;
                        }
                     } else {
                        encoding = 3;
                     }

                     String recordDir = EZAlbeTiaAPP.instance.workQueue.getRecordDir();
                     String storageName = "REC" + uuid + "." + ext;
                     Date date = new Date(System.currentTimeMillis());
                     String displayName = new SimpleDateFormat("'REC'yy-MM-dd-HH-mm-ss").format(date) + "." + ext;
                     String filePath = recordDir + "/" + storageName;
                     engine.recorder = new PcmReader(filePath, encoding, true);
                     // The engine's latency in frames is copied onto the recorder before it
                     // starts.
                     int latency = ClipPlayback.latencyFrames();
                     PcmReader recorder = engine.recorder;
                     recorder.latency = latency;
                     recorder.listener = new RecPlayCallback(engine, 4);

                     // 清空录音缓冲区的读写位置
                     RingBuffer bufferState = (RingBuffer) engine.ringHolder.value;
                     // The three position fields are written while the buffer's own lock is held,
                     // so another thread that uses the same lock never sees a partly reset head,
                     // tail or count.
                     Lock lock = (Lock) bufferState.lock;
                     lock.lock();
                     bufferState.head = 0;
                     bufferState.tail = 0;
                     bufferState.count = 0;
                     lock.unlock();

                     // The segment is anchored at the head cursor as it stands when recording
                     // starts; stopRecording later passes this offset to addAudio as the insert
                     // position.
                     long headCursor = EZAlbeTiaAPP.instance.workQueue.getProject().getHeadCursor();
                     AudioSegment segment = new AudioSegment();
                     segment.reader = engine.recorder;
                     engine.segment = segment;
                     segment.startOffset = headCursor;
                     segment.displayName = displayName;
                     segment.filePath = filePath;

                     // 麦克风增益：dB 转线性倍数
                     float gain = (float) Math.pow(10.0,
                           ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getFloat("micphoneGainDB", 0.0F) / 20.0F);
                     // With the stored preference at 6 dB the gain is 10^(6/20) ≈ 1.995; with the
                     // default of 0 dB it is 1.0, which leaves the samples unchanged.
                     PcmReader startedRecorder = engine.recorder;
                     startedRecorder.gain = gain;
                     startedRecorder.start();
                     // The mode becomes RECORD before the engine starts with true; startPlayback
                     // and restartPlaybackAtPosition pass false instead.
                     EZAlbeTiaAPP.instance.workQueue.mode = recordMode;
                     engine.start(true);
                     EZAlbeTiaAPP.instance.getClass();
                     boolean external = EZAlbeTiaAPP.hasExternalAudioDevice();
                     // Monitoring is on only when the "isMicphoneOut" preference is set and an
                     // external audio device is present; if either is false, it is off. This is
                     // the same rule that updateMicMonitor applies.
                     engine.monitorEnabled = !((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("isMicphoneOut", false) || !external
                           ? false : monitor;
                  }

                  // While recording, editing is locked: the head cursor is hidden, the track stops
                  // taking input and scroll touch actions are turned off. stopRecording undoes
                  // this, and onRestoreInstanceState applies it again after a restart.
                  activity.trackView.setShowHeadCursor(Boolean.FALSE);
                  activity.topTimeLine.setShowCursor(false);
                  activity.trackView.setEnabled(false);
                  activity.scrollView.setActionTouch(false);
                  activity.updateDeviceInfo();
                  activity.refreshAllViews();
               }
            }

            // Runs on every non-stop path, including when there is no project and nothing was
            // started.
            activity.refreshAllViews();
         }
      }
   }

   /**
    * A disabled button is shown at half opacity as well as being made non-clickable.
    */
   public static void setButtonEnabled(ImageButton button, boolean enabled) {
      float alpha = enabled ? 1.0F : 0.5F;
      button.setEnabled(enabled);
      button.setAlpha(alpha);
   }

   /**
    * The dot is kept in the result: "/music/a.b/song.mp3" gives ".mp3", and "/music/a.b/song"
    * gives "", because only the part after the last slash is searched.
    */
   public static String getFileExtension(String filePath) {
      if (TextUtils.isEmpty(filePath)) {
         return "";
      }

      // A path with no slash at all returns "", even when it contains a dot, so "song.mp3" yields
      // no extension.
      int lastSlashIndex = filePath.lastIndexOf("/");
      if (lastSlashIndex != -1) {
         int fileNameStartIndex = lastSlashIndex + 1; // 文件名起始索引
         String fileName = filePath.substring(fileNameStartIndex);
         int lastDotIndex = fileName.lastIndexOf(".");
         if (lastDotIndex != -1) {
            return fileName.substring(lastDotIndex); // 直接返回扩展名（含.）
         }
      }
      return ""; // 无扩展名时返回空
   }

   // 导出对话框：includeSelection == true 时导出选择区，否则导出整轨
   public final void showExportDialog(boolean includeSelection) {
      // Without a project, no dialog is shown.
      RMPrj prj = this.project;
      if (prj == null) {
         return;
      }

      // Converts samples to milliseconds at 44100 per second; a selection of 441000 samples gives
      // 10000 ms.
      long lengthMs = includeSelection
            ? (prj.getSelEnd() - this.project.getSelBegin()) * 1000L / 44100L
            : prj.getActObjDisplayLen() * 1000L / 44100L;

      String exportTitle = this.getString(R.string.export);
      Date dateNow = new Date(System.currentTimeMillis());
      String fileName = exportTitle + new SimpleDateFormat("yy-MM-dd-HH-mm-ss").format(dateNow);
      // 变速后的实际时长
      long stretchedMs = Math.round(lengthMs / this.filter.stretch);
      // "layout_inflater" is the platform's layout inflater service name.
      LayoutInflater inflater = (LayoutInflater) this.getSystemService("layout_inflater");
      ExportDialog dialog = new ExportDialog(this, R.style.FilterGainDialog);
      // duration is reset before setup; the real value is written after the content view is
      // added.
      dialog.duration = 0L;
      dialog.initViews();
      dialog.addContentView(inflater.inflate(R.layout.dialog_export_setting, null),
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      dialog.initViews();
      WindowManager.LayoutParams windowsParams = dialog.getWindow().getAttributes();
      // Scales whatever width the window attributes currently hold by 0.9 and writes the
      // attributes back.
      windowsParams.width = (int) (windowsParams.width * 0.9F);
      dialog.getWindow().setAttributes(windowsParams);
      if (fileName != null) {
         dialog.nameInput.setText(fileName);
         dialog.nameInput.setHint(fileName);
      }

      dialog.duration = stretchedMs;
      dialog.updateInfo();

      // 设置确认按钮的点击监听器
      dialog.exportButton.setOnClickListener(new ExportClickListener(this, dialog, stretchedMs, includeSelection));
      dialog.show();
   }

   /**
    * Applies the monitoring rule again, for example after a preference or device change, without
    * touching the recorder.
    */
   public final void updateMicMonitor() {
      if (this.audioEngine != null) {
         boolean monitorOut = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("isMicphoneOut", false);
         EZAlbeTiaAPP.instance.getClass();
         boolean external = EZAlbeTiaAPP.hasExternalAudioDevice();
         boolean enabled = monitorOut && external;
         this.audioEngine.monitorEnabled = enabled;
      }
   }

   public final void closeActivity() {
      // Closing is refused while recording, with a message; playback is stopped before the
      // activity finishes.
      if (getMode() != PlayMode.RECORD) {
         if (getMode() == PlayMode.PLAY) {
            this.stopPlayback();
         }

         this.finish();
      } else {
         this.showHudMessage(this.getString(R.string.please_stop_rec_first), null);
      }
   }

   // 停止播放
   public final void stopAudioEngine() {
      // Differs from stopPlayback: it stops the meter timer and pauses the player, and it does not
      // call stopPlay.
      ClipPlayback engine = this.audioEngine;
      if (engine == null) {
         return;
      }

      PlayMode stopMode = PlayMode.STOP;
      EZAlbeTiaAPP.instance.workQueue.mode = stopMode;
      MainThreadDispatcher timer = engine.meterTimer;
      timer.active = false;
      // Clearing the active flag and removing the posted ticker stops any further meter updates
      // from being scheduled.
      timer.handler.removeCallbacks(timer.ticker);
      engine.player.pause();
      EZAlbeTiaAPP.instance.workQueue.mode = stopMode;
      engine.updateMeters((short) 0, (short) 0);
      PeakMeter meter = engine.peakMeter;
      meter.sampleCount = 0L;
      meter.maxLeft = 0;
      meter.maxRight = 0;
   }

   // 正在播放时，从当前播放头重新开始播放
   public final void restartPlaybackAtPosition() {
      if (this.audioEngine == null) {
         return;
      }

      // Acts only during playback. The head cursor is read before stopPlay and written back before
      // start(false), so playback resumes from the position it had when this was called.
      if (getMode() == PlayMode.PLAY) {
         long headCursor = this.project.getHeadCursor();
         ClipPlayback engine = this.audioEngine;
         engine.stopPlay();
         EZAlbeTiaAPP.instance.workQueue.getProject().setHeadCursor(headCursor);
         engine.start(false);
      }
   }

   // 通知工程内容已更改
   public final void sendClipChangedNotice() {
      // Sent through LocalBroadcastManager, so only receivers inside this app process get the
      // change notice.
      Intent intent = new Intent("Notice_Clip_Save_change");
      LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
   }

   // 从工程的各音频流读取波形数据，写入 outputBuf（每块 8 字节）
   public final int mixStreamsIntoBuffer(byte[] outputBuf, long copyBegin, int targetBlocks, float gain, long frameScale) {
      // The result counts 8-byte blocks (2 × 4 bytes), not bytes. durGain is the number of samples
      // per block: frameScale 512 with gain 1 gives 512 samples per block.
      float scale = frameScale;
      double durGain = scale / gain;
      long blockSize = (long) targetBlocks;

      // 清空输出缓冲区
      for (int i = 0; i < blockSize * 2 * 4; i++) {
         outputBuf[i] = 0;
      }

      RMPrjStream[] audioStreams = this.project.getActAudioStreams();
      long projTotalLen = this.project.getActObjDisplayLen();
      // A project with no active streams yields 0 blocks.
      if (audioStreams != null && audioStreams.length != 0) {
         long remainingSkip = copyBegin;
         int writtenBytes = 0;
         long remainingBlocks = blockSize;
         long offset = 0L;
         long accumulatedSamples = 0L;
         // Walks the streams in project order. While the start point has not been reached, offset
         // is the project position at which the current stream begins.
         for (int matchStreamIdx = 0; matchStreamIdx < audioStreams.length; matchStreamIdx++) {
            RMPrjStream currentStream = audioStreams[matchStreamIdx];
            long streamEnd = currentStream.endPos;
            long streamReadBegin = currentStream.beginPos;
            long nowStreamDur = streamEnd - streamReadBegin + offset;

            // 当前流在拷贝起始位置之前，跳过
            if (nowStreamDur <= remainingSkip) {
               // With streams of 1000 and 2000 samples and copyBegin 1500, the first stream ends
               // at 1000, which is at or before 1500, so it is skipped and offset becomes 1000.
               offset = nowStreamDur;
               continue;
            }

            // 拷贝起始位置落在当前流内部，从该位置开始读
            if (remainingSkip > 0L) {
               // Continuing that example, reading in the second stream starts 1500 − 1000 = 500
               // samples past its beginPos, and skipping ends.
               streamReadBegin = remainingSkip - offset + streamReadBegin;
               remainingSkip = 0L;
            }

            // A stream whose read start is at or past its end stops the walk with a result of 0.
            if (streamReadBegin >= streamEnd) {
               return 0;
            }

            // Samples from the copy start through the end of the current stream, added up across
            // all streams visited so far.
            accumulatedSamples = streamEnd - streamReadBegin + accumulatedSamples;
            // 累计样本对应的块数（向上取整）
            float scaledSamples = accumulatedSamples * gain;
            // Rounds up: 1000 samples with gain 1 and scale 512 give 1.95, so 2 blocks are needed.
            long requiredBlocks = (int) (scaledSamples / scale);
            if (scaledSamples % scale != 0.0F) {
               requiredBlocks += 1L;
            }

            long written = writtenBytes;
            // The blocks still needed to reach this stream's end, capped by the space left in the
            // target.
            long blocksToWrite = Math.min(requiredBlocks - written, remainingBlocks);
            if (blocksToWrite > 0L) {
               // Only an unmuted stream with a path longer than three characters is read, from its
               // ".wfm" waveform file beside the audio file.
               if (!currentStream.bMuteFile && currentStream.filePath.length() > 3) {
                  String waveformPath = currentStream.filePath + ".wfm";
                  // A missing waveform file, or one that fails to open (handle 0), ends the walk
                  // with the blocks written so far.
                  if (!new File(waveformPath).exists()) {
                     return writtenBytes;
                  }

                  RMEny eny = new RMEny(waveformPath, 1);
                  if (eny.handle == 0L) {
                     return writtenBytes;
                  }

                  // The read may deliver fewer blocks than asked, and the number actually read
                  // drives both the copy and the running total.
                  blocksToWrite = eny.read(this.mixBuffer, (int) blocksToWrite, streamReadBegin, durGain);

                  // 将 mixBuffer 的数据复制到 outputBuf 的对应位置
                  int outputByteOffset = writtenBytes * 2 * 4;
                  int copyLength = (int) (blocksToWrite * 2 * 4);
                  for (int i = 0; i < copyLength; i++) {
                     outputBuf[outputByteOffset + i] = this.mixBuffer[i];
                  }
                  eny.close();
               } else if ((written + blocksToWrite) * durGain + copyBegin > projTotalLen) {
                  // 静音段：超出工程长度时截断
                  return (int) (Math.min(blocksToWrite, (int) ((projTotalLen - copyBegin - writtenBytes * durGain) / durGain + 1.0)) + written);
               }

               writtenBytes = (int) (written + blocksToWrite);
               remainingBlocks -= blocksToWrite;
            }

            // Stops as soon as the target block count is filled, without visiting later streams.
            if (writtenBytes >= blockSize) {
               return writtenBytes;
            }
         }

         return writtenBytes;
      }
      return 0;
   }

   // 统一刷新函数
   public final void refreshAllViews() {
      // 刷新上方时间轴
      this.topTimeLine.invalidate();
      // 刷新下方时间轴
      this.bottomTimeLine.invalidate();
      // 刷新轨道视图
      this.trackView.invalidate();
      if (this.project != null) {
         // 更新当前播放位置（时间文本）
         this.updateCursorTime(this.project.getHeadCursor());
      }

      // 更新总时长显示
      this.updateTotalTime();
      // 更新按钮状态（启用/禁用）
      this.updateButtonStates();
      // 更新传输控件（循环、录音等）
      this.updateTransportButtons();
   }

   /**
    * Negative positions are shown as zero. During recording the play time text is left untouched.
    */
   public final void updateCursorTime(long nowPosSample) {
      if (nowPosSample < 0L) {
         nowPosSample = 0L;
      }

      if (getMode() != PlayMode.RECORD) {
         String timeText = TimeFormatter.formatTime(nowPosSample, true, true);
         this.transportView.playTimeText.setText(timeText);
      }
   }

   // 更新输入/监听设备信息面板
   public final void updateDeviceInfo() {
      // Returns early when no dialog is attached or it has already been collected.
      Reference viewRef = this.infoViewRef;
      if (viewRef != null) {
         GainDialog infoView = (GainDialog) viewRef.get();
         if (infoView == null) {
            return;
         }

         ClipPlayback engine = this.audioEngine;
         boolean fallback = false;
         AudioDeviceInfo outputDevice = null;
         String outputName = "";
         String inputName;
         // The input name stays empty unless the engine, its recorder and that recorder's
         // AudioRecord all exist and the platform reports a routed input device.
         if (engine != null) {
            PcmReader recorder = engine.recorder;
            if (recorder != null) {
               AudioRecord record = recorder.recorder;
               AudioDeviceInfo routedDevice;
               if (record != null) {
                  routedDevice = record.getRoutedDevice();
               } else {
                  routedDevice = null;
               }

               if (routedDevice != null) {
                  inputName = new S1.DeviceInfo(engine.deviceContext, 16, 0).describeAudioDevice(routedDevice);
               } else {
                  inputName = "";
               }
            } else {
               inputName = "";
            }
         } else {
            inputName = "";
         }

         Context context = infoView.getContext();
         // Each label is written only while the dialog still has a context.
         if (context != null) {
            String inputText = context.getString(R.string.inputdevice) + ": " + inputName;
            infoView.micTitleText.setText(inputText);
         }

         // The output name comes from the player's AudioTrack routed device and stays empty when
         // any link in that chain is missing.
         ClipPlayback playbackEngine = this.audioEngine;
         if (playbackEngine != null) {
            AudioPlayer player = playbackEngine.player;
            if (player != null) {
               AudioTrack track = player.track;
               if (track != null) {
                  outputDevice = track.getRoutedDevice();
               }

               if (outputDevice != null) {
                  outputName = new S1.DeviceInfo(playbackEngine.deviceContext, 16, 0).describeAudioDevice(outputDevice);
               }
            }
         }

         if (infoView.getContext() != null) {
            String outputText = infoView.getContext().getString(R.string.monitor_device) + ": " + outputName;
            infoView.switchView.titleView.setText(outputText);
         }

         // Both dialog meters are reset to zero on every update.
         infoView.leftMeter.setPcm(0);
         infoView.rightMeter.setPcm(0);
         boolean monitorOut = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("isMicphoneOut", false);
         EZAlbeTiaAPP.instance.getClass();
         // The monitor toggle shows as on only when the preference is set and an external device
         // is present, which matches the rule the engine uses.
         boolean checked = EZAlbeTiaAPP.hasExternalAudioDevice() ? monitorOut : fallback;
         infoView.switchView.toggle.setChecked(checked);
      }
   }

   public final void updateTotalTime() {
      RMPrj prj = this.project;
      if (prj == null) {
         return;
      }

      // During recording the recorder's frame count is added to the project length, so the total
      // grows live; 441000 + 88200 gives 529200 samples, or 12 seconds.
      long totalLen = prj.getActObjDisplayLen();
      if (getMode() == PlayMode.RECORD) {
         ClipPlayback engine = this.audioEngine;
         AudioSegment segment;
         long recordedLen;
         if (engine != null && (segment = engine.segment) != null) {
            recordedLen = segment.reader.frameCount;
         } else {
            recordedLen = 0L;
         }

         totalLen += recordedLen;
      }

      String durationText = TimeFormatter.formatTime(totalLen, true, true);
      this.transportView.durationText.setText(durationText);
   }

   public final void updateFilterText() {
      if (this.filter == null) {
         return;
      }

      String text;
      // Each value appears only when it differs from 1 by more than its tolerance. A gain of 1.5
      // shows as "<Gain label>:1.50", while 1.00005 is treated as 1 and left out.
      if (Math.abs(this.filter.gain - 1.0F) > 0.0001) {
         text = String.format("%s:%.02f", this.getResources().getString(R.string.Gain), Float.valueOf(this.filter.gain));
      } else {
         text = "";
      }

      if (Math.abs(this.filter.stretch - 1.0F) > 1e-05) {
         text = text + " " + String.format("%s:%.02f", this.getResources().getString(R.string.Strech), Float.valueOf(this.filter.stretch));
      }

      float pitch = this.filter.pitch;
      double pitchValue = pitch;
      // A pitch above 1 gets an explicit "+" sign. The note name comes from the semitone value
      // rounded to the nearest integer, and the segment ends with a space.
      if (Math.abs(pitchValue - 1.0) > 1e-06) {
         String pitchLabel = this.getResources().getString(R.string.Pitch);
         String noteName = PitchDialog.noteName(Math.round(PitchDialog.toSemitones(pitch)));
         text = text + " "
               + (pitchValue > 1.0 ? String.format("%s:+%.02f(%s) ", pitchLabel, Float.valueOf(pitch), noteName)
               : String.format("%s:%.02f(%s) ", pitchLabel, Float.valueOf(pitch), noteName));
      }

      this.gainTitleView.setText(text);
   }

   public final void relayoutTracks() {
      this.scrollView.requestLayout();
      this.trackView.invalidate();
      this.topTimeLine.invalidate();
      this.bottomTimeLine.invalidate();
      ViewGroup.LayoutParams layoutParams = this.trackView.getLayoutParams();
      // The track view is given a fixed width of 9600 pixels whatever the project length.
      layoutParams.width = 9600;
      this.trackView.setLayoutParams(layoutParams);
      RMPrj prj = this.project;
      if (prj != null) {
         this.updateCursorTime(prj.getHeadCursor());
      }

      this.updateTotalTime();
      this.updateButtonStates();
      this.updateTransportButtons();
   }

   public final void updateButtonStates() {
      if (this.project == null) {
         return;
      }

      // During recording, all six edit buttons are disabled; the process button is not changed
      // here.
      boolean fallback = false;
      if (getMode() == PlayMode.RECORD) {
         this.toolbar.undoBtn.setEnabled(false);
         this.toolbar.redoBtn.setEnabled(false);
         this.toolbar.cutBtn.setEnabled(false);
         this.toolbar.insertBtn.setEnabled(false);
         this.toolbar.copyBtn.setEnabled(false);
         this.toolbar.pasteBtn.setEnabled(false);
      } else {
         this.toolbar.undoBtn.setEnabled(this.project.canUndo());
         this.toolbar.redoBtn.setEnabled(this.project.canRedo());
         // Cut and copy need a non-empty project with a selection where begin and end differ.
         this.toolbar.cutBtn.setEnabled(this.hasAudioSelection());
         this.toolbar.insertBtn.setEnabled(true);
         this.toolbar.copyBtn.setEnabled(this.hasAudioSelection());
         RMTitleImageBtn pasteBtn = this.toolbar.pasteBtn;
         RMPrj prj = this.project;
         pasteBtn.setEnabled(prj != null ? prj.canPaste() : fallback);
      }
   }

   public final void scrollToCursor() {
      // A unit position of 441000 with 11520 samples per dp is about 38.28 dp. This is converted
      // to pixels, and the track view's scroll offset is added before scrolling.
      float offsetPx = DensityUtil.dpToPx((float) (this.project.getUnitPos() / this.samplesPerPixel), this);
      this.scrollView.scrollTo(Math.round(offsetPx + this.trackView.scrollOffset), 0);
   }

   public final void updateTransportButtons() {
      // STOP allows play only when there is more than half a second of audio. PLAY allows
      // everything and marks the play button. RECORD disables play and marks the record button.
      if (getMode() == PlayMode.STOP) {
         setButtonEnabled(this.transportView.recButton, true);
         setButtonEnabled(this.transportView.backPlayButton, this.hasAudioLength());
         setButtonEnabled(this.transportView.playButton, this.hasAudioLength());
         this.transportView.playButton.setSelected(false);
         this.transportView.recButton.setSelected(false);
      } else if (getMode() == PlayMode.PLAY) {
         setButtonEnabled(this.transportView.recButton, true);
         setButtonEnabled(this.transportView.backPlayButton, true);
         setButtonEnabled(this.transportView.playButton, true);
         this.transportView.playButton.setSelected(true);
         this.transportView.recButton.setSelected(false);
      } else if (getMode() == PlayMode.RECORD) {
         setButtonEnabled(this.transportView.recButton, true);
         setButtonEnabled(this.transportView.backPlayButton, true);
         setButtonEnabled(this.transportView.playButton, false);
         this.transportView.playButton.setSelected(false);
         this.transportView.recButton.setSelected(true);
      }

      ImageView loopButton = this.transportView.loopModeButton;
      int iconRes;
      if (EZAlbeTiaAPP.instance.prefsManager.isLoopEnabled()) {
         RMPrj prj = this.project;
         // The range-loop icon needs a selection longer than 22050 samples (half a second); a
         // selection of exactly 22050 still shows the normal loop icon.
         iconRes = prj == null || prj.getSelEnd() - this.project.getSelBegin() <= 22050L ? R.drawable.normal_loop : R.drawable.loop_range;
      } else {
         iconRes = R.drawable.normal_play;
      }

      loopButton.setImageResource(iconRes);
   }

   public final void refreshEngine() {
      if (this.project == null) {
         return;
      }

      ClipPlayback engine = this.audioEngine;
      if (engine == null) {
         return;
      }

      // Reloads the engine after the project has changed; without a project or an engine, nothing
      // happens.
      engine.reload();
   }

   public final void seekHeadCursor(long position) {
      // Clamps to the project length: with 1000 samples, 1500 becomes 1000 and −5 becomes 0.
      long clamped = Math.max(0L, Math.min(this.project.getActObjDisplayLen(), position));
      this.project.setHeadCursor(clamped);
   }

   public final void setCursorPosition(long position) {
      // Unlike seekHeadCursor, the position is stored without clamping; the length read here has
      // no effect on it.
      this.project.getActObjDisplayLen();
      this.project.setUnitPos(position);
   }

   public final void showHudMessage(String title, String detail) {
      ImageView iconView = new ImageView(this);
      KProgressHUD hud = KProgressHUD.create(this);
      hud.setCustomView(iconView);
      hud.setLabel(title);
      hud.setDetailsLabel(detail);
      hud.show();
      // A runnable that receives the HUD is posted to the main looper 1800 ms later.
      new Handler(Looper.getMainLooper()).postDelayed(new android.support.v4.media.g_2(this, 24, hud), 1800L);
   }

   public final void startPlayback() {
      ClipPlayback engine = this.audioEngine;
      if (engine == null) {
         return;
      }

      // The mode switches to PLAY only when the engine reports a successful start; a failed start
      // leaves the mode as it was.
      if (engine.start(false)) {
         EZAlbeTiaAPP.instance.workQueue.mode = PlayMode.PLAY;
      }
   }

   public final void stopPlayback() {
      ClipPlayback engine = this.audioEngine;
      if (engine == null) {
         return;
      }

      // A full stop: the engine is halted, the mode set to STOP, and the meters and peak values
      // zeroed.
      engine.stopPlay();
      EZAlbeTiaAPP.instance.workQueue.mode = PlayMode.STOP;
      engine.updateMeters((short) 0, (short) 0);
      PeakMeter meter = engine.peakMeter;
      meter.sampleCount = 0L;
      meter.maxLeft = 0;
      meter.maxRight = 0;
   }

   // 结束录音，并把录好的音频加入工程
   public final void stopRecording() {
      ClipPlayback engine = this.audioEngine;
      if (engine == null) {
         return;
      }

      // The segment is captured before the engine fields are cleared below, since it is still
      // needed to add the recording to the project.
      AudioSegment segment = engine.segment;
      PlayMode stopMode = PlayMode.STOP;
      // The recorder is stopped and released only when the mode is not already STOP.
      if (ClipPlayback.currentMode() != stopMode) {
         engine.recorder.stop();
         engine.recorder = null;
         engine.segment = null;
         EZAlbeTiaAPP.instance.workQueue.mode = stopMode;
      }

      // stopPlay runs even when nothing was recording.
      engine.stopPlay();
      // Without a segment, the method returns here, so nothing is added and the editing controls
      // are not re-enabled by this call.
      if (segment == null) {
         return;
      }

      String filePath = segment.filePath;
      String displayName = segment.displayName;
      long startPos = segment.startOffset;
      if (this.project != null) {
         // Only the file name after the last slash is passed to addAudio, together with the
         // display name and the head position recorded at start.
         String storageName = filePath.substring(filePath.lastIndexOf('/') + 1, filePath.length());
         this.project.addAudio(storageName, displayName, startPos);
         this.sendClipChangedNotice();
         if (getMode() == PlayMode.PLAY) {
            this.stopPlayback();
         }

         // The post-edit sequence: message 0 goes to mainHandler after the engine is reloaded.
         Message message = new Message();
         message.what = 0;
         this.refreshEngine();
         this.restartPlaybackAtPosition();
         this.mainHandler.sendMessage(message);
      }

      this.trackView.setShowHeadCursor(Boolean.TRUE);
      this.topTimeLine.setShowCursor(true);
      this.trackView.setEnabled(true);
      this.scrollView.setActionTouch(true);
      this.refreshAllViews();
   }

   /**
    * True only for a non-empty project whose selection begin and end differ.
    */
   public final boolean hasAudioSelection() {
      RMPrj prj = this.project;
      if (prj == null) {
         return false;
      }

      long totalLen = prj.getActObjDisplayLen();
      RMPrj current = this.project;
      return current != null && current.getSelBegin() != this.project.getSelEnd() && totalLen > 0L;
   }

   public final boolean hasAudioLength() {
      RMPrj prj = this.project;
      boolean fallback = false;
      if (prj == null) {
         return false;
      }

      // Needs more than 22050 samples (half a second); exactly 22050 counts as no audio.
      return prj.getActObjDisplayLen() > 22050L ? true : fallback;
   }

   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request codes: 2000 is a file path, 2001 a shared URI or file-path extras, 2002 a document
      // URI, 2003 a video, and 2004 an already stored audio name.
      switch (requestCode) {
         case 2000:
            if (resultCode == RESULT_OK && data != null) {
               this.importFromPath(data.getStringExtra("audioFile"));
            }
            break;
         case 2001:
            if (resultCode == RESULT_OK && data != null) {
               Uri uri = data.getData();
               // A data URI takes priority; the extras are examined only when there is none.
               if (uri != null) {
                  this.importFromUri(uri);
                  break;
               }

               Uri streamUri = (Uri) data.getParcelableExtra("android.intent.extra.STREAM");
               Bundle extras = data.getExtras();
               if (extras == null) {
                  break;
               }
               // The source file is copied into the record directory under a UUID name with its
               // extension. It is imported under "bgm_name" when present, otherwise under its own
               // file name.
               String sourcePath = extras.getString("file_path");
               if (sourcePath != null) {
                  String bgmName = extras.getString("bgm_name");
                  EZAlbeTiaAPP.instance.storageHelper.getClass();
                  String fileExt = StorageDirs.getFileExtension(sourcePath);
                  String fileName = sourcePath.substring(sourcePath.lastIndexOf("/") + 1);
                  String targetPath = EZAlbeTiaAPP.instance.workQueue.getRecordDir() + "/" + UUID.randomUUID().toString() + fileExt;
                  // A source path that does not exist is skipped silently.
                  if (new File(sourcePath).exists()) {
                     if (!Base64Decoder.copyFile(sourcePath, targetPath)) {
                        this.showHudMessage(this.getString(R.string.insert_failed), "");
                     } else {
                        this.importAudioFile(targetPath, bgmName == null ? fileName : bgmName);
                     }
                  }
               }

               // Dumps every extra into a debug log entry, whose tag is the built text and whose
               // message is empty.
               String bundleText = "Bundle{";
               for (String key : extras.keySet()) {
                  bundleText = bundleText + " " + key + " => " + extras.get(key) + ";";
               }
               Log.d(bundleText + " }Bundle", "");
            }
            break;
         case 2002:
            if (resultCode == RESULT_OK && data != null) {
               this.importFromUri(data.getData());
            }
            break;
         case 2003:
            if (resultCode == RESULT_OK && data != null) {
               this.importVideoFile(data.getData());
            }
            break;
         case 2004:
            if (resultCode == RESULT_OK && data != null) {
               // The stored name is inserted at the head cursor. A result of 0 from addAudio means
               // failure: a message is shown and the method returns before the change notice is
               // sent.
               String storageName = data.getStringExtra("storageName");
               String markName = data.getStringExtra("markName");
               long headCursor = this.project.getHeadCursor();
               if (this.project.addAudio(storageName, markName, headCursor) == 0L) {
                  this.showHudMessage(this.getString(R.string.insert_failed), null);
                  return;
               }

               this.sendClipChangedNotice();
               if (getMode() == PlayMode.PLAY) {
                  this.stopPlayback();
               }

               Message message = new Message();
               message.what = 0;
               this.refreshEngine();
               this.restartPlaybackAtPosition();
               this.mainHandler.sendMessage(message);
            }
            break;
         default:
            break;
      }
   }

   @Override
   public final void onBackPressed() {
      // The first back press closes an open action sheet; only a later one closes the screen.
      ActionSheet sheet = this.backCallback;
      if (sheet != null) {
         sheet.dismiss();
         this.backCallback = null;
      } else {
         this.closeActivity();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registered in onCreate, before the activity starts, as the activity result API requires.
      this.activityResultLauncher = this.registerForActivityResult(new PickVisualMedia(), new ResultCallback(17, this));
      this.handler = new Handler(Looper.getMainLooper());
      // The intent must carry a "model" extra of type RMClipListModel; if it is missing, the null
      // result fails when its file name is read.
      this.setTitle(((RMClipListModel) this.getIntent().getSerializableExtra("model")).getFileName());

      // 强制显示溢出菜单
      try {
         ViewConfiguration configuration = ViewConfiguration.get(this);
         Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
         if (menuKeyField != null) {
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(configuration, false);
         }
      } catch (Exception ignored) {
      }

      // The filter is fetched only for an open project; otherwise it stays null.
      RMPrj prj = EZAlbeTiaAPP.instance.workQueue.getProject();
      this.project = prj;
      if (prj != null && prj.isOpen()) {
         this.filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
      }

      this.setContentView(R.layout.activity_clip_edit);
      this.toolbar = (BraviNixTool) this.findViewById(R.id.toolbarID);
      this.scrollView = (TrackViewScrollView) this.findViewById(R.id.trackViewScrollViewID);
      this.trackView = (TrackView) this.findViewById(R.id.trackViewID);
      this.transportView = (TransportView) this.findViewById(R.id.transportID);
      this.topTimeLine = (TimeLineView) this.findViewById(R.id.TimeLineViewTopID);
      // Top and bottom timelines use modes 0 and 1 and share one controller built just below.
      this.topTimeLine.mode = 0;
      this.bottomTimeLine = (TimeLineView) this.findViewById(R.id.TimeLineViewBottomID);
      this.bottomTimeLine.mode = 1;
      this.fxTitleView = (TextView) this.findViewById(R.id.fxTitle);
      this.gainTitleView = (TextView) this.findViewById(R.id.gainTitle);
      this.leftVUMeter = (RMVUMeter) this.findViewById(R.id.leftVUID);
      this.rightVUMeter = (RMVUMeter) this.findViewById(R.id.rightVUID);
      this.editController = new AudioSink(this);
      TrackView track = this.trackView;
      if (track != null) {
         track.editContext = new AudioSink(this, this, 26);
      }

      TrackViewScrollView scroll = this.scrollView;
      if (scroll != null) {
         scroll.setDelegate(new ClipEditScrollListener(this));
      }

      BraviNixController controller = new BraviNixController();
      controller.activity = this;
      controller.context = this;
      controller.dragging = false;
      controller.scrolling = false;
      TimeLineView topLine = this.topTimeLine;
      if (topLine != null) {
         topLine.controller = controller;
      }

      TimeLineView bottomLine = this.bottomTimeLine;
      if (bottomLine != null) {
         bottomLine.controller = controller;
      }

      // Toolbar and transport buttons all use ToolClickListener, and the index passed (0 to 11)
      // selects which action the listener performs.
      this.toolbar.insertBtn.setOnClickListener(new ToolClickListener(this, 0));
      this.toolbar.redoBtn.setOnClickListener(new ToolClickListener(this, 1));
      this.toolbar.undoBtn.setOnClickListener(new ToolClickListener(this, 2));
      this.toolbar.processBtn.setOnClickListener(new ToolClickListener(this, 3));
      this.toolbar.cutBtn.setOnClickListener(new ToolClickListener(this, 4));
      this.toolbar.copyBtn.setOnClickListener(new ToolClickListener(this, 5));
      this.toolbar.pasteBtn.setOnClickListener(new ToolClickListener(this, 6));
      this.transportView.playButton.setOnClickListener(new ToolClickListener(this, 7));
      this.transportView.backPlayButton.setOnClickListener(new ToolClickListener(this, 8));
      this.transportView.recButton.setOnClickListener(new ToolClickListener(this, 9));
      this.transportView.loopModeButton.setOnClickListener(new ToolClickListener(this, 10));
      this.transportView.micSettingButton.setOnClickListener(new ToolClickListener(this, 11));
      RMBannerAD bannerAD = (RMBannerAD) this.findViewById(R.id.bannerBg);
      if (bannerAD != null) {
         bannerAD.setupADUnitID("YOUR_AD_UNIT_ID");
         EZAlbeTiaAPP.instance.adHelper.getClass();
         if (!AdvancedVersionChecker.isAdvancedVersion()) {
            EZAlbeTiaAPP.instance.adHelper.getClass();
         }
      }

      // Flag 1 is BIND_AUTO_CREATE, so the service is created if it is not running; onDestroy
      // unbinds it.
      this.bindService(new Intent(this, RMRecPlayService.class), this.serviceConnection, 1);
      // Listens for audio becoming noisy, HDMI and headset plug changes, and three app-defined
      // actions for microphone monitor, gain and simulator changes.
      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
      intentFilter.addAction("android.media.action.HDMI_AUDIO_PLUG");
      intentFilter.addAction("android.intent.action.HEADSET_PLUG");
      intentFilter.addAction("MIC_MONITOR_STATUS_CHANGE");
      intentFilter.addAction("MIC_GAIN_VALUE_CHANGE");
      intentFilter.addAction("MIC_SIMULTOR_STATUS_CHANGE");
      WechatPayReceiver audioReceiver = new WechatPayReceiver(5, this);
      this.receiver = audioReceiver;
      // On API 33 and above, flag 4 is RECEIVER_NOT_EXPORTED, so other apps cannot send to this
      // receiver.
      if (Build.VERSION.SDK_INT >= 33) {
         this.registerReceiver(audioReceiver, intentFilter, 4);
      } else {
         this.registerReceiver(audioReceiver, intentFilter);
      }

      Log.e("MMMMMMMMMTTTTTTT", "MMMMTTTT");
      Log.e("MMMMMMMMMTTTTTTT BraviNixActivity", this.toString());
      Log.e("MMMMMMMMMTTTTTTT ScrollView", this.scrollView.toString());
      Log.e("MMMMMMMMMTTTTTTT leftVU", this.leftVUMeter.toString());
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      (new MenuInflater(this)).inflate(R.menu.clip_edit_top_menu, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // Pending edit messages are dropped so none are handled after the activity is destroyed.
      this.mainHandler.removeCallbacksAndMessages(null);
      WechatPayReceiver audioReceiver = this.receiver;
      if (audioReceiver != null) {
         // The field is cleared after unregistering so the receiver is not unregistered a second
         // time.
         this.unregisterReceiver(audioReceiver);
         this.receiver = null;
      }

      RecPlayServiceConnection connection = this.serviceConnection;
      if (connection != null) {
         this.unbindService(connection);
      }
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      // The home button goes through closeActivity, so it is refused during recording just like
      // the back button.
      if (itemId == android.R.id.home) {
         this.closeActivity();
      } else {
         int exportAll = R.id.exportAll;
         PlayMode recordMode = PlayMode.RECORD;
         PlayMode playMode = PlayMode.PLAY;
         if (itemId == exportAll) {
            // Export-all order: refuse while recording, stop playback, require more than half a
            // second of audio, check the free-version limit, then open the dialog.
            if (getMode() == recordMode) {
               this.showHudMessage(this.getString(R.string.please_stop_rec_first), null);
            } else {
               if (getMode() == playMode) {
                  this.stopPlayback();
                  this.refreshAllViews();
               }

               if (!this.hasAudioLength()) {
                  this.showHudMessage(this.getString(R.string.no_audio_to_export), null);
               } else if (this.isExportOverLimit(Boolean.FALSE)) {
                  this.showHudMessage(this.getString(R.string.free_version_over_max), null);
                  EZAlbeTiaAPP.instance.adHelper.getClass();
                  // A user without the advanced version is sent to login when not logged in,
                  // otherwise to the purchase screen.
                  if (!AdvancedVersionChecker.isAdvancedVersion()) {
                     if (!EZAlbeTiaAPP.instance.userManager.isLoggedIn()) {
                        SettingLauncher.init(this);
                     } else {
                        Intent intent = new Intent();
                        intent.setClass(this, BuyVipActivity.class);
                        this.startActivity(intent);
                     }
                  }
               } else {
                  this.showExportDialog(false);
               }
            }
         } else if (itemId == R.id.exportRange) {
            if (getMode() == recordMode) {
               this.showHudMessage(this.getString(R.string.please_stop_rec_first), null);
            } else {
               if (getMode() == playMode) {
                  this.stopPlayback();
                  this.refreshAllViews();
               }

               // Exporting a range needs both the project and the selection to be longer than
               // 22050 samples.
               if (this.hasAudioLength() && this.project.getSelEnd() - this.project.getSelBegin() > 22050L) {
                  if (this.isExportOverLimit(Boolean.TRUE)) {
                     this.showHudMessage(this.getString(R.string.free_version_over_max), null);
                     EZAlbeTiaAPP.instance.adHelper.getClass();
                     if (!AdvancedVersionChecker.isAdvancedVersion()) {
                        if (!EZAlbeTiaAPP.instance.userManager.isLoggedIn()) {
                           SettingLauncher.init(this);
                        } else {
                           Intent intent = new Intent();
                           intent.setClass(this, BuyVipActivity.class);
                           this.startActivity(intent);
                        }
                     }
                  } else {
                     this.showExportDialog(true);
                  }
               } else {
                  this.showHudMessage(this.getString(R.string.no_range_to_export), null);
               }
            }
         }
      }

      // The superclass handler runs for every item, including those handled above.
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onPause() {
      super.onPause();
   }

   @Override
   public final void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // A saved recording state brings back the locked editing UI; any other state unlocks it.
      boolean isRecording = savedInstanceState.getBoolean("isRecording", false);
      this.loadAudioOnCreate = savedInstanceState.getBoolean("loadAudioOnCreate", false);
      if (isRecording) {
         this.trackView.setShowHeadCursor(false);
         this.topTimeLine.setShowCursor(false);
         this.trackView.setEnabled(false);
         this.scrollView.setActionTouch(false);
      } else {
         this.trackView.setShowHeadCursor(true);
         this.topTimeLine.setShowCursor(true);
         this.trackView.setEnabled(true);
         this.scrollView.setActionTouch(true);
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Saved as recording only when an engine exists and the mode is RECORD.
      outState.putBoolean("isRecording", this.audioEngine != null && getMode() == PlayMode.RECORD);
      outState.putBoolean("loadAudioOnCreate", this.loadAudioOnCreate);
      // The work queue is saved each time the instance state is saved.
      EZAlbeTiaAPP.instance.workQueue.save();
   }

   // 显示混响、合唱效果的名称
   @Override
   public final void onStart() {
      super.onStart();
      String reverbLabel = this.getString(R.string.Reverb) + ":";
      String closeText = this.getString(R.string.Close);
      RMFilter reverbFilter = this.filter;
      String reverbText;
      if (reverbFilter != null && reverbFilter.reverbEnabled) {
         RMReverbFilterInfo reverbInfo = reverbFilter.reverbInfo;
         String name = reverbInfo.name;
         // An empty preset name shows the label followed by "xxxxx". "Custom" maps to the
         // user-setting string, and any other name is looked up as a string resource by name.
         reverbText = name.length() > 0
               ? reverbLabel
               + (name.compareTo("Custom") == 0 ? this.getResources().getString(R.string.ReverbFilter_UserSetting)
               : this.getResources().getString(ReverbNameResolver.getResourceIdByName(reverbInfo.name))) : reverbLabel.concat("xxxxx");
      } else {
         reverbText = reverbLabel + closeText;
      }

      String chorusLabel = this.getResources().getString(R.string.Chorus) + ":";
      RMFilter chorusFilter = this.filter;
      String chorusText;
      if (chorusFilter != null && chorusFilter.chorusEnabled) {
         RMChorusFilterInfo chorusInfo = chorusFilter.chorusInfo;
         String name = chorusInfo.name;
         // The same rule as for reverb, with "CustomPreset" as the name of the user setting.
         chorusText = name.length() > 0
               ? chorusLabel
               + (name.compareTo("CustomPreset") == 0 ? this.getResources().getString(R.string.TFChorusFilter_UserSetting)
               : this.getResources().getString(ReverbNameResolver.getResourceIdByName(chorusInfo.name))) : chorusLabel.concat("xxxxx");
      } else {
         chorusText = chorusLabel + closeText;
      }

      String fxText = reverbText + " " + chorusText;
      this.fxTitleView.setText(fxText);
      // The gain, stretch and pitch line is refreshed along with the effects line.
      this.updateFilterText();
   }

   @Override
   public final void onStop() {
      super.onStop();
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // Runs only once, on the first focus, when the scroll view has been measured and its width
      // can set the zoom.
      if (hasFocus && this.firstFocus) {
         this.scrollView.getMeasuredWidth();
         this.scrollView.getMeasuredHeight();
         // The zoom is computed before the relayout and the scroll to the cursor, because both
         // depend on samplesPerPixel.
         this.fitZoomToViewWidth();
         this.relayoutTracks();
         this.scrollToCursor();
         this.handler = new Handler(Looper.getMainLooper());
         this.firstFocus = false;
         String filePath = this.getIntent().getStringExtra("filePath");
         // A "filePath" extra is handed to a runnable after 100 ms unless loadAudioOnCreate is
         // set; otherwise DelayedAction runs after 10 ms.
         if (filePath != null && !this.loadAudioOnCreate) {
            this.handler.postDelayed(new android.support.v4.media.g_2(this, 21, filePath), 100L);
         } else {
            this.handler.postDelayed(new DelayedAction(this, 0), 10L);
         }
      }
   }

   // 免费版本将导出限制在10分钟
   public final boolean isExportOverLimit(Boolean isSelection) {
      if (!limitEnabled) {
         return false;
      }

      EZAlbeTiaAPP.instance.adHelper.getClass();
      if (AdvancedVersionChecker.isAdvancedVersion()) {
         return false;
      } else if (this.project == null) {
         return false;
      } else {
         // 44100  // 1秒采样个数
         long actObjDisplayLenMS = (isSelection.booleanValue() ? (this.project.getSelEnd() - this.project.getSelBegin()) * 1000L / 44100L : this.project.getActObjDisplayLen() * 1000L / 44100L);
         // 600000 ms is ten minutes: 26460000 samples give exactly 600000 and pass, while 26460045
         // give 600001 and are over the limit.
         return actObjDisplayLenMS > 600000L;
      }
   }

   // 解码音频并生成波形文件；采样率不是 44100 时先重采样
   public final void importAudioFile(String audioFile, String displayName) {
      // preferred stays false until a waveform generator is created, and selected gates whether
      // the worker thread starts.
      AudioConfig config = new AudioConfig();
      config.dirty = false;
      Boolean no = Boolean.FALSE;
      config.preferred = no;
      config.selected = no;
      config.label = audioFile;
      // If the decoder reports no input format, preferred stays false and the decode-failure
      // message is shown below.
      AudioFormatInfo info = (config.settings = new AudioDecoder(audioFile)).inputFormat;
      if (info != null) {
         // A file at another rate, such as 48000 Hz, is converted to a 44100 Hz, 2-channel, 256
         // kbps AAC file next to the source, and its waveform is named after that converted file.
         if (info.sampleRate != 44100) {
            Boolean resampled = config.enabled = Boolean.TRUE;
            String resamplePath = audioFile + "_resample44100.aac";
            config.tag = resamplePath;
            config.text = resamplePath + ".wfm";
            EncoderParams encoderConfig = new EncoderParams();
            encoderConfig.sampleRate = 44100;
            encoderConfig.channels = 2;
            encoderConfig.bitRate = 256000;
            // If the converter fails to prepare, preferred stays false and the import stops with
            // the failure message.
            if ((config.lookupTable = new AudioSink(resamplePath, encoderConfig, 1, null)).prepare()) {
               config.engine = new RMEny(config.text, 2);
               config.enabled = resampled;
               config.preferred = true;
               config.engine.applySampleRate();
            }
         } else {
            // At 44100 Hz no conversion is done, and the waveform file is written next to the
            // source.
            config.text = audioFile + ".wfm";
            config.engine = new RMEny(config.text, 2);
            config.enabled = no;
            config.preferred = true;
            config.engine.applySampleRate();
         }
      }

      // preferred is only set once a waveform generator has started; if it is still false,
      // decoding or conversion failed.
      if (!config.preferred) {
         this.showHudMessage(this.getString(R.string.decode_audio_file_failed), "");
         return;
      }

      String progressTitle = this.getString(R.string.gen_wav_file);
      ProgressDialog progressDialog = new ProgressDialog(this, R.style.FilterGainDialog);
      progressDialog.addContentView(LayoutInflater.from(this).inflate(R.layout.dialog_progress_rm, null),
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
      progressDialog.titleView.setText(progressTitle);
      progressDialog.clickListener = new FlagClickListener(config, 1);
      // Each message to this handler copies the dialog's progress value into the bar and the
      // percent text.
      progressDialog.handler = new Handler(Looper.getMainLooper(), message -> {
         progressDialog.progressBar.setProgress(progressDialog.progress);
         progressDialog.progressTextView.setText(progressDialog.progress + "%");
         return true;
      });
      progressDialog.show();
      // The holder receives the dialog, the file path and the display name for use when the task
      // completes.
      ExportHolder onGenerateFinished = new ExportHolder(this, progressDialog, audioFile, displayName);
      if (config.preferred && !config.selected) {
         // The worker task runs on its own thread, so generation does not block the UI thread.
         new Thread(new SettingActionTask(config, 9, onGenerateFinished)).start();
      }
   }

   // 根据视图宽度计算每像素对应的样本数
   public final long fitZoomToViewWidth() {
      if (this.project == null) {
         return 0L;
      }

      // 获取当前页面范围
      long totalSamples = this.project.getPageRange();

      // 获取scrollView的宽度(单位：px)
      int scrollViewWidthPx = this.scrollView.getWidth();
      // Before layout the width is 0: the zoom is left unchanged, and the page range is still
      // returned.
      if (scrollViewWidthPx <= 0) {
      }
      else {
        // A page range of 441000 samples over a width of 360 dp gives 1225 samples per dp.
        double desiredSamplesPerPixel = (float) totalSamples / DensityUtil.pxToDp(scrollViewWidthPx, this);
        // 与当前的samplesPerPixel不同时才更新
        if (Math.abs(samplesPerPixel - desiredSamplesPerPixel) > 1e-5) {
          samplesPerPixel = desiredSamplesPerPixel;
          refreshAllViews();
        }
      }

      return totalSamples;
   }

   public final String getProjectDirectory() {
      // The folder is named after the project inside the clips directory; mkdir creates only this
      // last level.
      String dirPath = StorageDirs.getInstance().getClipsDir() + "/" + this.project.getPrjName();
      File dir = new File(dirPath);
      if (!dir.exists()) {
         dir.mkdir();
      }

      return dirPath;
   }

   public final long getTotalLength() {
      long totalLen;
      // During recording the recorded frames are added to the project length, as in
      // updateTotalTime.
      if (getMode() != PlayMode.RECORD) {
         totalLen = this.project.getActObjDisplayLen();
      } else {
         ClipPlayback engine = this.audioEngine;
         AudioSegment segment;
         long recordedLen;
         if (engine != null && (segment = engine.segment) != null) {
            recordedLen = segment.reader.frameCount;
         } else {
            recordedLen = 0L;
         }

         totalLen = recordedLen + this.project.getActObjDisplayLen();
      }

      return totalLen;
   }

   // 在播放头处插入指定秒数的静音
   public final void setClipDuration(float seconds) {
      long headCursor = this.project.getHeadCursor();
      // 2.5 seconds becomes 110250 samples; fractions of a sample are truncated.
      this.project.insertMute(headCursor, (long) (seconds * 44100.0F));
      this.sendClipChangedNotice();
      // Followed by the post-edit sequence, as for recorded audio.
      if (getMode() == PlayMode.PLAY) {
         this.stopPlayback();
      }

      Message message = new Message();
      message.what = 0;
      this.refreshEngine();
      this.restartPlaybackAtPosition();
      this.mainHandler.sendMessage(message);
   }

   public final void importFromPath(String audioFile) {
      Log.e("BraviNix", audioFile);
      // A missing file gets a message instead of an import.
      if (!new File(audioFile).exists()) {
         this.showHudMessage(this.getString(R.string.import_notice_file_not_exsit), null);
      } else {
         AudioDecoder decoder = new AudioDecoder(audioFile);
         // A file the decoder cannot read gets a message instead of an import.
         if (!decoder.valid) {
            this.showHudMessage(this.getString(R.string.import_notice_file_error), null);
         } else {
            // A file shorter than 11025 frames (a quarter second at 44.1 kHz) is rejected. When the
            // format is unknown, the length check is skipped.
            if (decoder.inputFormat == null || decoder.getDurationFrames() >= 11025L) {
               String fileExt = getFileExtension(audioFile);
               String displayName = audioFile.substring(audioFile.lastIndexOf("/") + 1);
               // getFileExtension already returns the leading dot.
               String newAudioFile = this.getProjectDirectory() + "/" + UUID.randomUUID().toString() + fileExt;
               // The file is checked again right before the copy; the copy goes into the project
               // directory and is imported under the original file name.
               if (!new File(audioFile).exists()) {
                  return;
               }

               Base64Decoder.copyFile(audioFile, newAudioFile);
               this.importAudioFile(newAudioFile, displayName);
               return;
            }

            this.showHudMessage(this.getString(R.string.import_notice_file_too_shorts), null);
         }
      }
   }

   public final void importFromUri(Uri clipUri) {
      ParcelFileDescriptor parcelfd;
      try {
         // The file is opened read-only. FileNotFoundException returns without a message, while
         // any other failure shows its text in a HUD.
         parcelfd = this.getContentResolver().openFileDescriptor(clipUri, "r");
      } catch (FileNotFoundException notFound) {
         notFound.printStackTrace();
         return;
      } catch (Exception error) {
         error.printStackTrace();
         this.showHudMessage(this.getString(R.string.warning), error.toString());
         return;
      }

      // An unavailable document name becomes an empty string, which sends the code to the URI path
      // for the name.
      String documentName = DocumentFile.fromSingleUri(this, clipUri).getName();
      String displayName = documentName != null ? documentName : "";
      String path = clipUri.getPath();
      String fileExt;
      // The extension comes from the display name first, then from the URI path, and otherwise a
      // UUID name with ".unk" is used.
      if (displayName.length() > 0) {
         EZAlbeTiaAPP.instance.storageHelper.getClass();
         fileExt = StorageDirs.getFileExtension(displayName);
      } else if (path != null) {
         EZAlbeTiaAPP.instance.storageHelper.getClass();
         fileExt = StorageDirs.getFileExtension(path);
         displayName = path.substring(path.lastIndexOf("/") + 1);
      } else {
         displayName = UUID.randomUUID().toString();
         fileExt = ".unk";
      }

      FileDescriptor fileDescriptor = parcelfd.getFileDescriptor();
      // The stream is written into the record directory under a UUID name, and the import runs
      // only if that file exists afterwards.
      FileInputStream inputStream = new FileInputStream(fileDescriptor);
      String audioFile = EZAlbeTiaAPP.instance.workQueue.getRecordDir() + "/" + UUID.randomUUID().toString() + fileExt;
      Base64Decoder.writeStream(inputStream, audioFile);
      if (new File(audioFile).exists()) {
         this.importAudioFile(audioFile, displayName);
      }
   }

   public final void importVideoFile(Uri videoUri) {
      String recordDir = EZAlbeTiaAPP.instance.workQueue.getRecordDir();
      AudioSink sink = new AudioSink(this, recordDir, 25);
      String progressTitle = this.getString(R.string.importing_video);
      KProgressHUD hud = KProgressHUD.create(this);
      // A determinate progress HUD from 0 to 100 that the user cannot cancel.
      hud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
      hud.setLabel(progressTitle);
      hud.setMaxProgress(100);
      hud.setCancellable(false);
      hud.show();
      Handler importHandler = new Handler(Looper.getMainLooper(), new VideoImportCallback(sink));
      // The import runs on a new thread; its handler is bound to the main looper, so
      // VideoImportCallback handles the messages on the main thread.
      new Thread(new VideoImportTask(this, videoUri, hud, importHandler)).start();
   }
}
