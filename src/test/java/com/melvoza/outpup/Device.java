package com.melvoza.outpup;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.service.CoreIntentService;
import com.melvoza.outpup.util.TimeUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's shadows as the phone's Wi-Fi and network, saved entries put in place through the
 * provider, and a wait for the app's background work.
 */
public final class Device {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Connected to the Wi-Fi with this SSID; Android reports it in quotes. */
    public static void onWifi(String ssid) {
        android.net.wifi.WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The active network is of this type, or none for -1; Wi-Fi is connected only as type 1. */
    public static void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(manager).setActiveNetworkInfo(active);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, type == ConnectivityManager.TYPE_WIFI
                ? active : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Saves an entry from startHour to endHour with these "content:image" items, as the editor does. */
    public static int save(String ssid, String remark, int startHour, int endHour, boolean on, String... items) {
        WifiInfo info = new WifiInfo();
        info.setSsid(ssid);
        info.setRemark_name(remark);
        info.setStart_time(TimeUtils.toMillis(1995, 9, 21, startHour, 0));
        info.setEnd_time(TimeUtils.toMillis(1995, 9, 21, endHour, 0));
        info.setIsSwitch(on);
        int id = Integer.parseInt(app().getContentResolver()
                .insert(OutPupContentProvider.wifiInfoUri, WifiInfo.build(info)).getLastPathSegment());
        ContentValues[] values = new ContentValues[items.length];
        for (int i = 0; i < items.length; i++) {
            String[] item = items[i].split(":", -1);
            values[i] = RemindContent.build(new RemindContent(id, item[0], item[1]));
        }
        app().getContentResolver().bulkInsert(OutPupContentProvider.remindContentUri, values);
        return id;
    }

    /** Runs the services the app started, the way Android would, and returns their actions. */
    public static List<String> runStartedServices() {
        List<String> actions = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app()).getNextStartedService()) != null; ) {
            actions.add(intent.getAction());
            if (CoreIntentService.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(CoreIntentService.class, intent).create().handleIntent();
            }
        }
        return actions;
    }

    /** Runs the main looper until done holds, while background threads finish their work. */
    public static void until(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }
}
