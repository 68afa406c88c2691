/*
 * Builds the about screen in onCreate: the action bar shows an up arrow, the version line is
 * filled from the package's versionName, and taps on the feedback and update views come back to
 * onClick. The update branch hands this activity to e_2, and the answer arrives through a(state,
 * info), which picks a string and posts it with handler. onResume and onPause mark the page's
 * start and end for StatService.
 */
package com.melvoza.outpup.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.e_2;
import com.iflytek.autoupdate.f;
import com.iflytek.autoupdate.g;

/**
 * Shows the app name and version, opens the feedback form and checks for updates. The update
 * answer may come off the main thread, so it is shown by posting TextShowRunnable.
 */
public class AboutActivity extends AppCompatActivity implements View.OnClickListener, f {

    Toast toast;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the activity, which is the main thread during construction.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_about);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // Stays empty if the package lookup fails, so the version line then shows the app name
        // with an empty version part of the format.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView versionView = ViewUtils.findView(this, R.id.version);
        versionView.setText(getString(R.string.about_version_format, getString(R.string.app_name), version));
        ViewUtils.findView(this, R.id.feedback).setOnClickListener(this);
        ViewUtils.findView(this, R.id.update).setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "关于界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same label as onPause, so the page start and end pair up.
        StatService.onPageStart(this, "关于界面");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                StatService.onEvent(this, "onOptionsItemSelected", "退出关于界面");
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback:
                StatService.onEvent(this, "onClick", "进入反馈界面");
                startActivity(new Intent(this, SuggestionFeedbackActivity.class));
                break;
            case R.id.update:
                StatService.onEvent(this, "onClick", "检查更新");
                e_2.a(getApplicationContext()).a(this, this);
                break;
        }
    }

    /**
     * The text starts as the failure string and changes only when state is 0 and info is non-null:
     * NoNeed from info.a() gives the no-update string, and any other value gives the found string
     * and passes info on to e_2.
     */
    @Override
    public void a(int state, g info) {
        String text = getString(R.string.about_update_failed);
        if (state == 0 && info != null) {
            if (info.a() == UpdateType.NoNeed) {
                text = getString(R.string.about_update_none);
            } else {
                text = getString(R.string.about_update_found);
                e_2.a(getApplicationContext()).a(this, info);
            }
        }
        handler.post(new TextShowRunnable(this, text));
    }
}
