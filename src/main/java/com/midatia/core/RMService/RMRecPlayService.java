/*
 * Android service that returns one ClipPlayback binder to every client that binds. The lifecycle
 * callbacks only call the base class, and playerHelper starts out null.
 */
package com.midatia.core.RMService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.audio2.ClipPlayback;

import media.transport.MediaEncoder;

public class RMRecPlayService extends Service {
    public final ClipPlayback playBinder;
    public MediaEncoder playerHelper;

    public RMRecPlayService() {
        // Runs in the constructor, before Android attaches the service's base context, so Context
        // calls on the passed service only work from onCreate on.
        playBinder = new ClipPlayback(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return playBinder;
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
