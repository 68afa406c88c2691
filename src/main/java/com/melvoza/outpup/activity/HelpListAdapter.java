/*
 * Feeds a list view from a JSON array string parsed once in the constructor; each row is an
 * item_help_list layout whose title text comes from the element's "title" field. Positions map
 * directly to array indices and also serve as item IDs.
 */
package com.melvoza.outpup.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvoza.outpup.R;
import com.melvoza.outpup.util.ViewUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HelpListAdapter extends BaseAdapter {

    final HelpActivity activity;
    private JSONArray items;
    private Context context;
    private LayoutInflater inflater;

    public HelpListAdapter(HelpActivity activity, Context context, String json) {
        this.activity = activity;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        try {
            this.items = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the element at this position is missing or is not a JSON object.
        Object o = null;
        try {
            o = this.items.getJSONObject(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so a passed-in convertView is never reused.
        convertView = this.inflater.inflate(R.layout.item_help_list, parent, false);
        TextView titleView = ViewUtils.findView(convertView, R.id.title);
        JSONObject targetObject = (JSONObject) getItem(position);
        try {
            // A missing "title" key leaves the row's text as inflated.
            titleView.setText(targetObject.getString("title"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
