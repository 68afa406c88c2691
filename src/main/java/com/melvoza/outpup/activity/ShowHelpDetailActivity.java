/*
 * Displays one help entry. The JSON string that HelpActivity passes through createIntent is
 * parsed: its "title" becomes the activity title and its "detail" fills the content view. A
 * JSONException, which includes a missing key, is printed and leaves the affected views as the
 * layout defines them.
 */
package com.melvoza.outpup.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowHelpDetailActivity extends AppCompatActivity {

    /**
     * Stores the entry's JSON under the "json" extra, which showHelpDetail reads.
     */
    public static Intent createIntent(Context context, String json) {
        Intent intent = new Intent(context, ShowHelpDetailActivity.class);
        intent.putExtra("json", json);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_help_detail);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        try {
            showHelpDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "帮助文档详细界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "帮助文档详细界面");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                StatService.onEvent(this, "onOptionsItemSelected", "退出帮助文档详细界面");
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHelpDetail() throws JSONException {
        if (getIntent() != null) {
            TextView content = ViewUtils.findView(this, R.id.content);
            String data = getIntent().getStringExtra("json");
            JSONObject jsonObject = new JSONObject(data);
            // getString throws JSONException for a missing key. Because the title is set before
            // "detail" is read, a missing "detail" still leaves the title in place.
            setTitle(jsonObject.getString("title"));
            content.setText(jsonObject.getString("detail"));
        }
    }

}
