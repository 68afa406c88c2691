// Stand-in for the Baidu location SDK's client (a device's location service). On start it reads
// the device's last known location from Android's LocationManager and hands it to its listeners:
// type 61 from GPS, 161 from the network, 167 when there is none. While started, it reads again
// every scan span of its option, on the main looper.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class i_2 {
    private final Context context;
    private final List<e_2> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable read = new Runnable() {
        @Override
        public void run() {
            read();
        }
    };
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    public i_2(Context context) {
        this.context = context;
    }

    public void a(LocationClientOption option) {
        this.option = option;
    }

    public void b(e_2 listener) {
        listeners.add(listener);
    }

    public boolean b() {
        return started;
    }

    public void c() {
        started = true;
        read();
    }

    private void read() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        BDLocation result = new BDLocation(167, null, 0, 0);
        Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location network = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (gps != null) {
            result = new BDLocation(61, null, gps.getLatitude(), gps.getLongitude());
        } else if (network != null) {
            result = new BDLocation(161, null, network.getLatitude(), network.getLongitude());
        }
        for (e_2 listener : new ArrayList<>(listeners)) {
            listener.a(result);
        }
        if (started && option.getScanSpan() > 0) {
            handler.postDelayed(read, option.getScanSpan());
        }
    }

    public void d() {
        started = false;
        handler.removeCallbacks(read);
    }
}
