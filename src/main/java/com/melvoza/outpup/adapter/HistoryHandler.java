/*
 * Redraws HistoryAdapter on any message, whatever its what value. It holds only a weak reference,
 * so it does not keep the adapter alive.
 */
package com.melvoza.outpup.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HistoryHandler extends Handler {

    private WeakReference<HistoryAdapter> adapterRef;

    public HistoryHandler(HistoryAdapter adapter) {
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void handleMessage(Message msg) {
        HistoryAdapter adapter = adapterRef.get();

        // If the adapter has already been collected, the message is dropped.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
