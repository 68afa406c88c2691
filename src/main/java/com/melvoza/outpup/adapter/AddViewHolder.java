/*
 * Turns a tap on PreviewAdapter's trailing add cell into a call to the adapter's click listener.
 */
package com.melvoza.outpup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

    final PreviewAdapter adapter;

    public AddViewHolder(PreviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is read on each tap, so one set after this holder exists still works.
        if(adapter.onClickListener!=null){
            adapter.onClickListener.onClick(view);
        }
    }
}
