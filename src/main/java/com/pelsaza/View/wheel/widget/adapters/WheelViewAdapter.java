package com.pelsaza.View.wheel.widget.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 *
 */
public interface WheelViewAdapter {
    /**
     * 获取滚轮item元素的View
     *
     * @param index the item index
     * @param convertView the old view to reuse if possible. Note: You should 
     * check that this view is non-null and of an appropriate type before 
     * using. If it is not possible to convert this view to display the
     * correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 获取空的item View
     *
     * @param convertView the old view to reuse if possible. Note: You should 
     * check that this view is non-null and of an appropriate type before 
     * using. If it is not possible to convert this view to display the
     * correct data, this method can create a new view.
     * @param parent the parent that this view will eventually be attached to
     * @return the empty item View (null if it is not used)
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * Register an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this adapter.
     *
     * @param observer the object to unregister.
     */
    public void unregisterDataSetObserver(DataSetObserver observer);    
}
