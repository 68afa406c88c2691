package com.melvoza.outpup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvoza.outpup.util.PrefsUtils;

/**
 * 监听关机广播
 *
 */
public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Resets the same keys as BootReceiver, so no saved next-alarm time carries over past
        // the restart.
        PrefsUtils.putString(context, "ssid", "");
        for (String key : context.getSharedPreferences(PrefsUtils.prefsName, Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.endsWith("_interval")) {
                PrefsUtils.putLong(context, key, 0L);
            }
        }
    }
}
