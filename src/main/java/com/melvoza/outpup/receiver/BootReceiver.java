package com.melvoza.outpup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvoza.outpup.service.AlarmService;
import com.melvoza.outpup.service.CoreIntentService;
import com.melvoza.outpup.util.PrefsUtils;

/**
 * 开机启动广播接收器
 *
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clears the stored SSID and resets its interval timestamp to 0, so the first leave after
        // boot is not held back by a time saved before restart.
        String ssid = PrefsUtils.getString(context, "ssid");
        PrefsUtils.putString(context, "ssid", "");
        PrefsUtils.putLong(context, String.format("%s_interval", ssid), 0L);
        AlarmService.startDaemon(context);
        CoreIntentService.startLocation(context);
    }
}
