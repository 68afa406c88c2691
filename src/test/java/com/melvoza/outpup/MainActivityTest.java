/*
 * Exercises MainActivity against real OutPupContentProvider data. The areas covered are the list
 * of saved networks, the delayed write of a row's switch, the card offering the connected SSID,
 * deleting an entry, the drawer's sound switch and links, and the tip snackbar. The helpers read
 * WifiInfo rows back from the provider, so the assertions check what was stored and not only what
 * the views show. Device prepares saved networks and the network state before each activity is
 * built.
 */
package com.melvoza.outpup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.melvoza.outpup.activity.AboutActivity;
import com.melvoza.outpup.activity.EditActivity;
import com.melvoza.outpup.activity.HelpActivity;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.PrefsUtils;
import com.melvoza.outpup.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static com.melvoza.outpup.Device.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds and sets up the activity, then calls Device.until with a condition that is already
     * true before returning it; tests use this when they wait for no particular list count.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.until(() -> true);
        return activity;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    /**
     * Reads one wifi row by _id and returns its switch column through WifiInfo. The id must exist,
     * because the result of moveToFirst is not checked before the row is read.
     */
    private static boolean switchStored(int id) {
        Cursor cursor = app().getContentResolver().query(OutPupContentProvider.wifiInfoUri, null, "_id=?",
                new String[]{String.valueOf(id)}, null);
        cursor.moveToFirst();
        boolean on = new WifiInfo(cursor).isSwitch();
        cursor.close();
        return on;
    }

    @Test
    public void savedNetworksAreListedAndASwitchIsWrittenAfter300ms() {
        // The ids that save returns are used later to read each row's stored switch back by _id.
        int home = Device.save("Home", "front door", 7, 21, true);
        int office = Device.save("Office", "desk", 8, 19, false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = list(controller.get());
        // The adapter may still be empty right after setup, so the test waits for both saved rows
        // before binding row 0.
        Device.until(() -> list.getAdapter().getCount() == 2);

        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Home", ((TextView) row.findViewById(R.id.leave_info_ssid)).getText().toString());
        assertEquals("front door", ((TextView) row.findViewById(R.id.leave_info_remark)).getText().toString());
        CompoundButton toggle = row.findViewById(R.id.switch_view);
        assertTrue(toggle.isChecked());

        toggle.setChecked(false);
        // The write lands exactly 300 ms after the toggle: at 299 ms the provider still holds
        // true, and one more millisecond makes it false.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(switchStored(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(switchStored(home));

        // A second toggle within 300 ms cancels the pending write.
        toggle.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        toggle.setChecked(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(switchStored(home));

        // Toggles on two rows within 300 ms are both written.
        CompoundButton other = list.getAdapter().getView(1, null, list).findViewById(R.id.switch_view);
        // Both rows are toggled inside one 300 ms window. Both are stored after 300 ms, so a
        // pending write for one row does not drop the other's.
        toggle.setChecked(true);
        other.setChecked(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(switchStored(home));
        assertTrue(switchStored(office));

        // Once the screen is gone, the provider no longer holds its list.
        controller.pause().stop().destroy();
        // The observers are copied into an ArrayList so that equality with the empty list compares
        // contents, whatever collection type the shadow returns.
        assertEquals(Collections.emptyList(), new ArrayList<>(shadowOf(app().getContentResolver())
                .getContentObservers(OutPupContentProvider.wifiInfoUri)));
    }

    @Test
    public void newNetworkCardOffersTheConnectedSsidAndHidesOnceSaved() {
        // The connected SSID is set before start(), so the activity already sees Cafe when it
        // builds the card.
        Device.onWifi("Cafe");
        MainActivity activity = start();
        View card = activity.findViewById(R.id.new_wifi_view);
        Device.until(() -> card.getVisibility() == View.VISIBLE);
        assertEquals("Cafe", ((TextView) activity.findViewById(R.id.info_ssid)).getText().toString());

        activity.findViewById(R.id.btn_new_wifi_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 2337 is the request code MainActivity uses for EditActivity; the same request intent is
        // handed back in receiveResult below.
        assertEquals(2337, started.requestCode);
        assertEquals(EditActivity.class.getName(), started.intent.getComponent().getClassName());
        // The offered entry is prefilled: the connected SSID, hours 7 to 21 as millis from
        // TimeUtils.toMillis, the switch on, and three default items with Keys first.
        WifiInfo offered = started.intent.getParcelableExtra("info");
        assertEquals("Cafe", offered.getSsid());
        assertEquals(TimeUtils.toMillis(1995, 9, 21, 7, 0), offered.getStart_time());
        assertEquals(TimeUtils.toMillis(1995, 9, 21, 21, 0), offered.getEnd_time());
        assertTrue(offered.isSwitch());
        assertEquals(3, offered.getContents().size());
        assertEquals("Keys", offered.getContents().get(0).getContent());

        // The editor saved it and answers with its name.
        Device.save("Cafe", "", 7, 21, true);
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("wifi_name", "Cafe"));
        assertEquals(View.GONE, card.getVisibility());
        Device.until(() -> true);
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void noCardOffTheWifiOrForASavedSsidAndTheFabOpensABlankEntry() {
        // On a mobile connection no card is shown, and clicking the add button of the hidden card
        // starts nothing.
        Device.network(ConnectivityManager.TYPE_MOBILE);
        MainActivity activity = start();
        assertEquals(View.GONE, activity.findViewById(R.id.new_wifi_view).getVisibility());
        activity.findViewById(R.id.btn_new_wifi_add).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A connected SSID that is already saved gets no card either.
        Device.save("Home", "", 7, 21, true);
        Device.onWifi("Home");
        MainActivity onSaved = start();
        assertEquals(View.GONE, onSaved.findViewById(R.id.new_wifi_view).getVisibility());

        // The fab opens the editor with an empty SSID but the same three default items.
        onSaved.findViewById(R.id.fab).performClick();
        ShadowActivity.IntentForResult started = shadowOf(onSaved).getNextStartedActivityForResult();
        assertEquals(2337, started.requestCode);
        WifiInfo blank = started.intent.getParcelableExtra("info");
        assertEquals("", blank.getSsid());
        assertEquals(3, blank.getContents().size());
    }

    @Test
    public void deletingANetworkRemovesItsRowItemsAndInterval() {
        // Items are passed as "name:icon" strings and stored as remind rows tied to each entry's
        // id.
        int home = Device.save("Home", "", 7, 21, true, "Keys:ic_item_keys", "Wallet:ic_item_wallet");
        int office = Device.save("Office", "", 8, 19, true, "Badge:ic_tag_default");
        // The prefs keyed "ssid" and "<ssid>_interval" for Home should both be cleared by deleting
        // Home: ssid to "" and the interval to 0.
        PrefsUtils.putString(app(), "ssid", "Home");
        PrefsUtils.putLong(app(), "Home_interval", 123L);
        MainActivity activity = start();
        ListView list = list(activity);
        Device.until(() -> list.getAdapter().getCount() == 2);

        // The row's _id is passed as the item id of the long-click, which brings up a confirm
        // dialog whose positive button reads OK.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("OK", ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.until(() -> list.getAdapter().getCount() == 1);

        // Only Office's single item remains, so deleting Home removed both of its items by
        // info_id.
        Cursor items = app().getContentResolver().query(OutPupContentProvider.remindContentUri, null, null, null, null);
        assertEquals(1, items.getCount());
        items.moveToFirst();
        assertEquals(office, items.getInt(items.getColumnIndex("info_id")));
        items.close();
        assertEquals("", PrefsUtils.getString(app(), "ssid"));
        assertEquals(0L, PrefsUtils.getLong(app(), "Home_interval"));
    }

    @Test
    public void drawerSoundSwitchAndTipSnackbar() {
        // The stored true makes the switch start checked. Each later read uses the opposite value
        // as its default, so it passes only if a value was really written: false after the switch
        // click, true after the drawer row flips it back.
        PrefsUtils.putBoolean(app(), "sound_switch", true);
        MainActivity activity = start();
        CompoundButton sound = activity.findViewById(R.id.sound_switch);
        assertTrue(sound.isChecked());
        sound.performClick();
        assertFalse(PrefsUtils.getBoolean(app(), "sound_switch", true));
        activity.findViewById(R.id.nav_remind_sound).performClick();
        assertTrue(PrefsUtils.getBoolean(app(), "sound_switch", false));

        // The snackbar is shown on this start; its action stores install_one_dialog_message, and a
        // later start finds no snackbar action.
        View action = activity.getWindow().getDecorView().findViewById(R.id.snackbar_action);
        assertNotNull(action);
        action.performClick();
        assertTrue(PrefsUtils.getBoolean(app(), "install_one_dialog_message"));
        MainActivity later = start();
        assertNull(later.getWindow().getDecorView().findViewById(R.id.snackbar_action));
    }

    @Test
    public void drawerOpensHelpAndAbout() {
        MainActivity activity = start();
        // Each drawer row starts its own screen, read back from the shadow's queue of started
        // activities.
        activity.findViewById(R.id.nav_help).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.nav_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
