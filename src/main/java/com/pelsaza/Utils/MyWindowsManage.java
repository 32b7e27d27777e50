/*
 * Returns the display width in pixels from the context's resources.
 */
package com.pelsaza.Utils;

import android.content.Context;

public class MyWindowsManage {
	/**
	 * 屏幕宽度（像素）
	 */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
