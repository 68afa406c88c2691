/*
 * Binds one reminder row. When a listener is given, a tap toggles the row's _id in RemindAdapter's
 * selection and then reports the row's position.
 */
package com.melvoza.outpup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.outpup.R;

public class RemindViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final RemindAdapter adapter;
    TextView contentView;
    ImageView imageView;
    ImageView confirmView;

    OnItemClickListener listener;

    public RemindViewHolder(RemindAdapter adapter, View itemView, OnItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;

        contentView = (TextView) itemView.findViewById(R.id.content);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        confirmView = (ImageView) itemView.findViewById(R.id.confirm);

        // Without a listener the row gets no click handler, so onClick never runs with a null
        // listener.
        if (listener != null) {
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // getItemId gives the row's _id, read with getInt, as a long. The cast turns it back into
        // the int that the adapter stores.
        adapter.toggleSelection((int)adapter.getItemId(getLayoutPosition()));
        listener.onItemClick(view, getLayoutPosition());
    }
}
