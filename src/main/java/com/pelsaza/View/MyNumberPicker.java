/*
 * A NumberPicker subclass with only the attribute constructor, so it can be inflated from layouts.
 */
package com.pelsaza.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 布局中使用的NumberPicker
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
