/*
 * Callback for playback progress as a position, and for completion.
 */
package app.audio;

/**
 * 音频播放的回调
 */
public interface PlaybackCallback {

	void onProgress(long pos);

	void onComplete();
}
