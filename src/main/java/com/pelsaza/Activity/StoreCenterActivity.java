package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 店铺中心
 */
public class StoreCenterActivity extends Activity {
	public static String store_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_center);
		((TextView) findViewById(R.id.title)).setText("店铺中心");
	}

	public void Backclick(View v) {
		finish();
	}
}
