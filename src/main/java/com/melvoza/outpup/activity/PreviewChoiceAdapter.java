package com.melvoza.outpup.activity;

import com.melvoza.outpup.adapter.PreviewAdapter;

import java.util.List;

/**
 * EditActivity's grid of the items on offer. A tap changes the chosen items, so the entry's
 * contents are rebuilt from them (message 2) and shown again (message 1).
 */
class PreviewChoiceAdapter extends PreviewAdapter {

    final EditActivity activity;
    private final List<String> items;

    PreviewChoiceAdapter(EditActivity activity, List<String> items) {
        super(activity, items);
        this.activity = activity;
        this.items = items;
    }

    /**
     * The entry's own items join the ones on offer.
     */
    @Override
    public void setData(List<String> list) {
        for (String line : list) {
            offer(line);
        }
        super.setData(list);
    }

    @Override
    public void toggleSelection(String item) {
        offer(item);
        super.toggleSelection(item);
        activity.modified = true;
        activity.handler.sendEmptyMessage(2);
        activity.handler.sendEmptyMessage(1);
    }

    private void offer(String line) {
        if (!items.contains(line)) {
            items.add(line);
        }
    }
}
