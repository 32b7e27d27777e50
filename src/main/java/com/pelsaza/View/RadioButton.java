/*
 * A text label that draws checked or unchecked states through state_checked. A click only reports
 * the label's id, with true, to the listener. The checked flag changes only when someone calls
 * setChecked or toggle, so the listener decides which label is selected.
 */
package com.pelsaza.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * 首页等级标签：点击时把自己的id报给监听者，选中状态由监听者用setChecked设置（state_checked）
 */
public class RadioButton extends TextView implements Checkable {
    /**
     * Merged into the drawable state whenever the label is checked.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
    private boolean checked;
    private OnCheckedChangedListener listener;

    public interface OnCheckedChangedListener {
        void onCheckedChaged(int id, boolean checked);
    }

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        // The listener hears about the click before the normal click handling runs. The label does
        // not change its own state here.
        if (listener != null) {
            listener.onCheckedChaged(getId(), true);
        }
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on an actual change, so setting the same value
        // twice does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that state_checked has room to be merged.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (checked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
