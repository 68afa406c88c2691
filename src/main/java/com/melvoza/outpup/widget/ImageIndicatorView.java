/*
 * Holds a ViewPager that fills the frame and a row of dots near its bottom edge. setupLayoutByView
 * inflates the pages and setIndicateStyle sets whether the dots show; show() then builds the
 * adapter and one dot per page, so both calls must come before it. Each page change recolours the
 * dots and reports the position and page count to the listener.
 */
package com.melvoza.outpup.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the given layouts, with a row of dots below that marks the page shown.
 */
public class ImageIndicatorView extends FrameLayout implements ViewPager.OnPageChangeListener {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<View> pages = new ArrayList<>();
    private int indicateStyle;
    private OnIndicatorChangeListener listener;

    public ImageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(24);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(this);
    }

    public void setupLayoutByView(Context context, Integer[] layouts) {
        pages.clear();
        for (Integer layout : layouts) {
            // Inflated against the pager for its layout params but not attached; instantiateItem
            // attaches each page when the pager needs it.
            pages.add(LayoutInflater.from(context).inflate(layout, viewPager, false));
        }
    }

    /**
     * 0 hides the dots; any other style shows them.
     */
    public void setIndicateStyle(int style) {
        this.indicateStyle = style;
    }

    public void setOnItemChangeListener(OnIndicatorChangeListener listener) {
        this.listener = listener;
    }

    public void show() {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page is its own key, since instantiateItem returns the page view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indicator.removeAllViews();
        // The style is read only here, so changing it after show() has no effect until show() runs
        // again.
        indicator.setVisibility(indicateStyle != 0 ? VISIBLE : GONE);
        for (int i = 0; i < pages.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(10), dp(10));
            params.setMargins(dp(5), 0, dp(5), 0);
            // Plain views, 10 dp square with 5 dp on each side; their look comes only from the
            // background onPageSelected sets.
            indicator.addView(new View(getContext()), params);
        }
        // Colours the dots for the current page at once, so they aren't blank before the first
        // swipe, and tells the listener.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current dot is opaque white; the others are the same white at lower alpha.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x66FFFFFF);
            indicator.getChildAt(i).setBackgroundDrawable(dot);
        }
        if (listener != null) {
            // Called whatever the indicator style, with pages.size() as the count.
            listener.onIndicatorPageChange(position, pages.size());
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private int dp(int value) {
        // Scales by display density and truncates: at density 1.5, dp(5) is 7.5 and becomes 7, and
        // dp(10) becomes 15.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
