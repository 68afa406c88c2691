/*
 * Callback for a tap on a list row, given the row's layout position.
 */
package com.melvoza.outpup.adapter;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view,int position);
}
