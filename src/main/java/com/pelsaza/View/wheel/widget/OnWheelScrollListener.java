/*
 * Callbacks for the start and the end of a wheel's scrolling.
 */
package com.pelsaza.View.wheel.widget;

public interface OnWheelScrollListener {
	/**
	 * 滚动开始时调用
	 * @param wheel
     */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
