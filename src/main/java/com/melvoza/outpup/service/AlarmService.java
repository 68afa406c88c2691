/*
 * A sticky background service whose job is to keep StateReceiver registered, at highest priority,
 * for connectivity changes. startDaemon launches it through an implicit action limited to this
 * package. onCreate registers the receiver and asks ServiceKeeper to restart the service
 * periodically; onDestroy unregisters the receiver and starts the service again at once.
 */
package com.melvoza.outpup.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.melvoza.outpup.receiver.StateReceiver;

/**
 * WIFI扫描辅助服务
 *
 */
public class AlarmService extends Service {
    private StateReceiver stateReceiver;

    /**
     * 启动轮询服务
     *
     * @param context
     */
    public static void startDaemon(Context context) {
        Intent intent = new Intent();
        intent.setAction("com.melvoza.outpup.intent.action.DAEMON_SERVICE");
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        stateReceiver = new StateReceiver();
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.setPriority(Integer.MAX_VALUE);
        localIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(stateReceiver, localIntentFilter);
        // 定时自动拉起AlarmService
        com.keepalive.core.ServiceKeeper.keepAlive(this, AlarmService.class, 60);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        flags = START_STICKY;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Unregistering has to come before the restart, because each onCreate registers a fresh
        // receiver; skipping it would leave the old registration leaked.
        unregisterReceiver(stateReceiver);
        // 重新启动服务
        startDaemon(getApplicationContext());
    }
}
