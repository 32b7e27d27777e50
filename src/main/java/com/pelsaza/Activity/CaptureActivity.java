package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 扫一扫
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.title)).setText("扫一扫");
	}

	public void Backclick(View v) {
		finish();
	}
}
