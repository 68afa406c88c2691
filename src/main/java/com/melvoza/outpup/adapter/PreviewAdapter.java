/*
 * Shows "content:image" strings, each with a selection mark, plus one extra add cell at the end.
 * Through PreviewViewHolder, a tap on an item toggles its string in the selected list. Through
 * AddViewHolder, a tap on the add cell reaches onClickListener. Each selection change redraws
 * every row. Selection works by string equality, so equal strings share one mark.
 */
package com.melvoza.outpup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvoza.outpup.R;

import java.util.ArrayList;
import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_ITEM = 0;
    private final int TYPE_ADD = 1;

    private Context context;
    private LayoutInflater inflater;
    /**
     * The given list is used by reference, so the caller's later changes to it show on the next
     * redraw.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Kept newest first, because toggleSelection inserts at index 0.
     */
    private ArrayList<String> selected = new ArrayList<>();

    View.OnClickListener onClickListener;
    public PreviewAdapter(Context context, List<String> items) {
        if (items != null) {
            this.items = items;
        }
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.onClickListener = listener;
    }

    public void setData(List<String> list) {
        this.selected.clear();
        // Copies the given strings into the selection, and a null list makes addAll throw.
        this.selected.addAll(list);

        notifyDataSetChanged();
    }

    public ArrayList<String> getSelected(){
        return selected;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the add cell. Example: 3 items give 4 positions, with items
        // at 0 to 2 and the add cell at 3. No items give only the add cell, at 0.
        return position + 1 == getItemCount() ? TYPE_ADD : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_ITEM:
                View contentView = inflater.inflate(R.layout.item_preview_list, parent, false);
                holder = new PreviewViewHolder(this,contentView);
                break;
            case TYPE_ADD:
                View addView = inflater.inflate(R.layout.item_content_add, parent, false);
                holder = new AddViewHolder(this,addView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        switch (getItemViewType(position)){
            case TYPE_ITEM:
                // Only the last ':' separates the image name, so a ':' inside the content stays
                // and an empty image name gives "". Example: "Keys:ic_key" gives "Keys" and
                // "ic_key".
                String[] content = items.get(position).split(":(?=[^:]*$)", -1);
                PreviewViewHolder contentItemHolder = (PreviewViewHolder)holder;
                contentItemHolder.contentView.setText(content[0]);
                // getIdentifier gives 0 when no drawable has that name.
                int id = context.getResources().getIdentifier(content[1], "drawable", context.getPackageName());
                contentItemHolder.imageView.setImageResource(id);

                // The mark is set in both branches, so a recycled holder never keeps another
                // item's state.
                if(isSelected(items.get(position))){
                    contentItemHolder.checkBox.setImageResource(R.drawable.ic_select_true);
                }else {
                    contentItemHolder.checkBox.setImageResource(R.drawable.ic_select_false);
                }
                break;
            case TYPE_ADD:
                break;
        }

    }

    public Object getItemAt(int position){
        // Gives null only when there are no items.
        return items.size() > 0 ? items.get(position):null;
    }

    @Override
    public int getItemCount() {
        // One more than the item count, for the add cell.
        return items.size()+1;
    }

    public boolean isSelected(String item) {
        return selected.contains(item);
    }

    public void toggleSelection(String item) {
        if (isSelected(item)) {
            // Removes by the index that indexOf finds, so only the first equal string goes.
            int position = selected.indexOf(item);
            selected.remove(position);
        } else {
            selected.add(0,item);
        }
        notifyDataSetChanged();
    }
}
