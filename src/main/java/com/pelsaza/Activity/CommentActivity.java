package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 评价
 */
public class CommentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		((TextView) findViewById(R.id.title)).setText("评价");
	}

	public void Backclick(View v) {
		finish();
	}
}
