/*
 * Shows a list of help topics read from a JSON asset chosen by the device locale, and opens the
 * detail screen for the tapped topic. loadHelpDocument picks the file, reads all of it, and hands
 * the JSON text to HelpListAdapter. Each list item's string form is passed to
 * ShowHelpDetailActivity, which parses its title and detail from it. An IOException while loading
 * is only printed, which leaves the list without an adapter.
 */
package com.melvoza.outpup.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

import cz.msebera.android.httpclient.util.EncodingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class HelpActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_help);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        try {
            loadHelpDocument();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadHelpDocument() throws IOException {
        // Candidate folder names, tried in order. For a zh_CN locale they are "values-zh" then
        // "values-zh-CN", so the language-only folder wins when both exist.
        String[] locale = new String[]{
                String.format("values-%s", getResources().getConfiguration().locale.getLanguage()),
                String.format("values-%s-%s",
                        getResources().getConfiguration().locale.getLanguage(),
                        getResources().getConfiguration().locale.getCountry())
        };
        InputStream inputStream = null;

        // Lists the folders under help_document once, so each candidate is checked by name rather
        // than by trying to open a missing file.
        List<String> assets = Arrays.asList(getAssets().list("help_document"));
        for (String item : locale) {
            if (assets.indexOf(item) >= 0) {
                inputStream = getAssets().open(String.format("help_document/%s/help.json", item));
                break;
            }
        }

        if (inputStream == null) {
            // Falls back to the English document when no locale folder matched.
            inputStream = getAssets().open("help_document/values-en/help.json");
            if (inputStream == null) {
                return;
            }
        }

        // The buffer is sized from available() and filled by a single read. The finally block
        // closes the stream even if read throws.
        int length = inputStream.available();
        byte[] buffer = new byte[length];
        try {
            inputStream.read(buffer);
        } finally {
            inputStream.close();
        }
        String json = EncodingUtils.getString(buffer, "UTF-8");

        ListView listView = ViewUtils.findView(this, R.id.help_list_view);
        listView.setAdapter(new HelpListAdapter(this, this, json));
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "帮助界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "帮助界面");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                StatService.onEvent(this, "onOptionsItemSelected", "退出帮助界面");
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        StatService.onEvent(this, "onItemClick", "进入帮助文档详细界面");
        // The item's string form is expected to be one help entry's JSON, because the detail
        // screen parses it with JSONObject.
        startActivity(ShowHelpDetailActivity.createIntent(this, parent.getAdapter().getItem(position).toString()));
    }
}
