package com.melvoza.outpup.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class HistoryObserver extends ContentObserver {

    final HistoryAdapter adapter;
    private Handler handler;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on.
     */
    public HistoryObserver(HistoryAdapter adapter,Handler handler) {
        super(handler);
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Every change becomes message 0, whatever selfChange is. The refresh then runs on the
        // handler's thread.
        handler.sendEmptyMessage(0);
    }


}
