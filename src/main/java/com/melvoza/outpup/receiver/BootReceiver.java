/*
 * On boot, clears the saved SSID and every per-network alarm timestamp through ShutdownReceiver's
 * helper, restarts the daemon AlarmService, then asks CoreIntentService to start location updates.
 */
package com.melvoza.outpup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvoza.outpup.service.AlarmService;
import com.melvoza.outpup.service.CoreIntentService;

/**
 * 开机启动广播接收器
 *
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ShutdownReceiver.resetSsidAndIntervals(context);
        AlarmService.startDaemon(context);
        CoreIntentService.startLocation(context);
    }
}
