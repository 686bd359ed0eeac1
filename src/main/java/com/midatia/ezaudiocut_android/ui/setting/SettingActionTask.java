/*
 * A single Runnable whose action code selects the work, with untyped context and data cast to what
 * that action expects; a mismatch throws ClassCastException. Action 8 copies recorded audio files
 * into the shared music collection, 7 sends an app-local quick-edit broadcast, 0, 2, 4 and 6
 * dismiss a showing HUD, 1 dismisses unconditionally, and 3 and 5 show error text on a callback's
 * activity. Action 9 streams decoded audio from an AudioConfig into its engine and an optional
 * sink, reports progress to an export dialog, deletes outputs when dirty is set, and posts
 * FinishRunnable.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.ui.common.ProgressDialog;
import com.midatia.ezaudiocut_android.ui.shareprovider.AudioImportActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import util.Base64Decoder;
import app.albetia.AudioConfig;
import app.audio.AudioDecoder;
import backend.AudioSink;
import export.ExportHolder;
import callbacks.FinishRunnable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

public final class SettingActionTask implements Runnable {
	/**
	 * Read only by run(); it decides how context and data are cast.
	 */
	public final int action;
	public final Object context;
	public Object data;

	public SettingActionTask(Object context, int action, Object data) {
		this.action = action;
		this.context = context;
		this.data = data;
	}

	/**
	 * Shortcut for action 8, where data is a list of RMAudioListModel.
	 */
	public SettingActionTask(Activity context, final ArrayList audioObjects) {
		action = 8;
		this.data = audioObjects;
		this.context = context;
	}

	@Override
	public final void run() {
		switch (this.action) {
			case 8: {
				Activity activity = (Activity) context;
				// continue skips an item whose source file is missing or whose copy throws; the
				// rest of the list is still processed.
				for (int i = 0; i < ((ArrayList) data).size(); i++) {
					RMAudioListModel audioListModel = (RMAudioListModel) ((ArrayList) data).get(i);
					// Android Q and later publish through a MediaStore insert with a relative
					// path; earlier versions copy the file into the public Music directory and
					// register it by its absolute path.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						ContentResolver resolver = activity.getContentResolver();
						Uri contentUri;
						boolean useRelativePath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
						if (useRelativePath) {
							String volume = MediaStore.VOLUME_EXTERNAL_PRIMARY;
							contentUri = MediaStore.Audio.Media.getContentUri(volume);
						} else {
							String volume = MediaStore.VOLUME_EXTERNAL;
							contentUri = MediaStore.Audio.Media.getContentUri(volume);
						}

						// The source is <recordDir>/<uuid>.<fileType>, for example
						// <recordDir>/abc.mp3 for uuid abc and type mp3.
						String destAudioFilePath = new StringBuilder(EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/").append(audioListModel.getUuid()).append(".").append(audioListModel.getFileType()).toString();
						File destAudioFile = new File(destAudioFilePath);
						if (!destAudioFile.exists()) {
							continue;
						}

						ContentValues values = new ContentValues();
						values.put(MediaStore.Audio.Media.DISPLAY_NAME, audioListModel.getFileName());
						if (useRelativePath) {
							// IS_PENDING 1 keeps the new entry hidden from other apps until it is
							// reset to 0 after the bytes are written.
							values.put(MediaStore.Audio.Media.IS_PENDING, 1);
						}
						values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/" + "EZAlbeTia");
						// The MIME type is guessed from the file extension by URLConnection's file
						// name map.
						values.put(MediaStore.Audio.Media.MIME_TYPE, URLConnection.getFileNameMap().getContentTypeFor(destAudioFile.getName()));

						// The returned Uri names the new row and is opened below for writing.
						Uri uri = resolver.insert(contentUri, values);

						// try-with-resources closes the descriptor; on an exception the stack
						// trace is printed and the pending reset and scan are skipped for this
						// item.
						try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(uri, "w", null)) {
							FileDescriptor fileDescriptor = pfd.getFileDescriptor();
							FileOutputStream fileOutputStream = new FileOutputStream(fileDescriptor);
							Base64Decoder.copyStream(new FileInputStream(destAudioFilePath), fileOutputStream);
						} catch (Exception e) {
							e.printStackTrace();
							continue;
						}

						values.clear();
						if (useRelativePath) {
							values.put(MediaStore.Audio.Media.IS_PENDING, 0);
						}
						// Updating with only IS_PENDING 0 publishes the finished entry.
						resolver.update(uri, values, null, null);
						// A scan request is broadcast for the new entry's Uri.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						intent.setData(uri);
						activity.sendBroadcast(intent);
					} else {
						ContentResolver resolver = activity.getContentResolver();
						String destAudioFilePath = new StringBuilder(EZAlbeTiaAPP.instance.storageHelper.getRecordDir() + "/").append(audioListModel.getUuid()).append(".").append(audioListModel.getFileType()).toString();
						File destAudioFile = new File(destAudioFilePath);
						if (!destAudioFile.exists()) {
							continue;
						}
						// Target path is Music/EZAlbeTia/<random UUID>/<fileName>.<fileType>; the
						// per-item UUID folder keeps items with the same display name apart.
						String musicPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
						musicPath = musicPath + File.separator + "EZAlbeTia";
						File musicDir = new File(musicPath);
						if (!musicDir.exists()) {
							// mkdir creates a single level, so the parent EZAlbeTia folder must
							// exist before the UUID folder is made.
							musicDir.mkdir();
						}
						musicPath = new StringBuilder(musicPath).append(File.separator).append(UUID.randomUUID().toString()).toString();
						File audioDir = new File(musicPath);
						if (!audioDir.exists()) {
							audioDir.mkdir();
						}
						musicPath = new StringBuilder(musicPath).append(File.separator).append(audioListModel.getFileName()).append(".").append(audioListModel.getFileType()).toString();
						Base64Decoder.copyFile(destAudioFilePath, musicPath);
						File outputFile = new File(musicPath);

						// The row is inserted only if the copy produced the output file.
						if (outputFile.exists()) {
							ContentValues values = new ContentValues();
							values.put(MediaStore.Audio.Media.TITLE, audioListModel.getFileName());// title
							values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis());// date_added
							values.put(MediaStore.Audio.Media.DATA, musicPath);// _data
							values.put(MediaStore.Audio.Media.MIME_TYPE, URLConnection.getFileNameMap().getContentTypeFor(destAudioFile.getName()));
							Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
							intent.setData(uri);
							activity.sendBroadcast(intent);
						}
					}
				}
				break;
			}

			case 7: {
				//快速剪辑
				Intent mIntent = new Intent("Notice_Rapid_Edit_Audio");
				// data is the file path here, and context must be an AudioImportActivity;
				// LocalBroadcastManager delivers only inside this app.
				mIntent.putExtra("filePath", ((String) data));
				LocalBroadcastManager.getInstance(((AudioImportActivity) context)).sendBroadcast(mIntent);
				break;
			}

			case 6: {
				// Actions 0, 2, 4 and 6 check isShowing first, whereas action 1 dismisses without
				// checking.
				if (((KProgressHUD) data).isShowing()) {
					((KProgressHUD) data).dismiss();
				}
				break;
			}

			case 5: {
				((ResetPasswordUserInfoCallback) context).activity.showHudMessage("修改密码失败", ((Exception) data).toString());
				break;
			}

			case 4: {
				if (((KProgressHUD) data).isShowing()) {
					((KProgressHUD) data).dismiss();
				}
				break;
			}

			case 3: {
				SendMMSCodeCallback mmsCodeCallback = (SendMMSCodeCallback) context;
				mmsCodeCallback.activity.showHudMessage("验证码发送失败！", null);
				// The exception's toString is also written into the send-code view's title text.
				String errorText = "发送失败 *（" + ((Exception) data).toString() + ")";
				mmsCodeCallback.activity.sendCodeView.titleText.setText(errorText);
				break;
			}

			case 2: {
				if (((KProgressHUD) data).isShowing()) {
					((KProgressHUD) data).dismiss();
				}
				break;
			}

			case 1: {
				((KProgressHUD) data).dismiss();
				break;
			}

			case 0: {
				if (((KProgressHUD) data).isShowing()) {
					((KProgressHUD) data).dismiss();
				}
				break;
			}

			case 9: {
				// Raises the priority of the thread running this task for the decode loop.
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);

				AudioConfig audioRunner = (AudioConfig) context;
				audioRunner.preferred = true;
				AudioDecoder sourceAudio = audioRunner.settings;
				int inSampleRate = sourceAudio.outputFormat.sampleRate;
				// Duration in frames, used below as the progress denominator.
				double duration = sourceAudio.getDurationFrames();

				// The buffer holds 2880 frames × 2 channels × 2 bytes = 11520 bytes, which is more
				// than one 1024-frame read needs. A heap buffer, since array() is read below.
				ByteBuffer inputBuffer = ByteBuffer.allocate(2880 * 2 * 2);
				int inputChannels = sourceAudio.outputFormat.channels;
				double totalFramesRead = 0.0;
				float lastProgress = 0;
				// The loop ends when dirty is set or read returns a negative count; a zero-frame
				// read loops again without writing anything.
				while (!audioRunner.dirty) {
					((Buffer) inputBuffer).clear();

					// Each read asks for at most 1024 frames into the cleared buffer.
					int framesRead = sourceAudio.read(1024, inputBuffer);
					if (framesRead < 0) break; // eof

					if (framesRead == 0) continue; // not ready

					// length is counted in bytes: for example, 1024 frames × 2
					// channels × 2 bytes = 4096.
					final int length = inputChannels * framesRead * 2;

					final AudioSink table = audioRunner.lookupTable;
					// The optional sink receives the same bytes as the engine, and receives them
					// first.
					if (table != null) {
						table.write(inputBuffer.array(), inputBuffer.arrayOffset(), length);
					}
					audioRunner.engine.write(inputBuffer.array(), inputBuffer.arrayOffset(), length, inSampleRate);

					totalFramesRead += framesRead;
					// Progress is frames read over the duration in frames.
					float progress = (float) (totalFramesRead / duration);
					audioRunner.volume = progress;

					// The dialog is updated only after progress advances by more than 0.005; for
					// example, 0.503 after 0.497 sends a message with dialog.progress 50.
					if (progress - lastProgress > 0.005) {
						ProgressDialog dialog = ((ExportHolder) data).dialog;
						Message message = new Message();
						message.what = 1;
						dialog.progress = (int) (progress * 100.0F);
						dialog.handler.sendMessage(message);
						lastProgress = audioRunner.volume;
					}
				}

				// The engine is closed whether the loop ended at end of input or because dirty was
				// set.
				audioRunner.engine.close();

				// When a sink was used it is closed and the file at label is deleted.
				if (audioRunner.lookupTable != null) {
					audioRunner.lookupTable.close();
					File cacheFile = new File(audioRunner.label);
					cacheFile.delete();
				}
				// When dirty is set the output at text is deleted, along with the file at tag if
				// it exists.
				if (audioRunner.dirty) {
					File outputFile = new File(audioRunner.text);
					outputFile.delete();
					if (audioRunner.tag != null) {
						File inAnalyzeFile = new File(audioRunner.tag);
						if (inAnalyzeFile.exists()) {
							inAnalyzeFile.delete();
						}
					}
				}
				// Success is reported only when dirty was never set.
				Boolean successReturn = !(audioRunner.dirty);
				ExportHolder mainCallback = (ExportHolder) data;
				Boolean remainAudioLength = audioRunner.enabled;
				String newInAnalyzeFilePath = audioRunner.tag;
				mainCallback.dialog.dismiss();
				// The finish callback is posted on the host's handler with a 1 ms delay after the
				// progress dialog is dismissed.
				mainCallback.host.handler.postDelayed(new FinishRunnable(mainCallback, successReturn, remainAudioLength, newInAnalyzeFilePath, 1), 1);
				sourceAudio.close();
				// settings is cleared after the decoder is closed.
				audioRunner.settings = null;
				break;
			}
		}
	}
}
