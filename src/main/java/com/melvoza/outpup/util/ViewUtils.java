/*
 * Finds a view by id in a layout or an activity, cast to the caller's expected type; a mismatch
 * fails at the caller's assignment.
 */
package com.melvoza.outpup.util;

import android.app.Activity;
import android.view.View;

public final class ViewUtils {

    public static <T extends View> T findView(View layout, int id) {
        return (T) layout.findViewById(id);
    }

    public static <T extends View> T findView(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
