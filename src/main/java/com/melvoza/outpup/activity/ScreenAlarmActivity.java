/*
 * Reminder popup for the WifiInfo passed in the intent, without the lock-screen window flags or
 * wake lock. It shows the cached weather, plays a sound if enabled, vibrates, and lists that
 * record's stored reminder contents, newest first. setupViews does all of this from onCreate, and
 * onDestroy stops the player and cancels the vibration. If the intent carries no WifiInfo, the
 * activity logs an event and closes itself.
 */
package com.melvoza.outpup.activity;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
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

public class ScreenAlarmActivity extends AppCompatActivity implements OnItemClickListener {

    private RemindAdapter adapter;
    private RecyclerView gridView;
    private WifiInfo wifiInfo;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    public static Intent createIntent(Context context, WifiInfo info) {
        Intent intent = new Intent(context, ScreenAlarmActivity.class);
        intent.putExtra("info", info);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_screen_alarm);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Stops a touch outside the window from finishing the activity. The method exists only
            // from API 11, hence the version check.
            setFinishOnTouchOutside(false);
        }
        setupViews();
    }

    private void setupViews() {
        adapter = new RemindAdapter(this);
        gridView = (RecyclerView) findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        gridView.addItemDecoration(new SpacingItemDecoration(3, 8, true));
        adapter.setListener(this);
        // Read after the adapter is attached, so the list is set up even when the missing-extra
        // branch closes the screen.
        wifiInfo = getIntent().getParcelableExtra("info");
        showWeather();
        if (wifiInfo != null) {

            // Sound needs the "sound_switch" preference, which defaults to false. Vibration does
            // not.
            if (PrefsUtils.getBoolean(this, "sound_switch", false)) {
                playAlarmSound();
            }
            startVibration();
            TextView title = (TextView) findViewById(R.id.alertTitle);
            title.setText(String.format(getString(R.string.title_remind_format), wifiInfo.getRemark_name()));
            findViewById(R.id.fab).setOnClickListener(new ExitScreenAlarmListener(this));
            loadRemindHistory();
        } else {
            StatService.onEvent(this, "onAutomaticFinish", "数据异常自动关闭提醒弹窗界面");
            onBackPressed();
        }
    }

    protected void playAlarmSound() {
        // MediaPlayer.create prepares the resource synchronously. The field lets onDestroy stop
        // and release the player.
        mediaPlayer = MediaPlayer.create(this, R.raw.reminder);
        mediaPlayer.setVolume(1.0f, 1.0f);
        mediaPlayer.start();
    }

    protected void startVibration() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Off and on durations, starting with a 250 ms pause: three 450 ms pulses separated by 250
        // ms pauses, about 2.1 s in all. The index -1 plays the pattern once.
        long[] pattern = {250, 450, 250, 450, 250, 450};
        vibrator.vibrate(pattern, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "提醒弹窗界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "提醒弹窗界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both stay null when no WifiInfo arrived, and the player also stays null when sound is
        // off, so each is checked before cleanup.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private void showWeather() {
        // Decodes the Base64 "weather" preference into an OpenWeatherMap object using the default
        // charset. The views are filled only when cod is 200.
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
                // The temperature is shown as stored in the cached response, with a degree sign
                // appended.
                temperature.setText(String.format("%s°", map.getMain().getTemp()));
                date.setText(TimeUtils.format("yyyy-MM-dd", new Date()));
            }
        }
    }

    private void loadRemindHistory() {
        // Only this record's rows are queried, newest create_time first. The query runs on the
        // main thread, and its cursor is swapped straight into the adapter.
        Uri uri = ContentUris.withAppendedId(OutPupContentProvider.remindContentUri, wifiInfo.get_id());
        Cursor cursor = getContentResolver().query(uri, null, null, null, "create_time desc");
        adapter.swapCursor(cursor);
    }

    @Override
    public void onItemClick(View view, int position) {
    }
}
