/*
 * Finds the SSID of the Wi-Fi network the device is connected to and decides whether MainActivity
 * should offer it as a new record. The network check, SSID read and provider query run off the UI
 * thread in loadCurrentSsid. applyCurrentSsid then runs on the UI thread and writes the result
 * into the activity's shared fields currentWifi and newWifiView. The task reads
 * activity.wifiManager, so it must only be executed after MainActivity has assigned that field.
 */
package com.melvoza.outpup;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.NetworkUtils;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;

class CurrentSsidTask extends AsyncTask<Void, Void, String> {

    final MainActivity activity;

    CurrentSsidTask(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void[] params) {
        return loadCurrentSsid(params);
    }

    @Override
    protected void onPostExecute(String s) {
        applyCurrentSsid(s);
    }

    /**
     * Returns an empty string when the device is not on a connected Wi-Fi network, the unquoted
     * SSID when it has no saved row, and null when a row with that SSID already exists. Example: a
     * raw SSID of Home wrapped in double quotes becomes Home and is stored under the "ssid"
     * preference; it comes back as null if the provider already has a row with ssid=Home.
     */
    protected String loadCurrentSsid(Void... params) {
        String ssid = "";

        if (NetworkUtils.getNetworkType(activity.getBaseContext()) == ConnectivityManager.TYPE_WIFI) {
            if (NetworkUtils.isWifiConnected(activity.getBaseContext())) {
                ssid = activity.wifiManager.getConnectionInfo().getSSID();
                ssid = ssid.replaceAll("\"", "");
                PrefsUtils.putString(activity.getBaseContext(), "ssid", ssid);
            }
        }

        // The query runs even when the SSID is still empty; a null cursor leaves the value
        // unchanged.
        Cursor cursor = activity.getContentResolver().query(OutPupContentProvider.wifiInfoUri,
                null, "ssid=?", new String[]{ ssid }, null);
        if (cursor != null) {
            // An already saved SSID is not offered as a new one
            if (cursor.getCount() <= 0) {
                if (!cursor.isClosed()) cursor.close();
            } else {
                if (!cursor.isClosed()) cursor.close();

                ssid = null;
            }
        }

        return ssid;
    }

    /**
     * Null and empty results are handled alike: both hide the banner and clear currentWifi, which
     * the activity's add buttons check before opening the editor.
     */
    protected void applyCurrentSsid(String s) {
        super.onPostExecute(s);
        if (!TextUtils.isEmpty(s)) {
            activity.newWifiView.setVisibility(View.VISIBLE);

            TextView textView = (TextView) activity.findViewById(R.id.info_ssid);
            textView.setText(s);

            // Fixed start and end timestamps serve as the default time window for a newly offered
            // network.
            long startTime = TimeUtils.toMillis(1995, 9, 21, 7, 0);
            long endTime = TimeUtils.toMillis(1995, 9, 21, 21, 0);
            activity.currentWifi = new WifiInfo();
            activity.currentWifi.setSsid(s);
            activity.currentWifi.setStart_time(startTime);
            activity.currentWifi.setEnd_time(endTime);
            activity.currentWifi.setIsSwitch(true);
        } else {
            activity.currentWifi = null;

            activity.newWifiView.setVisibility(View.GONE);
        }
    }

}
