/*
 * Draws a vertical wheel of adapter items five rows high, moving them by a pixel offset around the
 * current item. Drags and flings call doScroll. It keeps currentItem and offset so the item
 * nearest the centre is current, and it notifies the changing listeners whenever that item
 * changes. When a fling ends off-centre, computeScroll starts a short scroll that brings the
 * offset back to zero. setCurrentItem and setViewAdapter reset the offset to zero.
 */
package com.pelsaza.View.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.pelsaza.View.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：拖动或甩动切换当前项，停下后对齐到一项；当前项改变时通知changing监听
 */
public class WheelView extends View {
    /**
     * Used only in onMeasure. With a density of 2, one item is 72 px and the wheel asks for 360
     * px.
     */
    private static final int DEF_ITEM_HEIGHT_DP = 36;
    /**
     * The view's height is split into this many rows, and the middle row holds the current item.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelViewAdapter viewAdapter;
    private int currentItem;
    private int itemHeight;
    // 当前项相对中心的像素偏移，正数表示内容向下移动
    private int offset;
    /**
     * The last Scroller Y already applied, so that each frame passes only the change. It is set
     * back to 0 before each fling or snap, because both start at 0.
     */
    private int lastScrollY;
    /**
     * Advanced by the truncated whole-pixel dy rather than set to the touch Y, so fractions of a
     * pixel carry into the next move.
     */
    private float lastTouchY;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private Paint linePaint = new Paint();
    /**
     * Called for each change of currentItem, whether it comes from a drag, a fling, a snap or
     * setCurrentItem.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    /**
     * Views are cached by their slot in the drawn range and handed back to the adapter as
     * convertView. They are cleared when the adapter changes.
     */
    private List<View> itemViews = new ArrayList<View>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        linePaint.setColor(Color.parseColor("#E53935"));
        linePaint.setStrokeWidth(2);
    }

    /**
     * Clamps currentItem into the new range without notifying listeners. A null or empty adapter
     * gives 0.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        itemViews.clear();
        offset = 0;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 超出范围或没有适配器时忽略
     */
    public void setCurrentItem(int index) {
        // Stops any fling or snap in progress so it cannot move the wheel off the chosen item.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the spec. The height asks for five default rows, but resolveSize
        // lets the parent's spec cap it.
        int height = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density) * VISIBLE_ITEMS;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer division, so any leftover pixels stay below the last row. Drawing and scrolling
        // do nothing while this is 0.
        itemHeight = h / VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewAdapter == null || itemHeight == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int w = getWidth();
        // The top of the middle row. For example, 360 px with 72 px rows gives 144.
        int centerTop = (getHeight() - itemHeight) / 2;
        // One item beyond the visible rows on each side (current ±3) is drawn, so items sliding in
        // while the offset is nonzero appear. With currentItem 0 and 10 items, indices 0 to 3 are
        // drawn.
        int first = Math.max(0, currentItem - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(count - 1, currentItem + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            int slot = i - first;
            View convert = slot < itemViews.size() ? itemViews.get(slot) : null;
            // The adapter rebinds the cached view to index i. The slot numbering shifts when
            // currentItem changes, so a view may have shown another index before.
            View item = viewAdapter.getItem(i, convert, null);
            if (slot < itemViews.size()) {
                itemViews.set(slot, item);
            } else {
                itemViews.add(item);
            }
            item.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
            // Each item is laid out at the origin and placed by translating the canvas.
            item.layout(0, 0, w, itemHeight);
            canvas.save();
            // Example: the next item with an offset of -10 is drawn at 144 + 72 - 10 = 206.
            canvas.translate(0, centerTop + (i - currentItem) * itemHeight + offset);
            item.draw(canvas);
            canvas.restore();
        }
        // These lines mark the top and bottom of the selection row.
        canvas.drawLine(0, centerTop, w, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, w, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Events are consumed even when disabled or empty, so they don't reach views
            // underneath.
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - lastTouchY);
                if (dy != 0) {
                    doScroll(dy);
                    lastTouchY += dy;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The velocity is in pixels per second. The fling bounds are effectively
                // unlimited, because doScroll does the clamping.
                velocityTracker.computeCurrentVelocity(1000);
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityTracker.getYVelocity(), 0, 0,
                        -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                // The tracker is recycled at the end of each gesture and obtained again on the
                // next event.
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            // Only the change since the last frame is applied.
            doScroll(y - lastScrollY);
            lastScrollY = y;
            if (!scroller.isFinished()) {
                postInvalidate();
            } else if (offset != 0) {
                // 停下后对齐到最近的一项
                lastScrollY = 0;
                // A scroll of -offset over 200 ms moves position by exactly offset. By the end,
                // position equals currentItem * itemHeight and offset is 0, so no further snap
                // starts.
                scroller.startScroll(0, 0, 0, -offset, 200);
                postInvalidate();
            }
        }
    }

    /**
     * 内容移动dy像素（向下为正），位置限制在首项与末项之间，越过半项即切换当前项
     */
    private void doScroll(int dy) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // The position is the distance of the centre from item 0, measured in content pixels. A
        // downward dy lowers it.
        int position = currentItem * itemHeight - offset - dy;
        // Clamping keeps the first and last items from being dragged past the centre.
        position = Math.max(0, Math.min((count - 1) * itemHeight, position));
        // Rounds to the nearest item. Example: with 72 px rows, currentItem 2, offset 0 and dy
        // -40, position is 184, so item (184 + 36) / 72 = 3.
        int item = (position + itemHeight / 2) / itemHeight;
        // The offset stays within half a row of zero. In the example above it is 216 - 184 = 32,
        // so item 3 is drawn 32 px below centre.
        offset = item * itemHeight - position;
        if (item != currentItem) {
            int old = currentItem;
            currentItem = item;
            notifyChangingListeners(old, item);
        }
        invalidate();
    }
}
