/*
 * Lets the user file an after-sales complaint for the order passed in as the order_id extra. On
 * open, requestPost loads the reason list from index/getCompainReason into the spinner. The submit
 * button posts order/applyComplain with the key, order id, chosen reason and text. One listener
 * tells the two replies apart by the method name that HttpUtil hands back. After a successful
 * submit it broadcasts so the order list refreshes, sets result 200 and closes.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请售后
 */
public class UserRefundActivity extends Activity {
	private Spinner reasonSp;
	private EditText content;
	private String order_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_refund);
		((TextView) findViewById(R.id.title)).setText("申请售后");
		// Null if the extra is missing, and HttpUtil then leaves order_id out of the body because
		// it skips null values.
		order_id = getIntent().getStringExtra("order_id");
		reasonSp = (Spinner) findViewById(R.id.refund_reason);
		content = (EditText) findViewById(R.id.refund_content);
		findViewById(R.id.refund_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPost("order/applyComplain");
			}
		});
		// Runs at once. Submitting before the reasons arrive sends an empty reason, because the
		// spinner has no adapter yet.
		requestPost("index/getCompainReason");
	}

	private void requestPost(String method) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", method);
		//提交售后申请
		if ("order/applyComplain".equals(method)) {
			map.put("key", MyApplication.getInstance().shared.getString("key", ""));
			map.put("order_id", order_id);
			map.put("reason", reasonSp.getSelectedItem() == null ? "" : reasonSp.getSelectedItem().toString());
			map.put("content", content.getText().toString());
		}
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				if (json.getInt("error") != 0) {
					Toast.makeText(UserRefundActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
				} else if ("index/getCompainReason".equals(reques)) {
					//售后原因
					JSONArray array = json.getJSONArray("success");
					// "success" is a JSON array of plain strings, copied in order into the spinner
					// items.
					List<String> reasons = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						reasons.add(array.getString(i));
					}
					reasonSp.setAdapter(new ArrayAdapter<String>(UserRefundActivity.this, R.layout.support_simple_spinner_dropdown_item, reasons));
				} else {
					Toast.makeText(UserRefundActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
					//订单列表刷新
					sendBroadcast(new Intent("com.pelsaza.UserIndentAdapter"));
					// Result code 200 tells the calling activity that the complaint went through.
					setResult(200);
					finish();
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				Toast.makeText(UserRefundActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
