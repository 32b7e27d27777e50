/*
 * Lets a ViewPager with an open or unlimited height take the height of its tallest attached page,
 * so it can sit inside a scrolling parent. An exact height is passed on unchanged.
 */
package com.pelsaza.View;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页等级列表的ViewPager：高度不固定时取最高的一页，可放在ScrollView里
 */
public class ViewPagerCu extends ViewPager {

    public ViewPagerCu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with unlimited height to get its natural size. Only pages
                // currently attached as children count, so height 0 results when there are none.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Example: attached pages measuring 300 and 450 px make the pager exactly 450 px tall.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
