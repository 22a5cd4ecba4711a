package com.fenvolia.join.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The product tour's pager: while paging is off, swipes do not turn pages (the tour's buttons
 * still do), so that a step has to be done before the next page.
 */
public class PagerProductTour extends ViewPager {
    private boolean pagingEnabled = true;

    public PagerProductTour(Context context) {
        super(context);
    }

    public PagerProductTour(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
