/*
 * Shows history rows from a Cursor, each with its text and a delete icon. The constructor
 * registers a HistoryObserver on the history URI. On a change, the observer posts a message to
 * HistoryHandler, which calls notifyDataSetChanged on this adapter through a weak reference. Each
 * delete icon carries its row's _id as a tag, and HistoryDeleteListener deletes that row through
 * the content resolver.
 */
package com.melvoza.outpup.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.data.OutPupContentProvider;
import com.melvoza.outpup.entity.AddRemindContentHistory;

public class HistoryAdapter extends CursorAdapter {

    Context context;
    private LayoutInflater inflater;

    /**
     * Declared before the observer, because field initializers run in order and the observer needs
     * this handler.
     */
    private HistoryHandler handler = new HistoryHandler(this);
    private HistoryObserver observer = new HistoryObserver(this, handler);

    public HistoryAdapter(Context context, Cursor c) {
        super(context, c);
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context.getContentResolver().registerContentObserver(OutPupContentProvider.addRemindContentHistoryUri,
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
        View view = inflater.inflate(R.layout.item_history_list, parent, false);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        AddRemindContentHistory remindHistory = new AddRemindContentHistory(cursor);
        TextView contentView = (TextView)view.findViewById(R.id.content);
        ImageView deleteView = (ImageView)view.findViewById(R.id.delete);

        contentView.setText(remindHistory.getContent());
        // HistoryDeleteListener reads this tag back and parses it as an int id.
        deleteView.setTag(remindHistory.get_id());
        // A new listener is set on each bind, replacing the one left from the row this view showed
        // before.
        deleteView.setOnClickListener(new HistoryDeleteListener(this));
    }
}
