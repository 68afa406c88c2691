/*
 * Wraps a location client created with a fixed option set, and lets callers attach a listener and
 * start or stop the client. start and stop run under one lock, and each calls into the client only
 * when a check on the client allows it.
 */
package com.melvoza.outpup.service;

import android.content.Context;

import com.baidu.location.LocationClientOption;
import com.baidu.location.e_2;
import com.baidu.location.i_2;

public class LocationHelper {
    private LocationClientOption option;
    private i_2 client = null;
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new i_2(context);
                // getDefaultOption builds the options on first use and caches them in option, so
                // the client and later callers share one object.
                client.a(getDefaultOption());
            }
        }
    }

    /**
     * 注册监听
     *
     * @param listener
     * @return
     */
    public boolean registerListener(e_2 listener) {
        boolean isSuccess = false;
        // A null listener is rejected with false; any other listener is handed to the client and
        // true is returned without any confirmation from the client.
        if (listener != null) {
            client.b(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 定位参数
     *
     * @return
     */
    public LocationClientOption getDefaultOption() {
        // The options are built only once; later calls return the same instance, so changes a
        // caller makes to it persist.
        if (option == null) {
            option = new LocationClientOption();
            option.a(LocationClientOption.LocationMode.Hight_Accuracy);
            option.a("bd09ll");
            option.b(5000);
            option.a(true);
            option.d(true);
            option.c(false);
            option.b(false);
            option.g(true);
            option.d(false);
            option.e(false);
            option.f(false);
        }
        return option;
    }


    /**
     * 启动定位
     */
    public void start() {
        synchronized (lock) {
            if (client != null && !client.b()) {
                client.c();
            }
        }
    }

    /**
     * 关闭定位
     */
    public void stop() {
        synchronized (lock) {
            if (client != null && client.b()) {
                client.d();
            }
        }
    }
}
