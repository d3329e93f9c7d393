/*
 * Builds one equally wide TextView tab per title inside a single horizontal LinearLayout, and
 * keeps the selected tab's colour and bold type in step with the ViewPager's current page.
 * setViewPager must be called before any tab exists. A tap goes to the item listener when one is
 * set, otherwise it moves the pager. Either way the highlight changes only when the pager reports
 * a new page.
 */
package com.selvevik.free.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fast.messages.social.messenger.free.R;

/**
 * A strip of text tabs bound to a ViewPager: it follows the pager's page and, on a tab tap, either
 * hands the position to the item listener or switches the pager itself.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    /**
     * The only child of this scroll view; its children are the tabs in title order, so a child's
     * index equals its page position.
     */
    private final LinearLayout tabStrip;
    private ViewPager viewPager;
    private AdapterView.OnItemClickListener itemListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the view's width, so the weighted tabs
        // share that width when their text is narrower.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnItemListener(AdapterView.OnItemClickListener listener) {
        this.itemListener = listener;
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        viewPager = pager;
        tabStrip.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each click listener keeps its own index instead of the
            // loop counter.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        // No AdapterView exists here, so the listener gets null as its parent, and
                        // the position is passed as both position and id.
                        itemListener.onItemClick(null, v, position, position);
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 gives each tab an equal share of the strip; with three titles,
            // each gets a third.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Highlights the pager's current page at once, since onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    /**
     * A position outside the tab range, such as -1, leaves every tab in the normal style.
     */
    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.tab_text_selected : R.color.tab_text_normal));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
