package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 个人资料
 */
public class UserDataActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_data);
		((TextView) findViewById(R.id.title)).setText("个人资料");
	}

	public void Backclick(View v) {
		finish();
	}
}
