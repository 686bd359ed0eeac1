/*
 * Per-export state: the encoder supplying samples, staging buffers for resampling, the sink and
 * the output path.
 */
package app.audio;

import com.midatia.core.RMFFResample;

import encoder.EncoderParams;
import media.transport.MediaEncoder;
import backend.AudioSink;

import java.nio.ByteBuffer;

public final class ExportContext {
	public boolean resampling, finished;
	public MediaEncoder encoder;
	public ByteBuffer inputBuffer, pendingBuffer;
	public RMFFResample resampler;
	public ByteBuffer resampleBuffer;
	public ByteBuffer outputBuffer;
	public AudioSink sink;
	public String outputPath;

	/**
	 * Maps a quality mode to stereo settings: 2 gives 32000 Hz at 128 kbps, 3 gives 16000 Hz at 64
	 * kbps, and 1 or any other value gives 44100 Hz at 256 kbps.
	 */
	public static EncoderParams buildEncoderParams(int mode) {
		EncoderParams params = new EncoderParams();
		params.channels = 2;
		if (mode == 1) {
			params.sampleRate = 44100;
			params.bitRate = 256000;
		} else if (mode == 2) {
			params.sampleRate = 32000;
			params.bitRate = 128000;
		} else if (mode == 3) {
			params.sampleRate = 16000;
			params.bitRate = 64000;
		} else {
			params.sampleRate = 44100;
			params.bitRate = 256000;
		}
		return params;
	}
}
