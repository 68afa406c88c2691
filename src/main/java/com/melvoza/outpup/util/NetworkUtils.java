/*
 * Reads connection state from ConnectivityManager in three ways, each through
 * connectivity(context).
 */
package com.melvoza.outpup.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    /**
     * The active network's ConnectivityManager type, or -1 without an active network.
     */
    public static int getNetworkType(Context context) {
        // Returns the active network's type without checking isConnected, unlike getNetworkState.
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        return info != null ? info.getType() : -1;
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * 0 without a connected network, 1 on Wi-Fi, 2 on any other network.
     */
    public static int getNetworkState(Context context) {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // These codes differ from getNetworkType's, where TYPE_WIFI is 1 and TYPE_MOBILE is 0: a
        // mobile network reads 0 there but 2 here.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
