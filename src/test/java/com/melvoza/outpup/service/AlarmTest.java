/*
 * Drives the leave alarm end to end under Robolectric: networks saved with Device.save,
 * connectivity and wifi broadcasts, CoreIntentService scanning, and the ScreenAlarmActivity or
 * LockScreenAlarmActivity that opens. Shared state lives in PrefsUtils: the current "ssid", the
 * "interval" hold-back in minutes, and a per-network "<ssid>_interval" time before which no new
 * alarm opens. A leave runs in order: the broadcast, then the services drained by
 * Device.runStartedServices, then the next started activity, so each step must run before the next
 * one is checked. Boot, shutdown and the alarm service are checked for resetting that state and
 * restarting the daemon service.
 */
package com.melvoza.outpup.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.outpup.Device;
import com.melvoza.outpup.R;
import com.melvoza.outpup.activity.LockScreenAlarmActivity;
import com.melvoza.outpup.activity.ScreenAlarmActivity;
import com.melvoza.outpup.receiver.BootReceiver;
import com.melvoza.outpup.receiver.CommonReceiver;
import com.melvoza.outpup.receiver.ShutdownReceiver;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.melvoza.outpup.Device.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Set by the media info provider when a player loads a source, so a test can tell whether the
     * alarm sound was prepared.
     */
    private final AtomicBoolean soundLoaded = new AtomicBoolean();

    @Before
    public void deviceAndLaunch() {
        // Any data source is answered with a 500 ms clip that has no preparation delay, so the
        // sound can load without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            soundLoaded.set(true);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        // The 30-minute hold-back that the interval test expects once an alarm has opened.
        PrefsUtils.putInt(app(), "interval", 30);    // as LauncherActivity stores it
    }

    /**
     * The broadcast is sent to the app's receivers, and Device.until follows before the caller
     * reads the preferences they change.
     */
    private static void broadcast(String action) {
        app().sendBroadcast(new Intent(action));
        Device.until(() -> true);
    }

    /** A leave from ssid at h:m, as StateReceiver hands it on; returns the alarm opened, if any. */
    private static Intent leave(String ssid, int h, int m) {
        // Clearing first means the returned intent belongs to this leave alone, and null means no
        // alarm opened.
        shadowOf(app()).clearNextStartedActivities();
        // Every leave falls on the same fixed date, so only the hour and minute differ between
        // calls.
        CoreIntentService.startScanning(app(), ssid, TimeUtils.toMillis(1995, 9, 21, h, m));
        Device.runStartedServices();
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void leavingASavedNetworkInsideItsWindowOpensTheAlarmWithItsItems() {
        // Home is saved with label "home", hours 0 to 24, switch on and two name:icon items, so
        // any leave time falls inside its window.
        Device.save("Home", "home", 0, 24, true, "Keys:ic_item_keys", "Wallet:ic_item_wallet");
        PrefsUtils.putBoolean(app(), "sound_switch", true);
        // Creating AlarmService must schedule an alarm whose pending intent targets AlarmService
        // again.
        Robolectric.buildService(AlarmService.class).create();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        assertEquals(AlarmService.class.getName(), shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation)
                .getSavedIntent().getComponent().getClassName());

        // Joining Home stores it as the current ssid and starts the location action.
        Device.onWifi("Home");
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("Home", PrefsUtils.getString(app(), "ssid"));
        assertTrue(Device.runStartedServices().contains("com.melvoza.outpup.action.LOCATION"));

        // Moving to mobile data counts as leaving Home: the ssid is cleared, a scan runs, the
        // alarm screen opens, and Home's hold-back is set.
        Device.network(ConnectivityManager.TYPE_MOBILE);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("", PrefsUtils.getString(app(), "ssid"));
        assertTrue(Device.runStartedServices().contains("com.melvoza.outpup.action.SCANNING"));
        Intent alarm = shadowOf(app()).getNextStartedActivity();
        assertEquals(ScreenAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertTrue(PrefsUtils.getLong(app(), "Home_interval") > 0);

        // setup runs the activity through create, start and resume with the alarm's intent, so the
        // title and grid are bound.
        ScreenAlarmActivity screen = Robolectric.buildActivity(ScreenAlarmActivity.class, alarm).setup().get();
        assertEquals(screen.getString(R.string.title_remind_format, "home"),
                ((TextView) screen.findViewById(R.id.alertTitle)).getText().toString());
        RecyclerView grid = screen.findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Clicking the first item marks only that item, and with "sound_switch" on the screen also
        // vibrates and loads the sound.
        grid.getChildAt(0).performClick();
        Device.until(() -> true);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.confirm).getVisibility());
        assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(soundLoaded.get());
        // The floating button finishes the screen.
        screen.findViewById(R.id.fab).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theLockScreenAlarmOpensWhileTheKeyguardIsUp() {
        // Note carries an empty icon name, which the rebinding check below expects to show as no
        // image.
        Device.save("Home", "home", 0, 24, true, "Keys:ic_item_keys", "Note:");
        KeyguardManager keyguard = (KeyguardManager) app().getSystemService(Context.KEYGUARD_SERVICE);
        // With the keyguard in restricted input mode, the same leave opens the lock screen
        // activity instead.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        Intent alarm = leave("Home", 8, 0);
        assertEquals(LockScreenAlarmActivity.class.getName(), alarm.getComponent().getClassName());

        ActivityController<LockScreenAlarmActivity> controller = Robolectric.buildActivity(LockScreenAlarmActivity.class, alarm).setup();
        RecyclerView grid = controller.get().findViewById(R.id.grid_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertFalse(soundLoaded.get());              // "sound_switch" is off
        // The Keys row, marked, then bound to the Note row as a recycled holder is: no image, no mark.
        TextView first = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content);
        // Grid order is not fixed, so Note's position is worked out from the first holder's text,
        // and Keys is the other position.
        int note = "Note".equals(first.getText().toString()) ? 0 : 1;
        grid.findViewHolderForAdapterPosition(1 - note).itemView.performClick();
        Device.until(() -> true);
        RecyclerView.ViewHolder keys = grid.findViewHolderForAdapterPosition(1 - note);
        assertEquals(View.VISIBLE, keys.itemView.findViewById(R.id.confirm).getVisibility());
        // Rebinding the marked Keys holder to Note's position checks that the adapter resets the
        // image and mark instead of keeping them from the earlier item.
        grid.getAdapter().bindViewHolder(keys, note);
        assertNull(((ImageView) keys.itemView.findViewById(R.id.image)).getDrawable());
        assertEquals(View.GONE, keys.itemView.findViewById(R.id.confirm).getVisibility());
        // The lock screen holds a wake lock while it is open, and destroying the activity must
        // release it.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        controller.get().findViewById(R.id.fab).performClick();
        controller.pause().stop().destroy();
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void noAlarmOutsideTheWindowWithTheSwitchOffOrWithinTheInterval() {
        // Office alarms only between 8 and 19, and Gym is saved with its switch off.
        Device.save("Office", "", 8, 19, true, "Badge:ic_tag_default");
        Device.save("Gym", "", 0, 24, false, "Towel:ic_tag_default");
        // 7:59 and 19:01 lie just outside Office's window, Gym is switched off and Unknown was
        // never saved, so none of these leaves opens an alarm.
        assertNull(leave("Office", 7, 59));
        assertNull(leave("Office", 19, 1));
        assertNull(leave("Gym", 12, 0));
        assertNull(leave("Unknown", 12, 0));

        // A leave at 9:00 opens an alarm, and a second leave 20 minutes later falls inside the
        // 30-minute hold-back.
        assertNotNull(leave("Office", 9, 0));
        assertNull(leave("Office", 9, 20));           // held back for 30 minutes
        long heldUntil = PrefsUtils.getLong(app(), "Office_interval");
        // The hold-back end is measured from the current clock, not from the leave's time of day,
        // and lies at most 30 minutes ahead of it.
        assertTrue(heldUntil > TimeUtils.now() && heldUntil <= TimeUtils.now() + 30 * 60000L);
        // A day later the hold-back has passed, even for an earlier time of day.
        PrefsUtils.putLong(app(), "Office_interval", heldUntil - 24 * 3600000L);
        // The hold-back end, moved back a day, now lies in the past, so a leave at 8:30 opens an
        // alarm again.
        assertNotNull(leave("Office", 8, 30));
    }

    @Test
    public void aScreenWithoutItsEntryClosesItself() {
        // Built without an intent, the screen has no network entry and finishes during setup.
        Activity screen = Robolectric.buildActivity(ScreenAlarmActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void wifiTurnedOffForgetsTheSsid() {
        PrefsUtils.putString(app(), "ssid", "Home");
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // A wifi state change with wifi disabled clears the stored ssid.
        broadcast(WifiManager.WIFI_STATE_CHANGED_ACTION);
        assertEquals("", PrefsUtils.getString(app(), "ssid"));
    }

    @Test
    public void bootAndShutdownResetTheSsidAndItsIntervalAndRestartTheDaemon() {
        PrefsUtils.putString(app(), "ssid", "Home");
        PrefsUtils.putLong(app(), "Home_interval", 99L);
        PrefsUtils.putLong(app(), "Office_interval", 99L);    // left earlier, so not the stored ssid
        // Shutdown clears the ssid and zeroes the interval of both the stored network and another
        // network.
        new ShutdownReceiver().onReceive(app(), new Intent(Intent.ACTION_SHUTDOWN));
        assertEquals("", PrefsUtils.getString(app(), "ssid"));
        assertEquals(0L, PrefsUtils.getLong(app(), "Home_interval"));
        assertEquals(0L, PrefsUtils.getLong(app(), "Office_interval"));

        PrefsUtils.putString(app(), "ssid", "");              // cleared when Home was left
        PrefsUtils.putLong(app(), "Home_interval", 99L);
        // Boot zeroes Home's interval even though the ssid is already empty, and starts both the
        // daemon and the location action.
        new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0L, PrefsUtils.getLong(app(), "Home_interval"));
        List<String> started = Device.runStartedServices();
        assertTrue(started.contains("com.melvoza.outpup.intent.action.DAEMON_SERVICE"));
        assertTrue(started.contains("com.melvoza.outpup.action.LOCATION"));

        // The user-present broadcast, followed by AlarmService being created and destroyed, leaves
        // exactly two started services, the second of them the daemon.
        new CommonReceiver().onReceive(app(), new Intent(Intent.ACTION_USER_PRESENT));
        Robolectric.buildService(AlarmService.class).create().destroy();
        started = Device.runStartedServices();
        assertEquals(2, started.size());
        assertEquals("com.melvoza.outpup.intent.action.DAEMON_SERVICE", started.get(1));
    }
}
