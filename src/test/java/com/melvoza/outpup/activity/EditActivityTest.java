/*
 * Runs EditActivity exactly as MainActivity opens it, by building it from the intent MainActivity
 * started after a Parcel round trip. Each test then checks what the editor shows, what it writes
 * to OutPupContentProvider, and what it returns. main and request keep the opener and its request,
 * so a test can feed the editor's result back into MainActivity. The last test also drives
 * EditItemActivity, which supplies one item that is typed or picked from stored history. It then
 * follows that result back into the editor's chosen set.
 */
package com.melvoza.outpup.activity;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvoza.outpup.Device;
import com.melvoza.outpup.MainActivity;
import com.melvoza.outpup.R;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.AddRemindContentHistory;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.entity.WifiInfo;
import com.melvoza.outpup.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.melvoza.outpup.Device.app;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Set by openFromMain and used later to deliver the editor's result back to the activity that
     * asked for it.
     */
    private MainActivity main;
    private ShadowActivity.IntentForResult request;

    /** An intent as Android hands it to another activity: through a Parcel. */
    private static Intent parcelled(Intent intent) {
        // The parcel is rewound to 0 after writing; otherwise reading would start at the end of
        // the data. Parcelable extras come back as new objects, so the editor shares no object
        // with the test.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /** The editor as MainActivity opens it: from the fab, or by a tap on the first saved row. */
    private EditActivity openFromMain(boolean saved) {
        // For saved, there must be at least one stored entry, since the wait is for a non-empty
        // list before row 0 is clicked.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (saved) {
            ListView list = main.findViewById(R.id.listView);
            Device.until(() -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, 0, 0);
        } else {
            main.findViewById(R.id.fab).performClick();
        }
        // The request is kept in the field before the editor is built, so tests can later answer
        // it on main.
        request = shadowOf(main).getNextStartedActivityForResult();
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, parcelled(request.intent)).setup().get();
        Device.until(() -> true);
        return editor;
    }

    private static View tile(Activity activity, int list, int position) {
        // RecyclerView creates holders only after layout, so the list is measured and laid out
        // into 480 by 2000 px first. A position that falls outside that area has no holder, and
        // itemView would then throw.
        RecyclerView recycler = activity.findViewById(list);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Names of the editor's current remind contents, sorted so that assertions don't depend on
     * insertion order.
     */
    private static List<String> chosen(EditActivity editor) {
        List<String> names = new ArrayList<>();
        for (RemindContent content : editor.remind.getContents()) {
            names.add(content.getContent());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * The same sorted form as chosen, but taken from the provider rows whose info_id matches, so
     * saved items can be compared with chosen ones.
     */
    private static List<String> storedItems(int infoId) {
        List<String> names = new ArrayList<>();
        Cursor cursor = app().getContentResolver().query(OutPupContentProvider.remindContentUri, null,
                "info_id=?", new String[]{String.valueOf(infoId)}, null);
        while (cursor.moveToNext()) {
            names.add(new RemindContent(cursor).getContent());
        }
        cursor.close();
        Collections.sort(names);
        return names;
    }

    /**
     * Exactly one row per SSID is required, so a save that inserted a second row instead of
     * updating fails here.
     */
    private static WifiInfo storedWifi(String ssid) {
        Cursor cursor = app().getContentResolver().query(OutPupContentProvider.wifiInfoUri, null, "ssid=?", new String[]{ssid}, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        WifiInfo info = new WifiInfo(cursor);
        cursor.close();
        return info;
    }

    /**
     * Depth-first search in child order that returns the first EditText, or null when the tree has
     * none; it reaches the input dialog's field without knowing its id.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The number of observers on the history URI, compared before and after an item screen lives
     * and dies.
     */
    private static int historyObservers() {
        return shadowOf(app().getContentResolver()).getContentObservers(OutPupContentProvider.addRemindContentHistoryUri).size();
    }

    /**
     * Presses a button of the latest dialog, which must be a support AlertDialog, then lets
     * Device.until return before the caller goes on.
     */
    private static void pressDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        Device.until(() -> true);
    }

    @Test
    public void aNewEntryIsSavedWithItsNameTimesAndChosenItems() {
        // A single scan result makes Cafe the first row of the name picker used below.
        ScanResult cafe = new ScanResult();
        cafe.SSID = "Cafe";
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Collections.singletonList(cafe));
        EditActivity editor = openFromMain(false);
        assertEquals(Arrays.asList("Keys", "Phone", "Wallet"), chosen(editor));

        // Picked from the scan results, then typed over.
        editor.findViewById(R.id.wifi_name).performClick();
        AlertDialog list = (AlertDialog) ShadowDialog.getLatestDialog();
        list.getListView().performItemClick(null, 0, 0);
        assertEquals("Cafe", ((EditText) editor.findViewById(R.id.wifi_name)).getText().toString());
        editor.findViewById(R.id.wifi_name).performClick();
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL);
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        firstEditText(input.getWindow().getDecorView()).setText("Corner Cafe");
        pressDialogButton(DialogInterface.BUTTON_POSITIVE);

        editor.findViewById(R.id.start_time).performClick();
        TimePickerDialog start = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picked 8:30 is shown zero-padded as "08:30" and later stored as millis.
        start.updateTime(8, 30);
        start.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("08:30", ((TextView) editor.findViewById(R.id.start_time)).getText().toString());

        tile(editor, R.id.preview_grid, 3).performClick();   // Umbrella chosen
        // Device.until after each click lets the adapters refresh before the next holder lookup.
        Device.until(() -> true);
        // The row is found by its "name:icon" display string rather than by a fixed index, because
        // the list order shifts as items change.
        tile(editor, R.id.content_list, editor.contentAdapter.getDisplayList().indexOf("Phone:ic_item_phone"))
                .findViewById(R.id.delete).performClick();
        Device.until(() -> true);
        assertEquals(Arrays.asList("Keys", "Umbrella", "Wallet"), chosen(editor));

        // Confirming stores the row under the typed name with the chosen items, sets RESULT_OK
        // with wifi_name, and finishes the editor.
        shadowOf(editor).clickMenuItem(R.id.action_confirm);
        WifiInfo saved = storedWifi("Corner Cafe");
        assertEquals(TimeUtils.toMillis(1995, 9, 21, 8, 30), saved.getStart_time());
        assertEquals(Arrays.asList("Keys", "Umbrella", "Wallet"), storedItems(saved.get_id()));
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("Corner Cafe", shadowOf(editor).getResultIntent().getStringExtra("wifi_name"));
        assertTrue(editor.isFinishing());

        // Back on the main screen, which lists the new entry.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, parcelled(shadowOf(editor).getResultIntent()));
        ListView rows = main.findViewById(R.id.listView);
        Device.until(() -> rows.getAdapter().getCount() == 1);
    }

    @Test
    public void aSavedEntryIsLoadedAndSavedAsAnUpdate() {
        // "Note:" has an empty icon part, which the image check below relies on.
        int id = Device.save("Home", "door", 7, 21, true, "Keys:ic_item_keys", "Badge:ic_tag_default", "Note:");
        EditActivity editor = openFromMain(true);
        assertEquals(Arrays.asList("Badge", "Keys", "Note"), chosen(editor));
        // The entry's own items are offered beside the preset ones, before the add tile.
        assertEquals(7, ((RecyclerView) editor.findViewById(R.id.preview_grid)).getAdapter().getItemCount());
        // With seven tiles and the add tile last at 6, the entry's own Note sits just before it at
        // 5.
        assertEquals("Note", ((TextView) tile(editor, R.id.preview_grid, 5).findViewById(R.id.content)).getText().toString());
        // The Keys row bound to the imageless Note, as a recycled holder is, shows no image.
        RecyclerView contents = editor.findViewById(R.id.content_list);
        RecyclerView.ViewHolder keys = contents.findViewHolderForAdapterPosition(editor.contentAdapter.getDisplayList().indexOf("Keys:ic_item_keys"));
        contents.getAdapter().bindViewHolder(keys, editor.contentAdapter.getDisplayList().indexOf("Note:"));
        assertNull(((ImageView) keys.itemView.findViewById(R.id.image)).getDrawable());

        // Badge is removed and the remark is changed; the untouched end time must keep its stored
        // value.
        tile(editor, R.id.content_list, editor.contentAdapter.getDisplayList().indexOf("Badge:ic_tag_default"))
                .findViewById(R.id.delete).performClick();
        Device.until(() -> true);
        ((EditText) editor.findViewById(R.id.remark_name)).setText("front door");
        shadowOf(editor).clickMenuItem(R.id.action_confirm);

        WifiInfo saved = storedWifi("Home");
        // The same id comes back, so confirming updated the existing row rather than inserting a
        // new one.
        assertEquals(id, saved.get_id());
        assertEquals("front door", saved.getRemark_name());
        assertEquals(TimeUtils.toMillis(1995, 9, 21, 21, 0), saved.getEnd_time());
        assertEquals(Arrays.asList("Keys", "Note"), storedItems(id));
    }

    @Test
    public void backWithChangesAsksAndCancelLeavesTheProviderAsItWas() {
        int id = Device.save("Home", "door", 7, 21, true, "Keys:ic_item_keys");
        EditActivity editor = openFromMain(true);
        // Dialogs are reset so the null check sees only what the back press might show.
        ShadowDialog.reset();
        // With nothing changed, back finishes at once without asking.
        editor.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(editor.isFinishing());

        editor = openFromMain(true);
        ((EditText) editor.findViewById(R.id.remark_name)).setText("gate");
        // After a remark change, back asks instead of finishing. The negative button then finishes
        // without writing, so the stored remark and items stay as they were.
        editor.onBackPressed();
        assertFalse(editor.isFinishing());
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
        assertEquals("door", storedWifi("Home").getRemark_name());
        assertEquals(Collections.singletonList("Keys"), storedItems(id));
    }

    @Test
    public void anItemIsTypedOrPickedFromHistoryAndComesBackChosen() {
        // Two history rows are seeded before the editor opens, so the item screen lists them.
        app().getContentResolver().insert(OutPupContentProvider.addRemindContentHistoryUri,
                AddRemindContentHistory.build(new AddRemindContentHistory("Scarf")));
        app().getContentResolver().insert(OutPupContentProvider.addRemindContentHistoryUri,
                AddRemindContentHistory.build(new AddRemindContentHistory("Keys")));
        EditActivity editor = openFromMain(false);
        // The add tile is the last tile of the preview grid.
        int addTile = ((RecyclerView) editor.findViewById(R.id.preview_grid)).getAdapter().getItemCount() - 1;
        tile(editor, R.id.preview_grid, addTile).performClick();
        ShadowActivity.IntentForResult itemRequest = shadowOf(editor).getNextStartedActivityForResult();

        EditItemActivity item = Robolectric.buildActivity(EditItemActivity.class, itemRequest.intent).setup().get();
        EditText query = item.findViewById(R.id.edit_query);
        // An empty query is rejected by an error set on the field rather than a result.
        shadowOf(item).clickMenuItem(R.id.action_done);
        assertEquals(item.getString(R.string.please_input_remind_content), query.getError().toString());
        // Keys is both in the seeded history and among the new entry's default items; the answer
        // is a duplicate toast, and the screen stays open.
        query.setText("Keys");
        shadowOf(item).clickMenuItem(R.id.action_done);
        assertEquals(item.getString(R.string.repeat_data_error), ShadowToast.getTextOfLatestToast());
        assertFalse(item.isFinishing());

        // A picked history row is refused as a duplicate too, and its delete icon removes it.
        ListView history = item.findViewById(R.id.listView);
        Device.until(() -> history.getAdapter().getCount() == 2);
        // The cursor order of the history rows isn't fixed, so the Keys row is found by reading
        // column 1 of each row.
        int keysRow = "Keys".equals(((Cursor) history.getAdapter().getItem(0)).getString(1)) ? 0 : 1;
        ShadowToast.reset();
        history.performItemClick(null, keysRow, 0);
        assertEquals(item.getString(R.string.repeat_data_error), ShadowToast.getTextOfLatestToast());
        // The delete icon of a freshly built row view removes that history row, taking the list
        // from 2 to 1.
        history.getAdapter().getView(keysRow, null, history).findViewById(R.id.delete).performClick();
        Device.until(() -> history.getAdapter().getCount() == 1);

        // Gloves is accepted: the result carries it as a RemindContent under "data", and it is
        // added once to the history table.
        query.setText("Gloves");
        shadowOf(item).clickMenuItem(R.id.action_done);
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());
        Intent typed = shadowOf(item).getResultIntent();
        assertEquals("Gloves", ((RemindContent) typed.getParcelableExtra("data")).getContent());
        Cursor stored = app().getContentResolver().query(OutPupContentProvider.addRemindContentHistoryUri, null, "content=?", new String[]{"Gloves"}, null);
        assertEquals(1, stored.getCount());
        stored.close();

        // A second item screen, built from the same request, now lists Scarf and Gloves, because
        // Keys was deleted.
        EditItemActivity picker = Robolectric.buildActivity(EditItemActivity.class, itemRequest.intent).setup().get();
        ListView rows = picker.findViewById(R.id.listView);
        Device.until(() -> rows.getAdapter().getCount() == 2);
        int scarfRow = "Scarf".equals(((Cursor) rows.getAdapter().getItem(0)).getString(1)) ? 0 : 1;
        // Tapping a history row returns that row's content as the result, with no typing.
        rows.performItemClick(null, scarfRow, 0);
        assertEquals("Scarf", ((RemindContent) shadowOf(picker).getResultIntent().getParcelableExtra("data")).getContent());

        // Fed back to the editor, the typed item joins the chosen set and its preview tile is
        // selected under the default ic_tag_default icon.
        shadowOf(editor).receiveResult(itemRequest.intent, Activity.RESULT_OK, typed);
        Device.until(() -> true);
        assertTrue(chosen(editor).contains("Gloves"));
        assertTrue(editor.previewAdapter.isSelected("Gloves:ic_tag_default"));

        // An item with a colon in it is kept whole, and typed again it is refused.
        shadowOf(editor).receiveResult(itemRequest.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", new RemindContent(0, "Charger: USB", "ic_tag_default")));
        Device.until(() -> true);
        assertTrue(chosen(editor).contains("Charger: USB"));
        // Gloves and Charger: USB were inserted before the add tile, which moves it from addTile
        // to addTile + 2.
        tile(editor, R.id.preview_grid, addTile + 2).performClick();
        // The observer count is taken before another item screen opens, so its registration can be
        // compared after it is destroyed.
        int watching = historyObservers();
        ActivityController<EditItemActivity> again = Robolectric.buildActivity(EditItemActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup();
        ((EditText) again.get().findViewById(R.id.edit_query)).setText("Charger: USB");
        shadowOf(again.get()).clickMenuItem(R.id.action_done);
        assertFalse(again.get().isFinishing());

        // Once the item screen is gone, the provider no longer holds its history list.
        ListView againRows = again.get().findViewById(R.id.listView);
        // The test waits for the history list to load before teardown, so the screen has set up
        // its history cursor before it is destroyed.
        Device.until(() -> againRows.getAdapter().getCount() == 2);
        again.pause().stop().destroy();
        // The count returns to its earlier value.
        assertEquals(watching, historyObservers());
    }
}
