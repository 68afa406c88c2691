/*
 * Shows reminder rows read from a Cursor it owns, each with its text, an optional drawable and a
 * confirm mark. Selection is kept as row _id values, not positions. RemindViewHolder toggles the
 * selection on a tap and then calls the OnItemClickListener. swapCursor closes the previous
 * cursor, and every read first moves the single shared cursor to the wanted position.
 */
package com.melvoza.outpup.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.outpup.R;
import com.melvoza.outpup.entity.RemindContent;

import java.util.ArrayList;

public class RemindAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private Cursor cursor;
    private OnItemClickListener listener;
    /**
     * Holds row _id values, so a selection stays with its row when positions shift.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();
    public RemindAdapter(Context c) {
        this.context = c;
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * Holders take the listener when they are created, so set it before any rows are shown.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_remind_list, parent, false);
        return new RemindViewHolder(this,view,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // getItemId moves the same cursor, so the cursor is positioned before each read rather
        // than assumed to be in place.
        cursor.moveToPosition(position);
        RemindViewHolder remindItemHolder = (RemindViewHolder)holder;
        RemindContent remindContent = new RemindContent(cursor);
        remindItemHolder.contentView.setText(remindContent.getContent());
        if(!TextUtils.isEmpty(remindContent.getImage())) {
            String imageUri = remindContent.getImage();
            int id = context.getResources().getIdentifier(imageUri, "drawable", context.getPackageName());
            remindItemHolder.imageView.setImageResource(id);
        } else {
            remindItemHolder.imageView.setImageDrawable(null);
        }

        // The confirm mark is updated for every row, so a recycled holder shows its own.
        if(isSelected(remindContent.get_id())) {
            remindItemHolder.confirmView.setVisibility(View.VISIBLE);
        }else {
            remindItemHolder.confirmView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // No cursor yet means an empty list.
        return cursor==null ? 0:cursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        cursor.moveToPosition(position);
        // The cursor must include an _id column, because getColumnIndex gives -1 otherwise.
        return cursor.getInt(cursor.getColumnIndex("_id"));
    }

    public void swapCursor(Cursor cursor) {
        if (this.cursor != null) {
            // The old cursor is closed, so callers must not use it after swapping.
            this.cursor.close();
        }
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    public boolean isSelected(Integer item) {
        return selectedIds.contains(item);
    }

    public void toggleSelection(Integer item) {
        if (isSelected(item)) {
            int position = selectedIds.indexOf(item);
            // Removes by the index that indexOf finds, not by value.
            selectedIds.remove(position);
        } else {
            selectedIds.add(item);
        }
        notifyDataSetChanged();
    }
}
