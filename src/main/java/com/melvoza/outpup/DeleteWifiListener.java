/*
 * Handles the confirm button of the delete dialog for one saved Wi-Fi record. It removes the
 * record and its reminder rows from the provider and clears related preferences. It then asks
 * MainActivity to look up the current SSID again, so the network can be offered anew.
 */
package com.melvoza.outpup;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.PrefsUtils;
import com.baidu.mobstat.StatService;

class DeleteWifiListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final WifiInfo info;

    DeleteWifiListener(MainActivity activity, WifiInfo info) {
        super();
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        StatService.onEvent(activity, "delete", "删除选中的列表数据");

        Uri id = ContentUris.withAppendedId(OutPupContentProvider.wifiInfoUri, info.get_id());
        activity.getContentResolver().delete(id, null, null);
        // Reminder rows are matched on info_id, so they are removed together with their parent
        // record.
        activity.getContentResolver().delete(OutPupContentProvider.remindContentUri,
                "info_id=?", new String[]{ String.valueOf(info.get_id()) });

        String ssid = PrefsUtils.getString(activity.getBaseContext(), "ssid");

        // The deleted SSID's interval key is reset whenever any SSID is stored, even a different
        // one; the stored SSID itself is cleared only if it matches. Example: deleting Office
        // while Home is stored keeps Home and sets Office_interval to 0.
        if (!TextUtils.isEmpty(ssid)) {
            if (ssid.equals(info.getSsid())) PrefsUtils.putString(activity.getBaseContext(), "ssid", "");

            PrefsUtils.putLong(activity.getBaseContext(), String.format("%s_interval", info.getSsid()), 0L);
        }

        activity.refreshCurrentWifi();
    }

}
