package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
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
 * 评价
 */
public class CommentActivity extends Activity {
	private RatingBar ratingBar;
	private EditText content;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		((TextView) findViewById(R.id.title)).setText("评价");
		order_id = getIntent().getStringExtra("order_id");
		ratingBar = (RatingBar) findViewById(R.id.comment_star);
		content = (EditText) findViewById(R.id.comment_content);
		findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPost();
			}
		});
	}

	//提交评价
	private void requestPost() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "order/addEval");
		map.put("key", MyApplication.getInstance().shared.getString("key", ""));
		map.put("order_id", order_id);
		map.put("star", (int) ratingBar.getRating() + "");
		map.put("content", content.getText().toString());
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				if (json.getInt("error") == 0) {
					Toast.makeText(CommentActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
					//订单列表刷新
					sendBroadcast(new Intent("com.pelsaza.UserIndentAdapter"));
					finish();
				} else {
					Toast.makeText(CommentActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				Toast.makeText(CommentActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
