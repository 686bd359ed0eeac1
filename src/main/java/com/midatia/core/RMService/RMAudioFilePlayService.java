/*
 * Android service whose only job is to hand a FilePlayBinder to clients that bind to it; its other
 * lifecycle callbacks just call the base class.
 */
package com.midatia.core.RMService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.audio2.FilePlayBinder;

public class RMAudioFilePlayService extends Service {
    public FilePlayBinder playBinder;

    @Override
    public final IBinder onBind(Intent intent) {
        return playBinder;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The binder is made in onCreate, which Android runs before onBind, so onBind returns it
        // rather than null. The service is passed to it as its context.
        playBinder = new FilePlayBinder(this);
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
