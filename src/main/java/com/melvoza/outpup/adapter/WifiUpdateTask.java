/*
 * Writes one WifiInfo's current values to its own row through the provider, using the values that
 * WifiInfo.build produces.
 */
package com.melvoza.outpup.adapter;

import android.content.ContentUris;
import android.net.Uri;

import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;

class WifiUpdateTask implements Runnable{

    final WifiAdapter adapter;
    final WifiInfo info;

    WifiUpdateTask(WifiAdapter adapter, WifiInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void run(){
        // Cleared first, so a later toggle on the same row schedules a new update instead of
        // cancelling this one, which has already run.
        adapter.pendingTask = null;
        Uri uri = ContentUris.withAppendedId(OutPupContentProvider.wifiInfoUri,info.get_id());
        adapter.context.getContentResolver().update(uri,
                WifiInfo.build(info),
                null,
                null);
    }
}
