package com.tormedor.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

/**
 * One of a pair of sticky services that keep each other running: each binds to its partner and,
 * when the partner goes away, starts and binds it again.
 */
public class LocalService extends Service {
    private boolean bound;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            startService(new Intent(LocalService.this, partner()));
            bindService(new Intent(LocalService.this, partner()), this, BIND_IMPORTANT);
        }
    };

    protected Class<? extends Service> partner() {
        return RemoteService.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!bound) {
            bound = bindService(new Intent(this, partner()), connection, BIND_IMPORTANT);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
