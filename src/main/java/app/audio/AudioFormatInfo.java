/*
 * Holds a PCM format that defaults to 44100 Hz, 16-bit stereo; bytesPerFrame stays 4 even if the
 * fields change.
 */
package app.audio;

import android.media.AudioFormat;

public final class AudioFormatInfo
{
	public final AudioDecoder decoder;
	public int sampleRate, encoding, channels;
	public final int bytesPerFrame;

	public AudioFormatInfo(AudioDecoder pi) {
		decoder = pi;
		sampleRate = 44100;
		encoding = AudioFormat.ENCODING_PCM_16BIT;
		channels = 2;
		bytesPerFrame = 2 * 2;
	}
}
