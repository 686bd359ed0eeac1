/*
 * Positionable PCM source: seek to a position, read into a buffer.
 */
package app.audio;

import java.nio.ByteBuffer;

/**
 * 音频源接口
 */
public interface AudioSource {

	void seek(long pos);

	int read(ByteBuffer buffer);
}
