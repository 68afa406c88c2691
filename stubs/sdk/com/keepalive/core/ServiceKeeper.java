// Stand-in for the keep-alive library: it schedules a repeating start of the service with
// AlarmManager.
package com.keepalive.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class ServiceKeeper {

    public static void keepAlive(Context context, Class<? extends Service> service, int seconds) {
        PendingIntent start = PendingIntent.getService(context, 0, new Intent(context, service),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + seconds * 1000L, seconds * 1000L, start);
    }
}
