/*
 * Shows RemindContent entries in a RecyclerView, each as its text plus a drawable looked up by the
 * entry's image name. setContents copies the given entries, rebuilds a parallel displayList of
 * "content:image" strings and redraws. On a delete tap, ContentViewHolder removes the row's string
 * from displayList and reports the position to the OnItemClickListener.
 */
package com.melvoza.outpup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.outpup.R;
import com.melvoza.outpup.entity.RemindContent;

import java.util.ArrayList;
import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<RemindContent> contents = new ArrayList<>();
    private OnItemClickListener listener;

    List<String> displayList = new ArrayList<>();

    public ContentAdapter(Context c) {
        this.context = c;
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Holders get the listener when they are created, so a later call reaches only holders made
     * afterwards.
     */
    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Returns the live list, not a copy, and ContentViewHolder changes it in place.
     */
    public List<String> getDisplayList(){
        return displayList;
    }

    public void setContents(ArrayList<RemindContent> list) {
        // A null list keeps the current entries but still rebuilds displayList and redraws.
        if (list != null) {
            this.contents.clear();
            this.contents.addAll(list);
        }

        displayList.clear();
        for(RemindContent item:contents){
            // Example: content "Keys" and image "ic_key" give "Keys:ic_key", and a null image
            // gives "Keys:null".
            displayList.add(String.format("%s:%s",item.getContent(),item.getImage()));
        }
        notifyDataSetChanged();
    }

    public RemindContent getItem(int position){
        return contents.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_content_list, parent, false);
        return new ContentViewHolder(this,view,listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContentViewHolder contentItemHolder = (ContentViewHolder)holder;
        //根据位置得到对应的数据
        RemindContent item = getItem(position);

        contentItemHolder.contentView.setText(item.getContent());

        // With an empty image name, the image is cleared, so a recycled holder shows none.
        if(!TextUtils.isEmpty(item.getImage())) {
            String imageUri = item.getImage();
            // getIdentifier looks the name up among the app's drawables at run time and gives 0
            // when none matches.
            int id = context.getResources().getIdentifier(imageUri, "drawable", context.getPackageName());
            contentItemHolder.imageView.setImageResource(id);
        } else {
            contentItemHolder.imageView.setImageDrawable(null);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entry's id changes when entries before it are added or removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }
}
