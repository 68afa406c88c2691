/*
 * Binds one row of ContentAdapter and, when a listener is given, makes the row's delete icon
 * report its position.
 */
package com.melvoza.outpup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;

public class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    final ContentAdapter adapter;
    OnItemClickListener listener;

    ImageView deleteView;
    ImageView imageView;
    TextView contentView;

    public ContentViewHolder(ContentAdapter adapter, View itemView, OnItemClickListener listener) {
        super(itemView);
        this.adapter = adapter;
        imageView = ViewUtils.findView(itemView,R.id.image);
        contentView = (TextView) itemView.findViewById(R.id.content);
        deleteView = (ImageView) itemView.findViewById(R.id.delete);
        // Without a listener the delete icon gets no click handler, so onClick never runs while
        // listener is null.
        if(listener!=null){
            this.listener = listener;
            deleteView.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View view) {
        // The display string is removed before the listener is told, while the adapter's contents
        // keep the entry and nothing here redraws.
        adapter.displayList.remove(getLayoutPosition());
        listener.onItemClick(view,getLayoutPosition());
    }
}
