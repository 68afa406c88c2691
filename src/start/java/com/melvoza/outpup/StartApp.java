/*
 * start() draws each guide page after moving the pager there without animation. It then takes the
 * intent the start button's click queued and builds MainActivity from it. draw() renders a
 * window's decor view into an ARGB bitmap and writes it as a PNG named after the screen.
 */
package com.melvoza.outpup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: a first start from the launcher, the guide paged through,
 * its start button pressed and the main screen opened. Each screen is drawn to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Assumes the view with id view has the ViewPager as its first child; anything else fails
        // the cast.
        ViewPager pager = (ViewPager) ((ViewGroup) launcher.findViewById(R.id.view)).getChildAt(0);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            // Running the queued main-looper work lets the page change settle before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();
            draw(launcher, "guide" + (page + 1));
        }
        launcher.findViewById(R.id.btn_start_main).performClick();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Built from the started intent, so MainActivity sees the extras the launcher set.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        draw(main, "main");
        System.out.println("StartApp: " + main.getClass().getSimpleName() + " is open; screens in target/screens");
    }

    static void draw(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out by setup(); a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
