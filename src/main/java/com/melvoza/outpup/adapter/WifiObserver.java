package com.melvoza.outpup.adapter;

import android.database.ContentObserver;
import android.os.Handler;

class WifiObserver extends ContentObserver {

    final WifiAdapter adapter;
    private Handler handler;

    /**
     * Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on.
     */
    public WifiObserver(WifiAdapter adapter, Handler handler) {
        super(handler);
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // Each change becomes message 0, so the refresh runs on the handler's thread.
        handler.sendEmptyMessage(0);
    }


}
