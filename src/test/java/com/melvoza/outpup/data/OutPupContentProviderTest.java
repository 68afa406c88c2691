/*
 * Exercises OutPupContentProvider through the application's ContentResolver under Robolectric, for
 * the wifi info, remind content and add-remind-content history tables. Each test inserts rows
 * through the provider's URIs, reads them back with count and single, and ends by deleting them.
 * count and single each run an unfiltered query and close their cursor. The tests depend on the
 * provider's routing: a collection URI with no selection deletes nothing, while an item URI acts
 * on a single row or, for remind content, on the rows of one info id.
 */
package com.melvoza.outpup.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.melvoza.outpup.entity.AddRemindContentHistory;
import com.melvoza.outpup.entity.RemindContent;
import com.melvoza.outpup.entity.WifiInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.melvoza.outpup.data.OutPupContentProvider.addRemindContentHistoryUri;
import static com.melvoza.outpup.data.OutPupContentProvider.remindContentUri;
import static com.melvoza.outpup.data.OutPupContentProvider.wifiInfoUri;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OutPupContentProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static WifiInfo wifi(String ssid) {
        WifiInfo info = new WifiInfo();
        info.setSsid(ssid);
        return info;
    }

    /**
     * Fails the test unless the query returns exactly one row, then reads the named column of that
     * row as a long.
     */
    private long single(Uri uri, String column) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        long value = cursor.getLong(cursor.getColumnIndex(column));
        cursor.close();
        return value;
    }

    /**
     * Closing the cursor here keeps each repeated check from leaving one open.
     */
    private int count(Uri uri) {
        Cursor cursor = resolver.query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void wifiInfoRowsAreInsertedUpdatedAndDeletedById() {
        Uri home = resolver.insert(wifiInfoUri, WifiInfo.build(wifi("Home")));
        Uri office = resolver.insert(wifiInfoUri, WifiInfo.build(wifi("Office")));
        // Different returned URIs show that each insert got its own row id.
        assertNotEquals(home, office);
        assertEquals(2, count(wifiInfoUri));
        // Read now so the update below can be checked against the value stamped at insert.
        long created = single(home, "create_time");

        // An update keeps create_time, whatever it is sent, and stamps modify_time itself.
        WifiInfo renamed = wifi("Home 2");
        // The id is taken from the last path segment of the returned URI; the update itself still
        // targets the row through the home URI.
        renamed.set_id((int) ContentUris.parseId(home));
        ContentValues values = WifiInfo.build(renamed);
        values.put("create_time", 1L);
        values.put("modify_time", 1L);
        // Exactly one row matches the item URI, so the update count is 1.
        assertEquals(1, resolver.update(home, values, null, null));
        assertEquals(created, single(home, "create_time"));
        // A modify_time above the 1 that was sent shows the provider wrote its own stamp.
        assertTrue(single(home, "modify_time") > 1L);

        // An unselected delete on the collection URI removes nothing, and only the item URI
        // removes the office row, leaving home as the one row.
        assertEquals(0, resolver.delete(wifiInfoUri, null, null));
        assertEquals(1, resolver.delete(office, null, null));
        assertEquals(1, count(wifiInfoUri));
    }

    @Test
    public void remindContentItemUriSelectsByInfoId() {
        // Two rows under info id 7 and one under 8, so the item URI for 7 should match two rows.
        ContentValues[] values = {
                RemindContent.build(new RemindContent(7, "Keys", "ic_item_keys")),
                RemindContent.build(new RemindContent(7, "Wallet", "ic_item_wallet")),
                RemindContent.build(new RemindContent(8, "Badge", "ic_tag_default")),
        };
        assertEquals(3, resolver.bulkInsert(remindContentUri, values));
        // On remind content, the number appended to the URI is matched against info_id rather than
        // the row id.
        assertEquals(2, count(ContentUris.withAppendedId(remindContentUri, 7)));

        // Info id 8 has one row, so single yields that row's _id, and deleting with it removes
        // exactly one row.
        long badge = single(ContentUris.withAppendedId(remindContentUri, 8), "_id");
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(remindContentUri, badge), null, null));
        // The collection URI with an explicit selection removes both rows of info id 7, which
        // empties the table.
        assertEquals(2, resolver.delete(remindContentUri, "info_id=?", new String[]{"7"}));
        assertEquals(0, count(remindContentUri));
    }

    @Test
    public void aRepeatedHistoryContentIsSkipped() {
        Uri keys = resolver.insert(addRemindContentHistoryUri, AddRemindContentHistory.build(new AddRemindContentHistory("Keys")));
        Uri again = resolver.insert(addRemindContentHistoryUri, AddRemindContentHistory.build(new AddRemindContentHistory("Keys")));
        // Inserting the same content again gives an id of 0, and the table still holds a single
        // row.
        assertEquals(0, ContentUris.parseId(again));
        assertEquals(1, count(addRemindContentHistoryUri));
        // A query on a history item URI gives a null cursor, so history is only read through the
        // collection URI.
        assertNull(resolver.query(keys, null, null, null, null));

        // As with wifi info, a delete on the collection URI without a selection removes nothing.
        assertEquals(0, resolver.delete(addRemindContentHistoryUri, null, null));
        assertEquals(1, resolver.delete(keys, null, null));
        assertEquals(0, count(addRemindContentHistoryUri));
    }
}
