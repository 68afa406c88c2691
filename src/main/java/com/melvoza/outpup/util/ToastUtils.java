/*
 * Shows toasts behind one global switch: when enabled is false, each method returns without
 * showing anything. Variants choose short or long duration, or take an explicit duration with a
 * gravity and pixel offsets, from text or a string resource id.
 */
package com.melvoza.outpup.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static boolean enabled = true;

    public static void show(Context context, CharSequence value) {
        if (enabled) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLong(Context context, CharSequence value) {
        if (enabled) {
            Toast.makeText(context, value, Toast.LENGTH_LONG).show();
        }
    }

    public static void showWithGravity(Context context, int resId, int duration, int gravity, int xOffset, int yOffset) {
        if (enabled) {
            Toast toast = Toast.makeText(context, resId, duration);
            // Gravity and offsets are set before show so the position applies to this display.
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }

    public static void showWithGravity(Context context, CharSequence value, int duration, int gravity, int xOffset, int yOffset) {
        if (enabled) {
            Toast toast = Toast.makeText(context, value, duration);
            toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        }
    }
}
