/*
 * Entry screen. Each launch starts the location lookup, stores an interval of 30 and configures
 * updateManager, then branches on the "first_install" preference. When StartButtonListener has set
 * that flag to true, the daemon is started and LaunchMainRunnable opens MainActivity after one
 * second. Otherwise the guide pages are shown, and the start button appears on the last page.
 * onDestroy drops pending callbacks so the delayed launch cannot fire after the activity is gone.
 */
package com.melvoza.outpup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.melvoza.outpup.service.AlarmService;
import com.melvoza.outpup.service.CoreIntentService;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.ViewUtils;
import com.melvoza.outpup.widget.ImageIndicatorView;
import com.melvoza.outpup.widget.OnIndicatorChangeListener;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.e_2;
import com.iflytek.autoupdate.f;
import com.iflytek.autoupdate.g;

public class LauncherActivity extends AppCompatActivity implements OnIndicatorChangeListener, f {

    private Handler handler = new Handler();
    private Button startButton;

    private e_2 updateManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        initialize();
    }

    private void initialize() {
        CoreIntentService.startLocation(this);
        // Written on every launch, so any earlier value under "interval" is replaced by 30.
        PrefsUtils.putInt(this, "interval", 30);

        updateManager = e_2.a(getApplicationContext());
        updateManager.a(true);
        updateManager.a("update_wifi", "true");
        updateManager.a("update_style", "notification");
        updateManager.a(this, this);

        if (PrefsUtils.getBoolean(this, "first_install")) {
            AlarmService.startDaemon(this);
            handler.postDelayed(new LaunchMainRunnable(this), 1000);
        } else {
            // Sound reminders start switched on for a user who has not yet finished the guide.
            PrefsUtils.putBoolean(this, "sound_switch", true);

            startButton = ViewUtils.findView(this, R.id.btn_start_main);
            ImageIndicatorView indicatorView = ViewUtils.findView(this, R.id.view);

            indicatorView.setupLayoutByView(this, new Integer[]{R.layout.guide1, R.layout.guide2, R.layout.guide3});
            indicatorView.setIndicateStyle(1);
            indicatorView.setOnItemChangeListener(this);
            indicatorView.setVisibility(View.VISIBLE);
            indicatorView.show();
            startButton.setOnClickListener(new StartButtonListener(this));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending LaunchMainRunnable so it cannot start MainActivity after this activity
        // has been destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public void navigateToMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onIndicatorPageChange(int position, int index) {
        // startButton is assigned only in the guide branch, which is also the only place this
        // listener is registered. The button shows once position + 1 reaches index: with index 3,
        // position 2 shows it and position 1 hides it.
        if (position + 1 >= index) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            if (startButton.getVisibility() == View.VISIBLE) {
                startButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void a(int state, g info) {
        // Only a zero state with a non-null info whose a() is not UpdateType.NoNeed is handed back
        // to updateManager.
        if (state == 0 && info != null) {
            if (info.a() != UpdateType.NoNeed)
                updateManager.a(this, info);
        }
    }

}
