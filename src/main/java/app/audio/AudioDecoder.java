/*
 * Decodes the first audio track of a local file with MediaExtractor and a MediaCodec decoder, and
 * serves its PCM through read() in 4-byte frames at 44100 Hz stereo 16-bit. The constructor does
 * the whole setup and, only if every step succeeds, starts a worker thread running f_2 with this
 * decoder. read() copies only data already counted in pendingBytes and held in pcmBuffer, both
 * guarded by pendingLock. seek() holds seekLock while it moves the extractor, drops pending PCM
 * and flushes the codec. close() sets closing, waits for threadStarted to turn false, then
 * releases the codec and the extractor.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.midatia.core.RMFFResample;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 音频解码器
 */
public final class AudioDecoder {

	/**
	 * Set once, at the end of the constructor; read, seek and getDurationFrames check it first.
	 */
	public final Boolean valid;

	public AudioFormatInfo inputFormat, outputFormat;
	public boolean needsResample;
	public RMFFResample resampler;

	public ByteBuffer resampleIn, resampleOut;
	public ByteBuffer pcmBuffer;
	public boolean decodeDone = false;
	public boolean eos = false;

	public boolean closing;
	public int pendingBytes = 0;
	public MediaCodec codec;
	public MediaExtractor extractor;
	public MediaCodec.BufferInfo bufferInfo;
	public MediaFormat mediaFormat;
	public final ReentrantLock pendingLock = new ReentrantLock();
	public final ReentrantLock seekLock = new ReentrantLock();

	public AudioDecoder(String path) {
		// Any failed step leaves rst false, and the later steps are then skipped.
		Boolean rst = false;
		File file = new File(path);

		if (!file.exists()) {
			Log.e("RMAudioFile", "文件不存在");
			rst = false;
		} else {
			rst = true;
			file.length();

			extractor = new MediaExtractor();

			try {
				extractor.setDataSource(path);
			} catch (IOException e) {
				rst = false;
				e.printStackTrace();
				extractor.release();
				extractor = null;
			}

			if (rst) {
				int numberOfTrack = extractor.getTrackCount();
				Log.e("RMAudioFile", "轨道数量 = " + numberOfTrack);
				// Stops at the first track whose MIME type starts with "audio". With tracks
				// video/avc and audio/mp4a-latm, index 1 is selected; with no audio track, codec
				// stays null and the decoder is invalid.
				for (int i = 0; i < numberOfTrack; i++) {
					MediaFormat trackFormat = extractor.getTrackFormat(i);
					String mime = trackFormat.getString(MediaFormat.KEY_MIME);
					Log.e("RMAudioFile", i + "编号通道格式 = " + mime);
					if (mime.startsWith("audio")) {//音频
						mediaFormat = trackFormat;
						try {
							codec = MediaCodec.createDecoderByType(mime);
							extractor.selectTrack(i);
							break;
						} catch (IOException e) {
							rst = false;
							break;
						} catch (IllegalArgumentException e) {
							rst = false;
							break;
						} catch (NullPointerException e) {
							rst = false;
							break;
						}

					}
				}
				if (!rst || codec == null) {
					rst = false;
				} else {
					codec.configure(mediaFormat, null, null, 0);
					codec.start();
					bufferInfo = new MediaCodec.BufferInfo();

					// Each key present in the track format overrides the defaults of 44100 Hz,
					// 16-bit and stereo; missing keys keep them.
					inputFormat = new AudioFormatInfo(this);
					if (mediaFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
						inputFormat.sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
					if (mediaFormat.containsKey(MediaFormat.KEY_BIT_RATE))
						mediaFormat.getInteger(MediaFormat.KEY_BIT_RATE);
					if (mediaFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT))
						inputFormat.channels = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
					if (mediaFormat.containsKey(MediaFormat.KEY_PCM_ENCODING))
						inputFormat.encoding = mediaFormat.getInteger(MediaFormat.KEY_PCM_ENCODING);

					outputFormat = new AudioFormatInfo(this);
					AudioFormatInfo in = inputFormat;
					// outputFormat always keeps the defaults, so a 48000 Hz or a mono source sets
					// needsResample.
					needsResample = (in.sampleRate != outputFormat.sampleRate)
						|| (in.encoding != outputFormat.encoding)
						|| (in.channels != outputFormat.channels);
					if (needsResample) {
						// The resampler receives 3 for float PCM input and 1 for any other
						// encoding.
						int din = in.encoding == AudioFormat.ENCODING_PCM_FLOAT ? 3 : 1;
						resampler = new RMFFResample(in.channels, in.sampleRate,
							din, outputFormat.sampleRate);

						// Both buffers get at least 44100 bytes, even if the resampler asks for
						// less.
						int outBufferSize = Math.max(resampler.getOutBufferSize(), 44100);
						resampleIn = ByteBuffer.allocate(outBufferSize);
						resampleIn.clear();
						resampleOut = ByteBuffer.allocate(outBufferSize);
						resampleOut.clear();
					}
					pcmBuffer = ByteBuffer.allocateDirect(44100);
					pcmBuffer.clear();

					startThread();
				}
			}
		}
		valid = rst;
	}

