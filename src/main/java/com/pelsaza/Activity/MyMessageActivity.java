/*
 * Loads the user's messages from the server with the stored key and shows them in a list. It posts
 * "user/getMessage"; when the reply has error "0" and a totalPage other than "0", the whole reply
 * is parsed with Gson into MyMessageEntity and its success datas go to a MyMessageAdapter. A
 * totalPage of "0" shows a "no messages" toast, any other error code shows an "error" toast, and a
 * failed request is only logged.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Adapter.MyMessageAdapter;
import com.pelsaza.Entity.MyMessageEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的消息
 * 
 */
public class MyMessageActivity extends Activity {

	private TextView title;
	private ListView lv;

	/**
	 * Rows from the parsed reply; set only when the server returns at least one page, and handed
	 * straight to the adapter.
	 */
	private List<MyMessageEntity.SuccessEntity.DatasEntity> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_message);
		initView();
		initResource();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.listView7);
	}

	private void initResource() {
		title.setText("我的消息");
		String key = MyApplication.getInstance().shared.getString("key", "");
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("method", "user/getMessage");
		hm.put("key", key);

		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String reques,
					JSONObject json) throws JSONException {
				Log.i("TAG", "======请求成功进入了");
				// The error code is compared as a string, so only an exact "0" counts as success;
				// a reply without "error" throws JSONException out of this callback.
				if (json.getString("error").equals("0")) {

					// An exact "0" page count means there is nothing to show, so the list keeps no
					// adapter.
					if (json.getJSONObject("success")
							.getString("totalPage").equals("0")) {
						Toast.makeText(
								getApplicationContext(),
								"目前没有信息，请稍后重试~"
								, Toast.LENGTH_SHORT)
								.show();
					} else {
						Gson gson = new Gson();
						// The whole reply is parsed, not just "success", because the entity
						// mirrors the top-level shape with success.datas inside it.
						MyMessageEntity entity = gson.fromJson(
								json.toString(),
								MyMessageEntity.class);
						datas = entity.getSuccess().getDatas();
						Log.i("TAG", "entity-----"
								+ datas.toString());
						MyMessageAdapter adapter = new MyMessageAdapter(
								MyMessageActivity.this, datas);
						lv.setAdapter(adapter);
					}

				} else {
					Toast.makeText(getApplicationContext(), "error",
							Toast.LENGTH_SHORT).show();

				}
			}

			@Override
			public void RequestError(String reques, String error) {
				Log.i("TAG", "请求失败");
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, hm,
				listener);
	}

	public void Backclick(View view) {
		finish();
	}
}
