/*
 * Main screen. A CursorLoader feeds every saved Wi-Fi record from the provider into WifiAdapter,
 * while CurrentSsidTask decides whether the connected network is offered in the newWifiView
 * banner. The package-private fields wifiManager, currentWifi and newWifiView are shared with
 * CurrentSsidTask, which reads the first and writes the other two. The floating button or the
 * banner opens EditActivity for a result with three default reminders; tapping a row opens it for
 * editing, and a long press confirms deletion through DeleteWifiListener. refreshCurrentWifi runs
 * after creation, after every activity result and after a delete, so the banner follows the saved
 * records.
 */
package com.melvoza.outpup;

import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.melvoza.outpup.adapter.WifiAdapter;
import com.melvoza.outpup.activity.AboutActivity;
import com.melvoza.outpup.activity.EditActivity;
import com.melvoza.outpup.activity.HelpActivity;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.AppPaths;
import com.melvoza.outpup.util.FileUtils;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.ViewUtils;
import com.baidu.mobstat.StatService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        CompoundButton.OnCheckedChangeListener {

    private WifiAdapter listAdapter;
    private FloatingActionButton fab;
    private Snackbar snackbar;
    private SwitchCompat soundSwitch;

    /**
     * Read by CurrentSsidTask in the background, so it must be set before the first refresh.
     */
    WifiManager wifiManager;
    /**
     * Holds the record being offered or created; it is null when the connected network is already
     * saved or there is none, and then the banner's add actions do nothing.
     */
    WifiInfo currentWifi;
    FrameLayout newWifiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initViews();
    }

    private void initViews() {
        Toolbar toolbar = ViewUtils.findView(this, R.id.toolbar);
        setSupportActionBar(toolbar);

        fab = ViewUtils.findView(this, R.id.fab);
        fab.setOnClickListener(this);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        // Assigned before the refreshCurrentWifi call at the end of this method, because the task
        // reads it.
        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        // Starts without a cursor; onLoadFinished supplies one when loader 1 finishes.
        listAdapter = new WifiAdapter(this, null);
        newWifiView = ViewUtils.findView(this, R.id.new_wifi_view);

        getSupportLoaderManager().initLoader(1, null, this);

        ListView listView = ViewUtils.findView(this, R.id.listView);
        soundSwitch = ViewUtils.findView(this, R.id.sound_switch);

        listView.setAdapter(listAdapter);

        boolean soundSwitchOn = PrefsUtils.getBoolean(this, "sound_switch");
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        soundSwitch.setChecked(soundSwitchOn);
        soundSwitch.setOnCheckedChangeListener(this);

        newWifiView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Drawer items are routed through onClick, whose default branch passes them to
        // handleNavigationClick.
        findViewById(R.id.btn_new_wifi_add).setOnClickListener(this);
        findViewById(R.id.nav_share).setOnClickListener(this);
        findViewById(R.id.nav_help).setOnClickListener(this);
        findViewById(R.id.nav_about).setOnClickListener(this);
        findViewById(R.id.nav_remind_sound).setOnClickListener(this);

        snackbar = Snackbar.make(toolbar, R.string.install_one_dialog_message, Snackbar.LENGTH_INDEFINITE);
        TextView tvSnackbarText = ViewUtils.findView(snackbar.getView(), R.id.snackbar_text);
        tvSnackbarText.setPadding(5, 5, 5, 5);
        tvSnackbarText.setMaxLines(6);
        tvSnackbarText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        snackbar.setAction(R.string.main_not_dialog_tip, new SnackbarActionListener(this));

        // The indefinite snackbar shows on each start until its action stores true under
        // "install_one_dialog_message" through SnackbarActionListener.
        if (!PrefsUtils.getBoolean(getBaseContext(), "install_one_dialog_message", false)) snackbar.show();

        refreshCurrentWifi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "主界面");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start and end are reported in pairs, here and in onPause, under the same label.
        StatService.onPageStart(this, "主界面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        listAdapter.unregisterObserver();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Always returns true, and ids other than the four drawer items have no effect. The sound item
     * toggles the switch, which in turn fires onCheckedChanged and saves the preference.
     */
    public boolean handleNavigationClick(View item) {
        // Handle navigation view item clicks here.
        int id = item.getId();

        if (id == R.id.nav_share) {
            /* 分享应用 */
            StatService.onEvent(this, "onNavigationItemSelected", "分享");
            shareApp();
        } else if (id == R.id.nav_help) {
            /* 帮助中心 */
            StatService.onEvent(this, "onNavigationItemSelected", "帮助");
            startActivity(new Intent(this, HelpActivity.class));
        } else if (id == R.id.nav_about) {
            /* 关于本程序 */
            StatService.onEvent(this, "onNavigationItemSelected", "关于");
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.nav_remind_sound) {
            /* 开启/关闭声音提醒 */
            soundSwitch.toggle();
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab: {/* 新建, Add a new record */
                StatService.onEvent(this, "onClick", "进入主编辑界面");

                // Wi-Fi信息
                currentWifi = new WifiInfo();
                // 初始化预提醒数据
                String[] contentArray = getResources().getStringArray(R.array.preview_items);
                // Each of the first three preview_items entries is split on ':' into the two texts
                // of a RemindContent. An entry a:b gives a and b, and any further parts are
                // ignored. The array needs at least three entries, and each must hold a colon.
                List<RemindContent> newContents = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    String[] strArray = contentArray[i].split(":");
                    RemindContent content = new RemindContent(currentWifi.get_id(), strArray[0], strArray[1]);
                    newContents.add(content);
                }
                currentWifi.setContents(newContents);

                // Request code 2337 is the one matched in onActivityResult.
                startActivityForResult(EditActivity.newIntent(this, currentWifi), 2337);
                break;
            }
            case R.id.new_wifi_view:
            case R.id.btn_new_wifi_add: {
                StatService.onEvent(this, "onClick new Add", "进入主编辑界面");

                // Non-null here only when CurrentSsidTask found an unsaved SSID, or when the
                // floating button built a fresh record.
                if (currentWifi != null) {
                    PrefsUtils.putString(getBaseContext(), "ssid", currentWifi.getSsid());

                    // 初始化预提醒数据
                    String[] contentArray = getResources().getStringArray(R.array.preview_items);
                    List<RemindContent> newContents = new ArrayList<>();
                    for (int i = 0; i < 3; i++) {
                        String[] strArray = contentArray[i].split(":");
                        RemindContent content = new RemindContent(currentWifi.get_id(), strArray[0], strArray[1]);
                        newContents.add(content);
                    }
                    currentWifi.setContents(newContents);

                    startActivityForResult(EditActivity.newIntent(this, currentWifi), 2337);
                }

                break;
            }
            default: {
                handleNavigationClick(view);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2337: {
                // Hides the banner only when the editor returned OK for the very SSID being
                // offered, compared against the "wifi_name" extra.
                if (resultCode == RESULT_OK && currentWifi != null
                        && currentWifi.getSsid().equals(data.getStringExtra("wifi_name"))) {
                    newWifiView.setVisibility(View.GONE);
                    currentWifi = null;
                }
                break;
            }
        }

        // Runs for every request code and result, querying the current SSID again so the banner
        // matches the saved data.
        refreshCurrentWifi();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Loads all columns of all rows in default order, with no selection.
        return new CursorLoader(this, OutPupContentProvider.wifiInfoUri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        onCursorLoaded(loader, cursor);
    }

    public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
        listAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor so the adapter holds no reference once the loader releases
        // it.
        listAdapter.swapCursor(null);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        StatService.onEvent(this, "onItemClick", "进入主编辑界面");

        // Opened with startActivity rather than for a result, so returning from this edit neither
        // calls onActivityResult nor refreshes the banner.
        startActivity(EditActivity.newIntent(this, new WifiInfo((Cursor) listAdapter.getItem(position))));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        final WifiInfo info = new WifiInfo((Cursor) listAdapter.getItem(position));

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.main_confirm_dialog_title))
                .setMessage(getString(R.string.main_delete_data_tip))
                .setPositiveButton(getString(R.string.action_confirm), new DeleteWifiListener(this, info))
                .setNegativeButton(getString(R.string.cancel), null).show();

        // Returning true consumes the long press, so the row's click handler does not also run.
        return true;
    }

    final void refreshCurrentWifi() {
        // A new task is created on each call, because an AsyncTask instance can execute only once.
        new CurrentSsidTask(this).execute((Void) null);
    }

    private void shareApp() {
        // helpUrl falls back to the "en" page. The candidates are tried in order, language first
        // and then language with country, and the first folder found under assets/help_document
        // wins. Example: with locale zh_CN and a values-zh folder present, the URL ends in zh. If
        // listing the assets fails, the fallback stays.
        String docPath = AppPaths.resolve(AppPaths.indexPath);
        String helpUrl = String.format("%s%s", docPath, "en");
        String[] languages = new String[] {
                String.format("values-%s", Locale.getDefault().getLanguage()),
                String.format("values-%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry())
        };

        try {
            List<String> items = Arrays.asList(getAssets().list("help_document"));

            for (String item : languages) {
                if (items.indexOf(item) >= 0) {
                    helpUrl = String.format("%s%s", docPath, item.replace("values-", ""));
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        ShareSDK.initSDK(getApplicationContext());

        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setTitle(getString(R.string.app_share_title));
        oks.setTitleUrl(helpUrl);
        oks.setText(getString(R.string.app_share_content) + helpUrl);
        // The share image is copied from assets to storage only when it is missing; if the copy
        // fails, the path is still set.
        String cacheImage = String.format("%s/outpup.png", FileUtils.getStoragePath());
        if (!FileUtils.exists(cacheImage))
            try {
                FileUtils.copy(getAssets().open("outpup.png"), cacheImage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        oks.setImagePath(cacheImage);
        oks.setUrl(helpUrl);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(helpUrl);

        oks.show(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fired both by user taps and by toggle() from the drawer item.
        PrefsUtils.putBoolean(this, "sound_switch", isChecked);
    }

}
