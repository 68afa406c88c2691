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
        // Clears the stored SSID and resets every "<ssid>_interval" timestamp to 0, so the first
        // leave after boot is not held back by a time saved before restart. A network already
        // left has no stored SSID any more, so the keys are found by their ending.
        PrefsUtils.putString(context, "ssid", "");
        for (String key : context.getSharedPreferences(PrefsUtils.prefsName, Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.endsWith("_interval")) {
                PrefsUtils.putLong(context, key, 0L);
            }
        }
        AlarmService.startDaemon(context);
        CoreIntentService.startLocation(context);
    }
}
