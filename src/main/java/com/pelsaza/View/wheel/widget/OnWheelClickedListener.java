/*
 * Callback that gets the wheel and the index of the clicked item.
 */
package com.pelsaza.View.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
