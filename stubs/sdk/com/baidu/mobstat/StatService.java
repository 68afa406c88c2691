// Stand-in for the Baidu analytics SDK: it only logs the page and event calls.
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

public class StatService {

    public static void onPageStart(Context context, String page) {
        Log.d("StatService", "page start: " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d("StatService", "page end: " + page);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.d("StatService", "event: " + event + " " + label);
    }
}
