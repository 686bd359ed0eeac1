package app.audio;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import blur.BlurTask;
import S1.DeviceInfo;
import identifier.IdentifierStats;
import util.log.LogHelper;
import picker.PickerHolder;
import popup.PendingCall;
import popup.PopupController;
import popup.Refreshable;
import popup.Stoppable;

import razerdp.blur.BlurImageView;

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

		// Behaviour depends entirely on type; target must be of the matching class or the cast
		// fails.
		switch (type) {
			case 0:
				// Writer loop for AudioPlayer; it never returns, so the thread lives as long as
				// the process.
				Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
				while (true) {
					AudioPlayer player = (AudioPlayer) target;
					boolean stopped;
					synchronized (player) {
						stopped = player.stopped;
					}
					// pause() blocks on pauseLock until this notify, so the loop must keep
					// notifying while stopped.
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

					synchronized (player.flushLock) {
						player.flushLock.notify();
					}

					// Read some audio data into the buffer and write it to the output track
					player.directBuffer.clear();
					int sampleCount = player.source.read(player.directBuffer);
					if (sampleCount > 0) {
						// Frames are written as four bytes each, matching the 16-bit stereo track.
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

			case 1:
				((PickerHolder) target).activity.m(true);
				return;
			case 3: {
				com.kaopiz.kprogresshud.g_2 spinner = (com.kaopiz.kprogresshud.g_2) target;
				// Advances the spinner 30 degrees, wrapped back into 0 to 360, and reschedules
				// itself while c is set.
				spinner.a += 30.0F;
				spinner.a = spinner.a < 360.0F ? spinner.a : spinner.a - 360.0F;
				spinner.invalidate();
				if (spinner.c) {
					spinner.postDelayed(this, spinner.b);
				}
				return;
			}
			case 4:
				int sum3 = IdentifierStats.oaidCount + IdentifierStats.oaidFailCount
					+ IdentifierStats.oaidCacheCount + IdentifierStats.vaidCacheFailCount;
				int sum4 = IdentifierStats.vaidCount + IdentifierStats.vaidFailCount
					+ IdentifierStats.vaidCacheCount + IdentifierStats.vaidCacheFailCount;
				int sum5 = IdentifierStats.aaidCount + IdentifierStats.aaidFailCount
					+ IdentifierStats.aaidCacheCount + IdentifierStats.aaidCacheFailCount;
				// Uploads only when some counter is nonzero; all counters are reset afterwards
				// even if the insert failed.
				if (sum3 + sum4 + sum5 > 0) {
					ContentValues[] valuesArray = new ContentValues[1];
					ContentValues values = new ContentValues();
					valuesArray[0] = values;
					values.put("oaid", IdentifierStats.formatStats((IdentifierStats) target,
						IdentifierStats.oaidCount, IdentifierStats.oaidFailCount,
						IdentifierStats.oaidCacheCount, IdentifierStats.oaidCacheFailCount));
					values.put("vaid", IdentifierStats.formatStats((IdentifierStats) target,
						IdentifierStats.vaidCount, IdentifierStats.vaidFailCount,
						IdentifierStats.vaidCacheCount, IdentifierStats.vaidCacheFailCount));
					values.put("aaid", IdentifierStats.formatStats((IdentifierStats) target,
						IdentifierStats.aaidCount, IdentifierStats.aaidFailCount,
						IdentifierStats.aaidCacheCount, IdentifierStats.aaidCacheFailCount));
					DeviceInfo dbHelper = IdentifierStats.dbHelper;
					Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
					if (uri != null) {
						try {
							Log.d("VMS_SDK_DB", "insert:"
								+ dbHelper.context.getContentResolver().bulkInsert(uri, valuesArray));
						} catch (Exception e) {
							Log.e("VMS_SDK_DB", "return insert is error");
						}
					}
					IdentifierStats.aaidFailCount = IdentifierStats.aaidCount = 0;
					IdentifierStats.vaidFailCount = IdentifierStats.vaidCount = 0;
					IdentifierStats.oaidFailCount = IdentifierStats.oaidCount = 0;
					IdentifierStats.aaidCacheFailCount = IdentifierStats.aaidCacheCount = 0;
					IdentifierStats.vaidCacheFailCount = IdentifierStats.vaidCacheCount = 0;
					IdentifierStats.oaidCacheFailCount = IdentifierStats.oaidCacheCount = 0;
				}
				return;
			case 5: {
				PopupController controller = (PopupController) target;
				// Clears bit 0x800000 before refreshing the popup view.
				controller.flags &= ~0x800000;
				Refreshable popupView = controller.popupView;
				if (popupView != null) {
					popupView.refresh();
				}
				return;
			}
			case 6: {
				PendingCall call = (PendingCall) target;
				call.receiver.invoke(call.first, call.second);
				return;
			}
			case 7:
				((Stoppable) target).stop();
				return;
			case 8: {
				BlurImageView view = (BlurImageView) target;
				long duration = view.c;
				view.c = duration;
				// If a is not yet set, the animation is deferred by a task that reruns this case;
				// otherwise any deferred task is cancelled.
				if (!view.a.get()) {
					if (view.d == null) {
						view.d = new BlurTask(view, new DispatchRunnable(8, view));
						LogHelper.print(4, "BlurImageView",
							"\u7f13\u5b58\u6a21\u7cca\u52a8\u753b\uff0c\u7b49\u5f85\u6a21\u7cca\u5b8c\u6210");
					}
				} else {
					BlurTask pending = view.d;
					if (pending != null) {
						pending.cancel();
						view.d = null;
					}
					if (!view.b) {
						LogHelper.print(1, "BlurImageView", "\u5f00\u59cb\u6a21\u7ccaalpha\u52a8\u753b");
						view.b = true;
						// Positive c animates for that long, -2 uses 500 ms, any other value shows
						// the image at full alpha at once.
						if (duration > 0L) {
							view.a(duration);
						} else if (duration == -2L) {
							view.a(500L);
						} else {
							view.setImageAlpha(255);
						}
					}
				}
				return;
			}
			default: {
				// Focuses the view, or the focused descendant, and asks for the soft keyboard.
				View view = (View) target;
				if (view != null) {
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
