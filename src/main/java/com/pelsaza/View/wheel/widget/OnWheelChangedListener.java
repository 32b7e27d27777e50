/*
 * Callback for a wheel whose value moved from oldValue to newValue.
 */
package com.pelsaza.View.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
