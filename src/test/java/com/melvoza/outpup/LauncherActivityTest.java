/*
 * Drives LauncherActivity under Robolectric through both of its start paths and through its update
 * callback. On a fresh install, the guide pager has three pages and the start button shows only on
 * the last one. Clicking that button stores the first_install flag, starts the daemon service
 * action and MainActivity, and finishes the launcher. Once first_install is stored, the guide
 * stays hidden and MainActivity starts only after main-looper time passes.
 */
package com.melvoza.outpup;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.outpup.util.PrefsUtils;
import com.iflytek.autoupdate.UpdateType;
import com.iflytek.autoupdate.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void firstStartShowsGuideAndStartButtonOpensMain() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View guide = launcher.findViewById(R.id.view);
        View start = launcher.findViewById(R.id.btn_start_main);
        // The pager is read as the first child of the guide container, so the layout must keep the
        // ViewPager at index 0 of R.id.view or this cast fails.
        ViewPager pager = (ViewPager) ((ViewGroup) guide).getChildAt(0);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, start.getVisibility());

        // Index 2 is the last of three pages (0 to 2); going back to 1 hides the button again,
        // which shows its visibility follows the current page rather than being set once.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, start.getVisibility());
        // The click below needs the button visible, so the pager is returned to the last page
        // first.
        pager.setCurrentItem(2);

        start.performClick();
        assertTrue(PrefsUtils.getBoolean(launcher, "first_install"));
        assertTrue(startedActions().contains("com.melvoza.outpup.intent.action.DAEMON_SERVICE"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.isFinishing());
    }

    /**
     * Gathers the action of every service start that the application shadow recorded, in start
     * order, so the daemon service can be found by action alone without naming its component.
     */
    static List<String> startedActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void laterStartSkipsGuideAndOpensMainAfterOneSecond() {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), "first_install", true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        assertEquals(View.GONE, launcher.findViewById(R.id.view).getVisibility());

        // Idling 900 ms and then 100 ms more pins the delay: no activity is started at 900 ms, and
        // one is started by 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(launcher).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyAnAvailableUpdateIsHandedBack() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The log is cleared after setup so that only entries from the three calls below are
        // counted.
        ShadowLog.clear();
        launcher.a(0, new g(UpdateType.NoNeed));
        launcher.a(1, new g(UpdateType.Normal));
        // The log must stay empty after the first two calls and gain exactly one autoupdate entry
        // from the third, so the count tells apart which argument pair produces output.
        assertTrue(ShadowLog.getLogsForTag("autoupdate").isEmpty());
        launcher.a(0, new g(UpdateType.Normal));
        assertEquals(1, ShadowLog.getLogsForTag("autoupdate").size());
    }
}
