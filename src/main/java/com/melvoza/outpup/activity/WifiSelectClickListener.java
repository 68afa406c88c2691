/*
 * Dialog list listener that logs an analytics event, then puts the SSID of the chosen scan result
 * into the name field.
 */
package com.melvoza.outpup.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;

class WifiSelectClickListener implements DialogInterface.OnClickListener {

    final EditActivity activity;

    WifiSelectClickListener(EditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        StatService.onEvent(activity, "Dialog.onClick", "选中WIFI");
        // which is the tapped row's index into wifiResults; an empty SSID leaves the screen
        // unmodified.
        String wifiName = activity.wifiResults.get(which).SSID;
        if (!TextUtils.isEmpty(wifiName)) {
            activity.modified = true;
            activity.nameEdit.requestFocus();
            activity.nameEdit.setError(null);
            activity.nameEdit.setText(wifiName);
        }
    }
}