	public final void close() {
		if (threadStarted) {
			if (!closing) {
				closing = true;
				while (threadStarted) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						Log.d("Sleep failed", "RMAudioFile");
					}
				}
				if (codec != null) {
					try {
						codec.release();
						codec = null;
					} catch (RuntimeException e) {
						Log.e("Close mediaDecode failed", e.getLocalizedMessage());
					}
				}
				if (extractor != null) {
					extractor.release();
					extractor = null;
				}
				Log.d("RMAudioFile", "Close succeed!\ufffd");
			}
		}
	}

	/**
	 * Copies at most the filled part of pcmBuffer. flip, get and compact move any unread bytes
	 * back to the front so later appends follow them. The destination must have room for the
	 * copied bytes.
	 */
	public final void readPending(int bytes, ByteBuffer buffer) {
		pendingLock.lock();
		try {
			bytes = Math.min(bytes, pcmBuffer.position());
			pcmBuffer.flip();
			for (int i = 0; i < bytes; i++) {
				buffer.put(pcmBuffer.get());
			}
			pcmBuffer.compact();
			pendingBytes -= bytes;
		} finally {
			pendingLock.unlock();
		}
	}

	/**
	 * Returns the frames copied, 0 when too little data is pending and the stream has not ended,
	 * or -1 when invalid or ended with nothing left. For 1024 frames (4096 bytes) with 3000 bytes
	 * pending: 0 before eos, and after eos it copies 3000 bytes and returns 750.
	 */
	public final int read(int frames, ByteBuffer buffer) {
		int bytes;
		int pending;

		if (!valid) {
			return -1;
		}
		buffer.clear();
		bytes = frames * outputFormat.bytesPerFrame;
		pendingLock.lock();
		try {
			pending = pendingBytes;
		} finally {
			pendingLock.unlock();
		}
		boolean ended = eos;

		if (ended && pending == 0) {
			return -1;
		}

		if (bytes <= pending) {
			readPending(bytes, buffer);
			return frames;
		}

		if (ended && pending > 0) {
			readPending(pending, buffer);
			return pending / outputFormat.bytesPerFrame;
		}

		return 0;
	}

	public boolean threadStarted = false;
	public boolean seeking;

	/**
	 * seekTime is in output frames: 88200 becomes 2,000,000 µs. Requests past the duration do
	 * nothing, although the finally block still runs.
	 */
	public final void seek(long seekTime) {
		long seekFrame;
		long startTm;
		if (!valid)
			return;
		// Set before taking the lock, so other threads see it while this call waits.
		seeking = true;
		seekLock.lock();
		try {
			if (seekTime > getDurationFrames()) {
				return;
			}

			seekFrame = seekTime * 1000000L / outputFormat.sampleRate;

			startTm = System.currentTimeMillis();
			extractor.seekTo(seekFrame, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			Log.e("RMAudioFile", String.format("Seek Us MS %d", System.currentTimeMillis() - startTm));
			// Dropping pending PCM and flushing the codec discards audio decoded from the old
			// position.
			pendingBytes = 0;
			pcmBuffer.clear();
			codec.flush();
		} finally {
			// seekOffset is the requested frame minus the frame the extractor reached, clamped at
			// 0. A request of 88200 with the extractor at 1,990,000 µs gives 88200 − 87759 = 441.
			long offset = seekTime - extractor.getSampleTime() * outputFormat.sampleRate / 1000 / 1000;
			seekOffset = (offset >= 0 ? offset : 0);
			seeking = false;
			seekLock.unlock();
		}
	}

	public long seekOffset = 0;

	/**
	 * threadStarted keeps this from starting a second thread.
	 */
	private void startThread() {
		if (!threadStarted) {
			closing = false;
			threadStarted = true;
			seeking = false;
			Thread t = new Thread(new android.support.v4.media.f_2(this));
			t.setName("RMAudioFile Thread");
			t.start();
		}
	}

	/**
	 * KEY_DURATION in µs times 44100 / 1e6: 3,000,000 µs gives 132300 frames. Returns 0 when the
	 * decoder is invalid or getLong throws.
	 */
	public final long getDurationFrames() {
		if (valid)
			try {
				return mediaFormat.getLong(MediaFormat.KEY_DURATION)
					* outputFormat.sampleRate / 1000 / 1000;
			} catch (Exception e) {
				return 0;
			}

		return 0;
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
		close();
	}
}
