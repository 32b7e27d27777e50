/*
 * Shows a toast for a caller-chosen number of milliseconds by starting a long toast and cancelling
 * it later on the main thread's looper.
 */
package com.pelsaza.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
	/**
	 * 显示 time 毫秒的提示
	 */
	public static void showToast(Context context, String text, int time) {
		final Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.show();
		// Cancelling can only shorten the toast, so a time longer than LENGTH_LONG's own duration
		// does not keep it up longer.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, time);
	}
}
