/*
 * Android service that gives binding clients its RecBinder, made in the constructor. It does not
 * override onRebind or onUnbind, so those keep the base behaviour.
 */
package com.midatia.core.RMService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import binder.RecBinder;

public class RMRecService extends Service {
    public final RecBinder recBinder;

    public RMRecService() {
        recBinder = new RecBinder(this);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return recBinder;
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
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
