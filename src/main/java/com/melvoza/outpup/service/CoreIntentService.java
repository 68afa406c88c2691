/*
 * Worker service that runs three kinds of requests one at a time on its background thread:
 * deciding whether leaving a saved Wi-Fi network should raise a reminder, fetching weather, and
 * starting location updates. The static start helpers pack an action and extras into an intent,
 * and onHandleIntent dispatches on that action. The reminder path reads the network's row from the
 * content provider and checks the leave time against the row's window and a per-SSID throttle kept
 * in preferences. If both pass, it wakes the screen and opens a lock-screen or normal alarm
 * activity. Weather is skipped when a cache from today exists.
 */
package com.melvoza.outpup.service;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;

import com.melvoza.outpup.MainApplication;
import com.melvoza.outpup.activity.LockScreenAlarmActivity;
import com.melvoza.outpup.activity.ScreenAlarmActivity;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.openweathermap.entity.OpenWeatherMap;
import com.melvoza.outpup.util.Logger;
import com.melvoza.outpup.util.NetworkUtils;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;
import com.melvoza.outpup.util.WeatherUrls;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

import java.util.Calendar;

/**
 * 核心Service
 *
 */
public class CoreIntentService extends IntentService {
    private final String imageBaseUrl = "http://api.map.baidu.com/images/";
    private final String assetsScheme = "assets://";

    public CoreIntentService() {
        super("CoreIntentService");
    }

    /**
     * 星闹钟提醒组件
     *
     * @param context
     * @param ssid          WiFi标记
     * @param leaveWifiTime 离开WiFi时间
     */
    public static void startScanning(Context context, String ssid, long leaveWifiTime) {
        // leaveWifiTime is compared directly with the row's start and end times, so it should
        // carry only the time of day on the fixed date StateReceiver uses.
        Intent intent = new Intent(context, CoreIntentService.class);
        intent.setAction("com.melvoza.outpup.action.SCANNING");
        intent.putExtra("com.melvoza.outpup.extra.EXTRA_SSID", ssid);
        intent.putExtra("com.melvoza.outpup.extra.LEAVEWIFITIME", leaveWifiTime);
        context.startService(intent);
    }

    /**
     * 天气提醒组件
     *
     * @param context   上下文
     * @param city      城市名称(优先使用以适应客户端的本地化)
     * @param latitude  纬度
     * @param longitude 经度
     */
    public static void startWeather(Context context, String city, double latitude, double longitude) {
        Intent intent = new Intent(context, CoreIntentService.class);
        intent.setAction("com.melvoza.outpup.action.WEATHER");
        intent.putExtra("com.melvoza.outpup.extra.EXTRA_CITY", city);
        intent.putExtra("com.melvoza.outpup.extra.EXTRA_LATITUDE", latitude);
        intent.putExtra("com.melvoza.outpup.extra.EXTRA_LONGITUDE", longitude);
        context.startService(intent);
    }

