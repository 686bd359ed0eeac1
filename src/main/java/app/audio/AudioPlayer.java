package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.util.concurrent.locks.ReentrantLock;

public final class AudioPlayer {

	private static final int MUSIC_SAMPLE_RATE = 44100;

	public final ReentrantLock stateLock = new ReentrantLock();
	public final Object pauseLock = new Object();
	public final Object flushLock = new Object();

	public final AudioTrack track;
	public final int bufferSize;
	public final ByteBuffer directBuffer;
	public final byte[] pcmBytes;
	public final DispatchRunnable writerTask = new DispatchRunnable(0, this);
	public long primedFrames = 0;
	public boolean stopped = true;
	public Object owner;
	public long positionOffset;
	public int state = AudioTrack.PLAYSTATE_STOPPED;
	public AudioSource source;

	public AudioPlayer() {
		// Allocate the audio track and various output data arrays:
		bufferSize = AudioTrack.getMinBufferSize(MUSIC_SAMPLE_RATE,
			AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		// A heap buffer, because the writer loop hands its array() to the track.
		directBuffer = ByteBuffer.allocate(bufferSize);
		pcmBytes = new byte[bufferSize];
		for (int i = 0; i < bufferSize; i++) {
			pcmBytes[i] = 0;
		}
		track = new AudioTrack.Builder()
			.setAudioAttributes(new AudioAttributes.Builder()
				.setUsage(AudioAttributes.USAGE_MEDIA)
				.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
				.build())
			.setAudioFormat(new AudioFormat.Builder()
				.setEncoding(AudioFormat.ENCODING_PCM_16BIT)
				.setSampleRate(MUSIC_SAMPLE_RATE)
				.setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
				.build())
			.setBufferSizeInBytes(bufferSize)
			.setTransferMode(AudioTrack.MODE_STREAM)
			.build();
		track.setVolume(AudioTrack.getMaxVolume());

		// Fill the track with silence until a non-blocking write no longer succeeds
		track.flush();
		// Silence is written until a non-blocking write accepts nothing, or at most one buffer's
		// worth; primedFrames adds 512 per attempt including the failing one, so it is a count of
		// attempts times 512, not of frames.
		int primeLength = 256 * 2;
		int numberOfPrimedFrames = 0;
		boolean canGoOn = true;
		while (canGoOn && numberOfPrimedFrames < bufferSize) {
			int success = track.write(pcmBytes, 0, primeLength, AudioTrack.WRITE_NON_BLOCKING);
			if (success <= 0) {
				canGoOn = false;
			}
			numberOfPrimedFrames += primeLength;
		}
		primedFrames = numberOfPrimedFrames;
		track.flush();

		// Set up periodic position notifications:
		track.setPositionNotificationPeriod(256 * 2);
		track.setPlaybackPositionUpdateListener(new PlaybackPositionListener(this));

		// Start the writer thread in the paused state
		Thread writerThread = new Thread(writerTask);
		writerThread.setDaemon(true);
		// The writer thread starts in the stopped state and only idles until stopped is cleared.
		stopped = true;
		state = AudioTrack.PLAYSTATE_PAUSED;

		writerThread.start();
	}

	/**
	 * Waits on pauseLock for the writer loop to observe stopped before flushing, so no write races
	 * the flush; blocks if the writer thread is not running.
	 */
	public final void pause() {
		stateLock.lock();
		try {
			if (state == AudioTrack.PLAYSTATE_PLAYING) {
				synchronized (this) {
					stopped = true;
				}
				track.pause();
				synchronized (pauseLock) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				track.flush();
				state = AudioTrack.PLAYSTATE_PAUSED;
			}
		} finally {
			stateLock.unlock();
		}
	}
}
