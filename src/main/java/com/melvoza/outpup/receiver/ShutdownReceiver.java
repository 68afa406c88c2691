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
        // Resets the same keys as BootReceiver, so a saved next-alarm time for the current SSID
        // cannot carry over past the restart.
        String ssid = PrefsUtils.getString(context, "ssid");
        PrefsUtils.putString(context, "ssid", "");
        PrefsUtils.putLong(context, String.format("%s_interval", ssid), 0L);
    }
}
