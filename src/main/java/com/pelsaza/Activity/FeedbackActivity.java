/*
 * Sends free-text feedback through the shared HttpUtil POST with the stored login key, and closes
 * the screen when the server reports success.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends Activity implements View.OnClickListener {
	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		((TextView) findViewById(R.id.title)).setText("意见反馈");
		// The title bar's right-hand slot is reused as the submit button, and this activity is its
		// click listener.
		TextView submit = (TextView) findViewById(R.id.right);
		submit.setVisibility(View.VISIBLE);
		submit.setText("提交");
		submit.setOnClickListener(this);
		content = (EditText) findViewById(R.id.feedback_content);
	}

	@Override
	public void onClick(View v) {
		// Trimming first means input made only of spaces or newlines counts as empty and is
		// rejected before any request is made.
		String text = content.getText().toString().trim();
		if (text.isEmpty()) {
			Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("method", "user/feedback");
		// An absent key is sent as an empty string; the server decides whether that is accepted.
		map.put("key", MyApplication.getInstance().shared.getString("key", ""));
		map.put("content", text);
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				// error 0 means accepted; otherwise the server's error_desc is shown and the text
				// is kept for another try.
				if (json.getInt("error") == 0) {
					Toast.makeText(FeedbackActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(FeedbackActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				Toast.makeText(FeedbackActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
