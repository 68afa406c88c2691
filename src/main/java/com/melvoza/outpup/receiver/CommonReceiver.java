/*
 * Any broadcast it is registered for restarts the daemon AlarmService and logs that this helper
 * listener fired; the intent's action and extras are ignored.
 */
package com.melvoza.outpup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvoza.outpup.service.AlarmService;
import com.melvoza.outpup.util.Logger;

/**
 * 辅助监听广播，收到后拉起AlarmService
 *
 */
public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmService.startDaemon(context);
        Logger.error(getClass(), "辅助监听");
    }

}
