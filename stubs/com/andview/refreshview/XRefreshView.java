// Stand-in for the XRefreshView library: pull down to refresh, pull up or scroll to the end to load more.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private static final int NONE = 0, DOWN = 1, UP = 2;

    private final int touchSlop, headerMax;
    private TextView header, footer;
    private View content;
    private XRefreshViewListener listener;
    private boolean pullRefreshEnable = true, pullLoadEnable, moveForHorizontal;
    private boolean refreshing, loading;
    private float downX, downY;
    private int mode = NONE;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // Scrolled away from the top and now at the end of the content.
            if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
                loadMore();
            }
        }
    };

    public XRefreshView(Context context, AttributeSet attrs) {
        // Only this two-argument constructor exists, so the view can be inflated from layout XML
        // but not built with new XRefreshView(context) as the library allows.
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerMax = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        header = label();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        footer = label();
        footer.setText("正在加载…");
        footer.setVisibility(GONE);
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, headerMax));
    }

    private TextView label() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            stopLoadMore();
        }
    }

    /** When true, a mostly horizontal move is left to the content (e.g. a pager inside). */
    public void setMoveForHorizontal(boolean enable) {
        moveForHorizontal = enable;
    }

    public void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        setHeader(headerMax, "正在刷新…");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // The header drops to zero height at once, with no slide-back animation as in the
        // library's stopRefresh.
        setHeader(0, "");
    }

    public void stopLoadMore() {
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
    }

    private void loadMore() {
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        if (footer != null) {
            footer.setVisibility(VISIBLE);
        }
        if (listener != null) {
            // isSilence is always false here, even when the load comes from scrolling to the end,
            // while the library passes true for a silent load.
            listener.onLoadMore(false);
        }
    }

    private void setHeader(int height, String text) {
        if (header == null) {
            return;
        }
        header.setText(text);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /** Decides from the move so far whether this view takes over the gesture. */
    private boolean decide(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || (moveForHorizontal && Math.abs(dx) > Math.abs(dy))) {
            return false;
        }
        if (dy > 0 && pullRefreshEnable && !refreshing && (content == null || !content.canScrollVertically(-1))) {
            mode = DOWN;
        } else if (dy < 0 && pullLoadEnable && !loading && (content == null || !content.canScrollVertically(1))) {
            mode = UP;
        }
        return mode != NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            mode = NONE;
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && mode == NONE && decide(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                mode = NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == NONE) {
                    decide(ev);
                }
                if (mode == DOWN) {
                    int h = (int) Math.min(Math.max(dy / 2, 0), headerMax * 2);
                    setHeader(h, h >= headerMax ? "松开刷新" : "下拉刷新");
                    if (listener != null) {
                        listener.onHeaderMove((double) h / headerMax, h);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mode == DOWN) {
                    if (listener != null) {
                        listener.onRelease(dy);
                    }
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= headerMax) {
                        startRefresh();
                    } else {
                        setHeader(0, "");
                    }
                } else if (mode == UP && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    loadMore();
                }
                mode = NONE;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
