/*
 * Lays out the adapter's views in one horizontal row inside a LinearLayout and reports clicks by
 * position. setAdapter rebuilds the whole row each time it is called, and the click listener may
 * be set before or after it.
 */
package com.pelsaza.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.pelsaza.Adapter.HorizontalScrollViewAdapter;

/**
 * 横向图片列表：适配器的每一项排成一行，点击时回调位置
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private HorizontalScrollViewAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The LinearLayout is found or created once, on the first setAdapter call, and kept for later
     * calls.
     */
    private LinearLayout mContainer;

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public HorizontalScrollViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * The adapter must not be null, because its count is read straight away. Each call creates
     * fresh item views, with a null convertView, after the old ones are removed.
     */
    public void setAdapter(HorizontalScrollViewAdapter adapter) {
        mAdapter = adapter;
        // 布局里的LinearLayout子项作为容器，没有则自己建一个
        if (mContainer == null) {
            if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
                mContainer = (LinearLayout) getChildAt(0);
            } else {
                mContainer = new LinearLayout(getContext());
                // Wrap width lets the row grow past the screen so it can scroll; match height
                // fills the scroll view.
                addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each click listener captures its own copy of the index.
            final int pos = i;
            View item = adapter.getView(i, null, mContainer);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after setAdapter still
                    // receives clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, pos);
                    }
                }
            });
            mContainer.addView(item);
        }
    }
}
