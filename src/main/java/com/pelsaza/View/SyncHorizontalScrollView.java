/*
 * Shows or hides left and right arrow images as a navigation bar scrolls sideways. setSomeParam
 * must be called first. Until then, scroll changes only scroll the view, and the arrows keep
 * whatever visibility they already have.
 */
package com.pelsaza.View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 可横向滚动的导航栏：滚动时按位置显示或隐藏左右箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View rlNav;
    private ImageView leftImage;
    private ImageView rightImage;
    /**
     * This is the screen width taken from the display, not this view's width.
     */
    private int windowWidth;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View rlNav, ImageView leftImage, ImageView rightImage, Activity context) {
        this.rlNav = rlNav;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowWidth = dm.widthPixels;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Without setSomeParam there are no arrows to update.
        if (rlNav == null) {
            return;
        }
        // A bar no wider than the screen cannot scroll, so both arrows are hidden.
        if (rlNav.getWidth() <= windowWidth) {
            leftImage.setVisibility(View.GONE);
            rightImage.setVisibility(View.GONE);
        } else {
            leftImage.setVisibility(l > 0 ? View.VISIBLE : View.GONE);
            // Example: with a 1500 px bar on a 1080 px screen, l = 0 shows only the right arrow,
            // and l = 420 shows only the left, since 420 + 1080 is not less than 1500.
            rightImage.setVisibility(l + windowWidth < rlNav.getWidth() ? View.VISIBLE : View.GONE);
        }
    }
}
