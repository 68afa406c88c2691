// Stand-in for the ShareSDK framework: the stand-in OnekeyShare needs no setup.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
