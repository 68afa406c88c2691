package com.melvoza.outpup.widget;

public interface OnIndicatorChangeListener {

    /**
     * position is the page now shown, count the number of pages.
     */
    void onIndicatorPageChange(int position, int count);
}
