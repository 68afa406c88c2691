package com.melvoza.outpup.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.WifiInfo;

/**
 * One switch per wifi record. A toggle is written to the provider after a 300 ms delay.
 */
public class WifiAdapter extends CursorAdapter implements CompoundButton.OnCheckedChangeListener{

    Context context;
    private LayoutInflater inflater;
    private WifiHandler handler = new WifiHandler(this);
    private WifiObserver observer = new WifiObserver(this, handler);
    Runnable pendingTask;

    public WifiAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context.getContentResolver().registerContentObserver(OutPupContentProvider.wifiInfoUri,
                false,
                observer);
    }

    /**
     * The screen calls this when it is destroyed, so the provider no longer holds the adapter.
     */
    public void unregisterObserver() {
        context.getContentResolver().unregisterContentObserver(observer);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_info_list, parent, false);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        WifiInfo wifiInfo = new WifiInfo(cursor);
        TextView ssidView = (TextView)view.findViewById(R.id.leave_info_ssid);
        TextView remarkView = (TextView)view.findViewById(R.id.leave_info_remark);
        SwitchCompat switchView = (SwitchCompat)view.findViewById(R.id.switch_view);

        ssidView.setText(wifiInfo.getSsid());
        remarkView.setText(wifiInfo.getRemark_name());
        // The listener is cleared before setChecked so that rebinding a recycled row does not
        // schedule an update.
        switchView.setOnCheckedChangeListener(null);
        switchView.setChecked(wifiInfo.isSwitch());
        // This WifiInfo object is the one that is mutated and written when the switch is toggled.
        switchView.setTag(wifiInfo);
        switchView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
        WifiInfo wifiInfo = (WifiInfo)compoundButton.getTag();
        // The object changes at once, but the database sees it only when the task runs.
        wifiInfo.setIsSwitch(isCheck);
        // a quick second toggle on the same row cancels its pending update
        if(pendingTask!=null && ((WifiUpdateTask) pendingTask).info.get_id() == wifiInfo.get_id()){
            // A toggle on that row within 300 ms cancels it and schedules nothing. Example: on
            // then off quickly leaves the database unchanged. Another row's toggle schedules its
            // own update and leaves this one pending.
            handler.removeCallbacks(pendingTask);
            pendingTask = null;
        }else {
            handler.postDelayed(scheduleUpdate(wifiInfo),300);
        }
    }

    /**
     * Stored so that a later toggle can cancel it.
     */
    private Runnable scheduleUpdate(WifiInfo wifiInfo) {
        pendingTask = new WifiUpdateTask(this,wifiInfo);
        return pendingTask;
    }
}
