/*
 * Runs one export. It pulls 1024-frame blocks from the encoder, resamples them in 4096-byte chunks
 * when needed, writes the result to the sink and posts a percent after each pass. Afterwards it
 * closes the sink, stops the encoder worker and waits for it to clear, then closes the current
 * decoder. On success it adds a database row and broadcasts the insert. A write failure instead
 * deletes the partial file. When a request is present, it finally posts g_2 to the UI thread.
 */
package app.audio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.db.RMAudioListModel;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import format.AudioFormatMapper;

import java.io.File;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.bravinix.touch.ExportRequest;
import media.transport.MediaEncoder;

/**
 * 音频转码任务
 */
public final class AudioExportTask implements Runnable {

	public final ExportContext decoder;
	public final ExportRequest request;
	/**
	 * Expected total frames; it is both the loop limit and the progress denominator.
	 */
	public final long duration;

	public AudioExportTask(ExportContext inDecoder, ExportRequest inRequest, long inDuration) {
		decoder = inDecoder;
		request = inRequest;
		duration = inDuration;
	}

	@Override
	public final void run() {
		ExportContext dec = decoder;
		long totalFrames = 0;
		boolean written = true;
		try {
			while (true) {
				dec.inputBuffer.clear();
				// On the plain path frames × 4 bytes are written, which is 16-bit stereo.
				int frames = dec.encoder.readSamples(1024, dec.inputBuffer);
				if (frames > 0) {
					if (dec.resampling) {
						dec.inputBuffer.flip();
						dec.pendingBuffer.put(dec.inputBuffer);
						// Each 4096-byte chunk is resampled from the start of the backing array.
						// flip, position(4096) and compact then shift it out of pendingBuffer.
						while (dec.pendingBuffer.position() >= 4096) {
							dec.resampleBuffer.clear();
							int len = dec.resampler.resample(dec.pendingBuffer.arrayOffset(),
								4096, dec.resampleBuffer.arrayOffset(),
								dec.pendingBuffer.array(), dec.resampleBuffer.array());
							dec.resampleBuffer.position(len);
							dec.resampleBuffer.flip();

							// A resampled chunk that does not fit is dropped and only logged.
							if (dec.outputBuffer.remaining() >= len) {
								dec.outputBuffer.put(dec.resampleBuffer);
							} else {
								Log.e("Error", "Resample Lost Data");
							}
							// Drains full 4096-byte blocks and keeps the rest: a position of 6000
							// writes 4096 and keeps 1904.
							while (dec.outputBuffer.position() >= 4096) {
								dec.sink.write(dec.outputBuffer.array(), dec.outputBuffer.arrayOffset(),
									4096);
								dec.outputBuffer.flip();
								dec.outputBuffer.position(4096);
								dec.outputBuffer.compact();
							}
							dec.pendingBuffer.flip();
							dec.pendingBuffer.position(4096);
							dec.pendingBuffer.compact();
						}
					} else {
						dec.sink.write(dec.inputBuffer.array(), dec.inputBuffer.arrayOffset(),
							frames * 4);
					}
				}
				totalFrames += frames;
				if (request != null) {
					Bundle bundle = new Bundle();
					// 44100 of 441000 frames posts 10.
					float progress = totalFrames * 1.0f / duration;
					bundle.putInt("progress", (int) (progress * 100));
					Message msg = new Message();
					msg.setData(bundle);
					request.handler.sendMessage(msg);
				}
				// Ends at the expected length or when finished is set.
				if (totalFrames >= duration || dec.finished) {
					break;
				}
			}
		} catch (RuntimeException e) {
			// A sink that cannot write (a full disk, say) ends the export; its partial file is
			// deleted below and gets no row.
			Log.e("Error", "Export write failed", e);
			written = false;
		}
		// Closed on both success and failure, before the encoder is stopped.
		dec.sink.close();

		// 请求停止并等待读取线程退出
		MediaEncoder encoder = dec.encoder;
		encoder.stopped = true;
		// Polls every 1 ms until the worker field is null; the ring buffer is cleared only after
		// that.
		while (encoder.worker != null) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
		RMAudioListModel audioModel = null;
		encoder.ringBuffer.clear();
		ConcatStreamReader session = dec.encoder.source;
		if (session != null) {
			AudioDecoder audioDecoder = session.currentFile;
			if (audioDecoder != null) {
				audioDecoder.close();
			}
		}

		if (request != null) {
			String path = dec.outputPath;
			Activity activity = request.activity;
			EZAlbeTiaAPP.instance.storageHelper.getRecordDir();

			File outPutFile = new File(path);
			// The row uuid is the file name between the last '/' and the last '.': /rec/abc123.m4a
			// gives abc123. An empty name adds no row.
			int startIdx = path.lastIndexOf("/");
			int endIdx = path.lastIndexOf(".");

			if (!written) {
				outPutFile.delete();
			} else if (startIdx >= 0 && endIdx >= 0) {
				String uuidstr = path.substring(startIdx + 1, endIdx);
				if (uuidstr.length() > 0) {
					//插入数据库
					RMAudioListModelDAO dao = new RMAudioListModelDAO(activity);
					audioModel = new RMAudioListModel();
					audioModel.setUuid(uuidstr);
					audioModel.setFileName(request.path);
					audioModel.setDuration(request.duration);
					audioModel.setFileSize(outPutFile.length());
					audioModel.setFileType(AudioFormatMapper.formatName(request.format));
					audioModel.setSouceType("EXPT");
					if (dao.addModel(audioModel)) {
						Intent inert = new Intent("Notice_Insert_RecFile");
						LocalBroadcastManager.getInstance(activity).sendBroadcast(inert);
					}
				}
			}

			// audioModel is null here when no row was built.
			activity.runOnUiThread(new android.support.v4.media.g_2(request, 22, audioModel));
		}
	}
}
