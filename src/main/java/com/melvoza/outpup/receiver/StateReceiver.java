/*
 * Tracks Wi-Fi connection changes for the reminder feature; AlarmService registers it for
 * connectivity broadcasts. When Wi-Fi is on and connected, it stores the current SSID and requests
 * location updates. When the connection drops while an SSID is stored, it clears the SSID and
 * hands that SSID and the leave time to CoreIntentService, which decides whether to raise an
 * alarm. Every Wi-Fi state other than enabled only clears the stored SSID.
 */
package com.melvoza.outpup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.melvoza.outpup.service.CoreIntentService;
import com.melvoza.outpup.util.Logger;
import com.melvoza.outpup.util.NetworkUtils;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;

/**
 * 系统状态广播接收器
 *
 */
public class StateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_DISABLED://Wifi已关闭
            case WifiManager.WIFI_STATE_DISABLING://Wifi正在关闭，结束WIFI检测
            case WifiManager.WIFI_STATE_ENABLING://Wifi正在开启
            case WifiManager.WIFI_STATE_UNKNOWN://Wifi状态未知
                Logger.error(getClass(), "清空SSID");
                PrefsUtils.putString(context, "ssid", "");
                break;
            case WifiManager.WIFI_STATE_ENABLED://Wifi已开启
                Logger.error(getClass(), "检测WIFI状态中...");
                handleConnectivityChange(context, intent, wifiManager);
                break;
        }
    }

    /**
     * 响应连接状态变化
     *
     * @param context
     * @param intent
     * @param wifiManager
     */
    private void handleConnectivityChange(Context context, Intent intent, WifiManager wifiManager) {
        // Only connectivity broadcasts are acted on; any other action arriving while Wi-Fi is
        // enabled does nothing.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int state = NetworkUtils.getNetworkState(context);
            Logger.error(getClass(), String.format("检测过后的当前状态：%s", state));
            // Any value other than 1 from getNetworkState goes to the leave branch.
            if (state == 1) {
                if (NetworkUtils.isWifiConnected(context)) {
                    Logger.error(getClass(), "确认WIFI已连接");
                    // The quotes around the SSID are stripped before storing; this stored name is
                    // what the leave branch later passes on for the ssid=? query.
                    PrefsUtils.putString(context, "ssid", wifiManager.getConnectionInfo().getSSID().replaceAll("\"", ""));
                    CoreIntentService.startLocation(context);
                }
            } else {
                Logger.error(getClass(), "检测到已离开WIFI范围");
                String ssid = PrefsUtils.getString(context, "ssid");
                // An empty SSID means no network was recorded as joined, or the leave was already
                // handled, so nothing is scheduled. Clearing the SSID before starting the scan
                // keeps a repeated disconnect broadcast from scheduling twice.
                if (!TextUtils.isEmpty(ssid)) {
                    // Only the hour and minute of now are kept and placed on a fixed date, so two
                    // leaves at 08:30 on different days give the same value; the value compares by
                    // time of day alone.
                    String[] timeInfo = TimeUtils.format("HH:mm", TimeUtils.now()).toString().split(":");
                    int h = Integer.parseInt(timeInfo[0]);
                    int m = Integer.parseInt(timeInfo[1]);
                    PrefsUtils.putString(context, "ssid", "");
                    CoreIntentService.startScanning(context, ssid, TimeUtils.toMillis(1995, 9, 21, h, m));
                }
            }
        }
    }
}