    /**
     * 定位服务
     *
     * @param context
     */
    public static void startLocation(Context context) {
        Intent intent = new Intent(context, CoreIntentService.class);
        intent.setAction("com.melvoza.outpup.action.LOCATION");
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or an unrecognised action does nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if ("com.melvoza.outpup.action.SCANNING".equals(action)) { // WiFi扫描
                // A missing leave time defaults to 0.
                long leaveWifiTime = intent.getLongExtra("com.melvoza.outpup.extra.LEAVEWIFITIME", 0L);
                String ssid = intent.getStringExtra("com.melvoza.outpup.extra.EXTRA_SSID");
                scheduleAlarm(ssid, leaveWifiTime);
            } else if ("com.melvoza.outpup.action.WEATHER".equals(action)) {
                String city = intent.getStringExtra("com.melvoza.outpup.extra.EXTRA_CITY");
                // Missing coordinates default to 0.0 and are still sent as a request for that
                // point.
                double latitude = intent.getDoubleExtra("com.melvoza.outpup.extra.EXTRA_LATITUDE", 0.0);
                double longitude = intent.getDoubleExtra("com.melvoza.outpup.extra.EXTRA_LONGITUDE", 0.0);
                fetchWeather(city, latitude, longitude);
            } else if ("com.melvoza.outpup.action.LOCATION".equals(action)) {
                requestLocation();
            }
        }
    }

    /**
     * 定位获取天气
     *
     * @param city
     * @param latitude
     * @param longitude
     */
    private void fetchWeather(String city, double latitude, double longitude) {
        // SyncHttpClient runs the response handler before get returns, so the weather cache is
        // written before onHandleIntent finishes and the service may stop.
        AsyncHttpClient client = new SyncHttpClient();
        ComponentName componentName = new ComponentName(CoreIntentService.this, CoreIntentService.class);

        String key = "";
        try {
            PackageManager pm = getPackageManager();
            // The API key comes from this service's manifest meta-data entry "openweathermap"; if
            // the lookup throws NameNotFoundException, the key stays empty and nothing is fetched.
            key = pm.getServiceInfo(componentName, PackageManager.GET_META_DATA).metaData.getString("openweathermap");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(key)) {
            String encodeWeather = PrefsUtils.getString(CoreIntentService.this, "weather");
            // The cache is Base64-encoded JSON written by WeatherResponseHandler; when its dt
            // falls on today, no request is made, so a successful fetch happens at most once per
            // day.
            if (!TextUtils.isEmpty(encodeWeather)) {
                byte[] buffer = Base64.decode(encodeWeather, Base64.DEFAULT);
                String weatherJson = new String(buffer);
                OpenWeatherMap weatherMap = new Gson().fromJson(weatherJson, OpenWeatherMap.class);
                if (TimeUtils.isSameDay(weatherMap.getDt(), TimeUtils.now())) {
                    return;
                }
            }
            // Only the coordinates and the device language are sent; the city name is applied by
            // the handler to the saved result.
            String url = WeatherUrls.forCoordinates(latitude, longitude, getResources().getConfiguration().locale.getLanguage());
            client.get(url, new WeatherResponseHandler(this, city));
        }
    }

    /**
     * 定位请求
     */
    private void requestLocation() {
        // 获取网络状态
        int state = NetworkUtils.getNetworkState(getBaseContext());
        // Both inner branches start location updates the same way, so only state 1 matters; with
        // any other state nothing starts.
        if (state == 1) {
            if (NetworkUtils.isWifiConnected(getBaseContext())) {
                ((MainApplication) getApplication()).locationController.start();
            } else {
                ((MainApplication) getApplication()).locationController.start();
            }
        }
    }

    /**
     * 安排警报
     *
     * @param ssid  wifi的名称
     * @param leave 离开的时间
     */
    private void scheduleAlarm(String ssid, long leave) {
        Logger.error(getClass(), "启动扫描服务");
        // Looks up saved networks whose ssid column equals the name that was left; only the first
        // matching row is used.
        Cursor cursor = getApplication().getContentResolver().query(OutPupContentProvider.wifiInfoUri, null, "ssid=?", new String[]{ssid}, null);
        if (cursor != null) {
            Logger.error(getClass(), "游标启动成功");
            if (cursor.moveToNext()) {
                Logger.error(getClass(), "游标移动成功");
                WifiInfo item = new WifiInfo(cursor);
                cursor.close();
                long endTime = item.getEnd_time();
                // The leave time must lie within the row's start and end times inclusive; for
                // example, with a start of 08:00 and an end of 09:00, a leave at 08:30 passes.
                boolean inTime = leave >= item.getStart_time() && leave <= endTime;
                if (inTime && item.isSwitch()) {
                    // Example: leaving at 08:30 with interval 10 stores today's 08:40 as the
                    // earliest time the next alarm for this SSID may fire. It is kept on the real
                    // clock, as leave's fixed date would hold back earlier leaves on later days.
                    int interval = PrefsUtils.getInt(getBaseContext(), "interval");
                    Calendar calendar = Calendar.getInstance(TimeUtils.timeZone);
                    calendar.setTimeInMillis(TimeUtils.now());
                    calendar.add(Calendar.MINUTE, interval);
                    // lasted is the earliest real time the next alarm for this SSID may fire,
                    // stored under "<ssid>_interval"; it is 0 when never set or after a boot or
                    // shutdown reset.
                    long lasted = PrefsUtils.getLong(getBaseContext(), String.format("%s_interval", ssid));
                    if (lasted > 0) {
                        // With a stored throttle, the alarm goes ahead only once the real clock
                        // has reached it; for example, with lasted at 08:40, a second leave at
                        // 08:35 returns without an alarm and without a new timestamp.
                        inTime = TimeUtils.now() >= lasted && leave <= endTime;
                        if (!inTime || !item.isSwitch()) {
                            return;
                        }
                        // Both branches store now plus the interval, so every alarm that fires
                        // pushes the next allowed time forward.
                        lasted = calendar.getTimeInMillis();
                        PrefsUtils.putLong(getBaseContext(), String.format("%s_interval", ssid), lasted);
                    } else {
                        lasted = calendar.getTimeInMillis();
                        PrefsUtils.putLong(getBaseContext(), String.format("%s_interval", ssid), lasted);
                    }
                    PowerManager power = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
                    // A full wake lock acquired with ACQUIRE_CAUSES_WAKEUP turns the screen on;
                    // releasing it straight away hands the screen back to its normal timeout.
                    if (!power.isScreenOn()) {
                        // 点亮屏幕
                        PowerManager.WakeLock wl = power.newWakeLock(
                                PowerManager.FULL_WAKE_LOCK
                                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
                        wl.acquire();
                        wl.release();
                    }

                    KeyguardManager keyguard = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                    Logger.error(getClass(), "服务判断是否锁屏:" + keyguard.inKeyguardRestrictedInputMode());
                    // While the keyguard is up, the lock-screen variant is shown, otherwise the
                    // ordinary one; both need FLAG_ACTIVITY_NEW_TASK because they are started from
                    // a service context.
                    if (keyguard.inKeyguardRestrictedInputMode()) {
                        Intent intent = LockScreenAlarmActivity.createIntent(getBaseContext(), item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Logger.error(getClass(), "启动锁屏弹窗");
                    } else {
                        Intent intent = ScreenAlarmActivity.createIntent(getBaseContext(), item);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Logger.error(getClass(), "启动弹窗");
                    }
                }
            } else {
                // No saved row for this SSID, so the cursor is closed and no alarm is raised.
                cursor.close();
            }
        }
    }
}
