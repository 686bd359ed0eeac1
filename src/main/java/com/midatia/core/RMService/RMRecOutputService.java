/*
 * Android service that hands one RecOutputBinder, built when the service object is constructed, to
 * every client that binds. Its other callbacks only call the base class.
 */
package com.midatia.core.RMService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.audio2.RecOutputBinder;

public class RMRecOutputService extends Service {

	public static final int NO_FLAGS = 0;
	public final RecOutputBinder outputBinder;

	public RMRecOutputService() {
		// Runs in the constructor, before Android attaches the service's base context, so the
		// binder can keep the reference, but Context calls on it only work from onCreate on.
		outputBinder = new RecOutputBinder(this);

	}

	@Override
    public final IBinder onBind(Intent intent) {
        return outputBinder;
    }

	@Override
	public final void onCreate() {
		super.onCreate();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public final boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}
}
