/*
 * Full-screen reminder shown over the lock screen for the WifiInfo passed in the intent. It wakes
 * the device, shows the cached weather, plays a sound if enabled, vibrates, and lists the reminder
 * contents stored for that record, newest first. onCreate sets the window flags and takes a wake
 * lock before calling setupViews. onDestroy stops the player, cancels the vibration and releases
 * the wake lock. Without a WifiInfo extra, the activity logs an event and closes itself.
 */
package com.melvoza.outpup.activity;

import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.adapter.OnItemClickListener;
import com.melvoza.outpup.adapter.RemindAdapter;
import com.melvoza.outpup.adapter.SpacingItemDecoration;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.openweathermap.entity.OpenWeatherMap;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;

import java.util.Date;

public class LockScreenAlarmActivity extends AppCompatActivity implements OnItemClickListener {

    private RemindAdapter adapter;
    private RecyclerView gridView;
    private WifiInfo wifiInfo;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;
    /**
     * Created in onCreate and released in onDestroy. FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP
     * turns the screen on at the moment the lock is acquired.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Starts as true and is read only in onCreate, where it decides whether the wake lock is
     * acquired.
     */
    private boolean keepAwake = true;

    public static Intent createIntent(Context context, WifiInfo info) {
        Intent intent = new Intent(context, LockScreenAlarmActivity.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // These flags let the window appear above the keyguard, dismiss a non-secure keyguard, and
        // turn the screen on and keep it on while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_lock_screen_alarm);

        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(
                PowerManager.FULL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        if (keepAwake) {
            wakeLock.acquire();
        }

        setupViews();
    }

    private void setupViews() {
        // The current wallpaper drawable becomes the root view's background.
        Drawable background = WallpaperManager.getInstance(LockScreenAlarmActivity.this).getDrawable();
        findViewById(R.id.lock_screen_alarm_view).setBackgroundDrawable(background);

        adapter = new RemindAdapter(this);
        gridView = (RecyclerView) findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        gridView.addItemDecoration(new SpacingItemDecoration(3, 8, true));
        adapter.setListener(this);
        wifiInfo = getIntent().getParcelableExtra("info");
        // Weather is filled in before the WifiInfo check, so it runs even when the screen is about
        // to close.
        showWeather();
        if (wifiInfo != null) {

            // Sound plays only when the "sound_switch" preference is true, and that preference
            // defaults to false. Vibration runs whenever a WifiInfo is present.
            if (PrefsUtils.getBoolean(this, "sound_switch", false)) {
                playAlarmSound();
            }
            startVibration();
            TextView title = (TextView) findViewById(R.id.alertTitle);
            title.setText(String.format(getString(R.string.title_remind_format), wifiInfo.getRemark_name()));
            findViewById(R.id.fab).setOnClickListener(new ExitLockScreenListener(this));
            loadRemindHistory();
        } else {
            StatService.onEvent(this, "onAutomaticFinish", "数据异常自动关闭锁屏提醒弹窗界面");
            onBackPressed();
        }
    }

    /**
     * MediaPlayer.create prepares the raw resource synchronously. The player is kept in a field so
     * onDestroy can stop and release it.
     */
    protected void playAlarmSound() {
        mediaPlayer = MediaPlayer.create(this, R.raw.reminder);
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.start();
    }

    protected void startVibration() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations, starting with off: wait 250 ms,
        // vibrate 450, wait 250, vibrate 450, about 1.4 s in all. The repeat index -1 plays the
        // pattern once.
        long[] pattern = {250, 450, 250, 450};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "锁屏提醒弹窗界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "锁屏提醒弹窗界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each resource is null-checked because sound and vibration start only when a WifiInfo
        // arrived, and sound also needs its preference.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    private void showWeather() {
        // The "weather" preference holds Base64 of an OpenWeatherMap JSON response. It is decoded
        // with the platform default charset and shown only when cod is 200. Only the first weather
        // entry's description is used.
        String payload = PrefsUtils.getString(this, "weather");
        if (!TextUtils.isEmpty(payload)) {
            byte[] bytes = Base64.decode(payload, Base64.DEFAULT);
            String json = new String(bytes);
            OpenWeatherMap map = new Gson().fromJson(json, OpenWeatherMap.class);
            if (map != null && map.getCod() == 200) {
                TextView date = (TextView) findViewById(R.id.tv_date);
                TextView currentCity = (TextView) findViewById(R.id.tv_current_city);
                TextView temperature = (TextView) findViewById(R.id.tv_temperature);
                TextView weather = (TextView) findViewById(R.id.tv_weather);
                currentCity.setText(map.getName());
                weather.setText(map.getWeather().get(0).getDescription());
                temperature.setText(String.format("%s°", map.getMain().getTemp()));
                date.setText(TimeUtils.format("yyyy-MM-dd", new Date()));
            }
        }
    }

    private void loadRemindHistory() {
        // The record's id is appended to the content URI so the provider returns only that
        // record's rows, ordered by create_time descending. The query runs on the main thread, and
        // the cursor goes straight into the adapter.
        Uri uri = ContentUris.withAppendedId(OutPupContentProvider.remindContentUri, wifiInfo.get_id());
        Cursor cursor = getContentResolver().query(uri, null, null, null, "create_time desc");
        adapter.swapCursor(cursor);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
