/*
 * Turns each element of an array into a centred, single-line TextView showing its toString(). Row
 * views handed back by the wheel are reused and only their text is reset.
 */
package com.pelsaza.View.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数组滚轮适配器：每项是一个居中的TextView
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private Context context;
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView tv;
        // Styling is applied only when a view is created. A reused TextView keeps its style and
        // gets new text.
        if (convertView instanceof TextView) {
            tv = (TextView) convertView;
        } else {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            // 16 here is in sp.
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setSingleLine();
        }
        // A null element shows as an empty row.
        tv.setText(items[index] == null ? "" : items[index].toString());
        return tv;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * No observers are stored, so changes to the array are not announced. The wheel shows them the
     * next time it draws.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
