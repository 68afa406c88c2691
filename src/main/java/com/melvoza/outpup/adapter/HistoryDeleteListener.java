/*
 * Deletes the history row whose _id is stored in the clicked view's tag.
 */
package com.melvoza.outpup.adapter;

import android.content.ContentUris;
import android.net.Uri;
import android.view.View;

import com.melvoza.outpup.data.OutPupContentProvider;

class HistoryDeleteListener implements View.OnClickListener {

    final HistoryAdapter adapter;

    HistoryDeleteListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Example: tag 7 gives the history URI with 7 appended as a path segment. A tag that is
        // not an integer makes parseInt throw.
        Uri uri = ContentUris.withAppendedId(OutPupContentProvider.addRemindContentHistoryUri,
                Integer.parseInt(v.getTag().toString()));
        adapter.context.getContentResolver().delete(uri,
                null,
                null);
    }
}
