/*
 * Feedback form with content, phone, email, QQ and code fields plus a captcha image. Every action
 * is routed to a FeedbackHandler as a numeric message code. Code 1 is sent once after the views
 * are set up and again each time the change view is tapped. Code 2 is sent when submit is tapped.
 * The handler is released and dropped in onDestroy.
 */
package com.melvoza.outpup.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

public class SuggestionFeedbackActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The inputs are package-private rather than private, so other classes in this package can
     * reach them.
     */
    EditText contentInput;
    EditText phoneInput;
    EditText emailInput;
    EditText qqInput;
    EditText codeInput;
    ImageView captchaImage;
    private FeedbackHandler captchaHandler;

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_suggestion_feedback);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        initViews();
    }

    private void initViews() {
        // The handler gets this activity before the views are looked up, but its first message is
        // sent only after every field is assigned.
        captchaHandler = new FeedbackHandler(this);
        contentInput = ViewUtils.findView(this, R.id.content);
        phoneInput = ViewUtils.findView(this, R.id.phone);
        emailInput = ViewUtils.findView(this, R.id.email);
        qqInput = ViewUtils.findView(this, R.id.qq);
        codeInput = ViewUtils.findView(this, R.id.code);
        captchaImage = ViewUtils.findView(this, R.id.image);
        ViewUtils.findView(this, R.id.change).setOnClickListener(this);
        ViewUtils.findView(this, R.id.submit).setOnClickListener(this);
        captchaHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "反馈界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "反馈界面");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                StatService.onEvent(this, "onOptionsItemSelected", "退出反馈界面");
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.change:
                StatService.onEvent(this, "onClick", "更换验证码");
                captchaHandler.sendEmptyMessage(1);
                break;
            case R.id.submit:
                StatService.onEvent(this, "onClick", "提交反馈");
                captchaHandler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captchaHandler.release();
        // The reference is cleared after release, so nothing may use the handler once onDestroy
        // has run.
        captchaHandler = null;
    }
}
