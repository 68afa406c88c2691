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
        resetSsidAndIntervals(context);
    }

    /**
     * Clears the stored SSID and resets every "<ssid>_interval" timestamp to 0, so no saved
     * next-alarm time carries over past a restart. A network already left has no stored SSID any
     * more, so the keys are found by their ending. BootReceiver does the same.
     */
    static void resetSsidAndIntervals(Context context) {
        PrefsUtils.putString(context, "ssid", "");
        for (String key : context.getSharedPreferences(PrefsUtils.prefsName, Context.MODE_PRIVATE).getAll().keySet()) {
            if (key.endsWith("_interval")) {
                PrefsUtils.putLong(context, key, 0L);
            }
        }
    }
}
