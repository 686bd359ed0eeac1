/*
 * On each periodic AudioTrack notification, and only while the player's source is set and its
 * state is playing, seeks that source to the playback head minus positionOffset, tying the
 * source's position to what the track has played.
 */
package app.audio;

import android.media.AudioTrack;

/**
 * 音频播放-位置监听器
 */
public final class PlaybackPositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {

	public final AudioPlayer player;

	public PlaybackPositionListener(AudioPlayer player) {
		this.player = player;
	}

	@Override
	public final void onMarkerReached(AudioTrack track) {
	}

	@Override
	public final void onPeriodicNotification(AudioTrack track) {
		AudioPlayer pl = this.player;
		if (pl.source != null && pl.state == AudioTrack.PLAYSTATE_PLAYING) {
			pl.source.seek(pl.track.getPlaybackHeadPosition() - pl.positionOffset);
		}
	}
}
