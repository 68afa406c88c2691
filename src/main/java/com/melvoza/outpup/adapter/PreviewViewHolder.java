/*
 * Binds one preview item cell, and a tap anywhere on it toggles that item's string in the
 * adapter's selection.
 */
package com.melvoza.outpup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;

class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    final PreviewAdapter adapter;

    ImageView checkBox;
    TextView contentView;
    ImageView imageView;

    public PreviewViewHolder(PreviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        checkBox = ViewUtils.findView(itemView,R.id.checkbox);
        contentView = ViewUtils.findView(itemView,R.id.content);
        imageView = ViewUtils.findView(itemView,R.id.image);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The position is read at tap time, so it matches the cell's current place. getItemAt
        // returns the stored String, and toString gives it back unchanged.
        adapter.toggleSelection(adapter.getItemAt(getLayoutPosition()).toString());
    }
}
