/*
 * Shows the user's share count and opens the share screen from the title bar. initResource reads
 * the stored key and type, then requestPost asks the server's "user/getInitInfo" method for the
 * count. This runs once during onCreate and again on every onResume, so the number refreshes after
 * returning from the share screen. A reply puts the count on screen and caches it under
 * "sharecount"; a "user/sharing" reply reporting success triggers another count request.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeActivity extends Activity {
	private TextView title;
	private TextView share;
	private String userkey;
	private String userType;
	private TextView shareNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_generalize);
		initView();
		// Must follow initView, because it sets text on the views found there.
		initResource();
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestPost("user/getInitInfo");
	}

	private void initListener() {
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GeneralizeActivity.this, MyShareActivity.class));
			}
		});
	}

	private void initResource() {
		// A single space is the fallback when nothing is stored, and it is sent to the server
		// unchanged.
		userkey = MyApplication.getInstance().shared.getString("key", " ");
		userType = MyApplication.getInstance().shared.getString("type", " ");
		title.setText("推广");
		share.setText("分享");

		requestPost("user/getInitInfo");
	}

	private void requestPost(String method) {
		HashMap<String, String> map = new HashMap<>();
		if ("user/getInitInfo".equals(method)) {
			map.put("method", method);
			map.put("type", userType);
			map.put("key", userkey);
		} else if ("user/sharing".equals(method)) {
			map.put("method", method);
			map.put("key", userkey);
		}
		//创建一个监听
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				if ("user/getInitInfo".equals(reques)) {
					if (json.getJSONObject("success").getString("sharing_num") != null) {
						String sharecount = json.getJSONObject("success").getString("sharing_num");
						shareNum.setText(sharecount);
						// Caches the latest count in preferences so the other branch can show it.
						MyApplication.getInstance().shared_edit.putString("sharecount",sharecount).commit();
					}else{
						shareNum.setText(MyApplication.getInstance().shared.getString("sharecount","00"));
					}
				} else if ("user/sharing".equals(reques)) {
					// The refresh depends on the server returning exactly this success text.
					if (json.getString("success").equals("分享成功")) {
						requestPost("user/getInitInfo");
					}
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				// Any failure, for either method, shows the same service error toast.
				Toast.makeText(GeneralizeActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		share = (TextView) findViewById(R.id.right);
		// The title bar's right-hand view is reused as the share button and made visible here.
		share.setVisibility(View.VISIBLE);
		shareNum = (TextView) findViewById(R.id.textView51);
	}

	public void Backclick(View v) {
		finish();
	}
}
