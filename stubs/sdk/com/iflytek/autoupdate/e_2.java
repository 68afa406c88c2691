// Stand-in for the iFlytek update SDK's manager (an update service that can't be had here). A
// check always answers state 0 with NoNeed; an offered update is only logged.
package com.iflytek.autoupdate;

import android.content.Context;
import android.util.Log;

public class e_2 {
    private static e_2 instance;

    public static synchronized e_2 a(Context context) {
        if (instance == null) {
            instance = new e_2();
        }
        return instance;
    }

    public void a(boolean value) {
    }

    public void a(String key, String value) {
    }

    public void a(Context context, f listener) {
        listener.a(0, new g(UpdateType.NoNeed));
    }

    public void a(Context context, g info) {
        Log.i("autoupdate", "update offered: " + info.a());
    }
}
