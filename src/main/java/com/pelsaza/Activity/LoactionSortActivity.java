package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 选择城市
 */
public class LoactionSortActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loaction_sort);
		((TextView) findViewById(R.id.title)).setText("选择城市");
	}

	public void Backclick(View v) {
		finish();
	}
}
