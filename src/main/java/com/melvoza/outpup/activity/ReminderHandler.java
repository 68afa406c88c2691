/*
 * Applies reminder-content updates to the edit screen on a Handler, chosen by message code. Code 1
 * pushes the reminder's contents into the content adapter and then the preview adapter; code 2
 * rebuilds the contents from the preview's selected lines; code 3, when a load was requested,
 * reads the contents through the content provider and refreshes both adapters. The activity is
 * held weakly, and messages after it is gone are dropped.
 */
package com.melvoza.outpup.activity;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.RemindContent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class ReminderHandler extends Handler {

    private final WeakReference<EditActivity> activityRef;

    ReminderHandler(EditActivity activity) {
        this.activityRef = new WeakReference<EditActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        EditActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }

        switch (msg.what) {
            case 1:
                activity.contentAdapter.setContents(activity.remind.getContents());
                // The preview is fed from the content adapter's display list, so the content
                // adapter must be updated first.
                activity.previewAdapter.setData(activity.contentAdapter.getDisplayList());
                break;
            case 2:
                // Rebuild the contents from the edited "content:image" lines; only the last colon
                // separates the image name, which may be empty
                activity.remind.getContents().clear();
                List<String> contents = activity.previewAdapter.getSelected();
                for (String content : contents) {
                    // Limit -1 keeps a trailing empty field: "note:" gives ["note", ""] and
                    // "a:b:pic" gives ["a:b", "pic"]; each selected line needs a colon for pair[1]
                    // to exist.
                    String[] pair = content.split(":(?=[^:]*$)", -1);
                    activity.remind.getContents().add(new RemindContent(activity.remind.get_id(), pair[0], pair[1]));
                }
                break;
            case 3:
                if (activity.loadRequested) {
                    Uri uri = ContentUris.withAppendedId(OutPupContentProvider.remindContentUri, activity.remind.get_id());
                    Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
                    ArrayList<RemindContent> remindContents = new ArrayList<RemindContent>();
                    // With no cursor the stored contents are kept, and the adapters below are
                    // still refreshed from them.
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            remindContents.add(new RemindContent(cursor));
                        }
                        cursor.close();
                        activity.remind.setContents(remindContents);
                    }
                    activity.contentAdapter.setContents(activity.remind.getContents());
                    activity.previewAdapter.setData(activity.contentAdapter.getDisplayList());
                }
        }
    }
}
