/*
 * Performs one action chosen by type. Type 0 is an AudioPlayer's endless writer loop, 7 stops a
 * Stoppable, and any other type focuses a View and shows the soft keyboard.
 */
package app.audio;

import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import base.Stoppable;

/**
 * 通用的任务类，按 type 执行不同的动作
 */
public final class DispatchRunnable implements Runnable {

	public final Object target;
	public final int type;

	public DispatchRunnable(int type, Object target) {
		this.type = type;
		this.target = target;
	}

	@Override
	public final void run() {

		switch (type) {
			case 0:
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
				while (true) {
					AudioPlayer player = (AudioPlayer) target;
					boolean stopped;
					synchronized (player) {
						stopped = player.stopped;
					}
					// While stopped, it notifies pauseLock every 5 ms; pause() waits on that lock
					// after setting stopped.
					if (stopped) {
						// Paused: wake up a caller waiting for the pause to complete
						synchronized (player.pauseLock) {
							player.pauseLock.notify();
						}
						try {
							Thread.sleep(5);
						} catch (InterruptedException e) {
							Log.e("sleep failed", e.toString());
						}
						continue;
					}

					// Each active pass notifies flushLock once before reading.
					synchronized (player.flushLock) {
						player.flushLock.notify();
					}

					// Read some audio data into the buffer and write it to the output track
					player.directBuffer.clear();
					// read returns frames; frames × 4 bytes go to the track. When nothing arrives,
					// it sleeps 1 ms and retries.
					int sampleCount = player.source.read(player.directBuffer);
					if (sampleCount > 0) {
						player.track.write(player.directBuffer.array(), player.directBuffer.arrayOffset(),
							sampleCount * 4);
						continue;
					}
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						Log.e("sleep failed", e.toString());
					}
				}

			case 7:
				((Stoppable) target).stop();
				return;
			default: {
				View view = (View) target;
				if (view != null) {
					// A View without focus first requests it and then uses its focused descendant
					// for showSoftInput.
					if (!view.hasFocus()) {
						if (view.isInTouchMode()) {
							view.requestFocusFromTouch();
						} else {
							view.requestFocus();
						}
						View focused = view.findFocus();
						if (focused != null) {
							view = focused;
						}
					}
					InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService("input_method");
					if (imm != null) {
						imm.showSoftInput(view, 1);
					}
				}
				return;
			}
		}

	}
}
