/*
 * Lets the user change the login password, or set or change the payment password, depending on the
 * "type" extra. onCreate runs initIntent, then initView and initResource. Both of those branch on
 * the type and hasPass fields that initIntent fills, so that order matters. onClick first checks
 * the new password and its confirmation on the device. It then posts either user/editpass or
 * user/setPayPass with the stored session key and shows the server's message in a toast.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.HttpUtil.RequestListener;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChange extends Activity implements OnClickListener {
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	private Button button;
	private String password;
	private String newpassword;
	private String twoPassWord;

	private String key;
	private TextView title;
	/**
	 * 0 means login password and 1 means payment password; a missing or any other "type" extra
	 * gives 0.
	 */
	private int type;
	/**
	 * Only read when type is 1. It defaults to true when the extra is absent, so the screen then
	 * shows the change-payment-password form.
	 */
	private boolean hasPass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_password_change);
		// Must run before initView and initResource, since both of them branch on type and
		// hasPass.
		initIntent();
		initView();
		initResource();
	}

	private void initIntent() {
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("payPass")) {
				type = 1;
				hasPass = getIntent().getBooleanExtra("hasPass", true);
			} else
				type = 0;

		} else
			type = 0;
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		editText1 = (EditText) findViewById(R.id.editText1);
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		button = (Button) findViewById(R.id.textView45);
		button.setOnClickListener(this);
		RelativeLayout oldLayout = (RelativeLayout) findViewById(R.id.passChange_old_editLayout);
		// When a payment password is being set for the first time, the old-password row is hidden,
		// so editText1 stays empty and an empty old_pwd is sent.
		if (type == 1) {
			if (!hasPass) {
				oldLayout.setVisibility(View.GONE);

			} else {
				editText1.setHint("原支付密码,未曾设置则不填");
			}
		}
	}

	private void initResource() {
		// Default title for the login-password case; the branches below overwrite it for the two
		// payment-password cases.
		title.setText("修改登入密码");
		if (type == 1) {
			if (!hasPass) {
				title.setText("设置支付密码");
			} else {
				title.setText("修改支付密码");
			}
		}
		password = editText1.getText().toString();
		newpassword = editText2.getText().toString();
		twoPassWord =editText3.getText().toString();
	}

	public void Backclick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The fields are read again on each click, because the values read at creation are the
		// still-empty inputs.
		password = editText1.getText().toString();
		newpassword = editText2.getText().toString();
		twoPassWord =editText3.getText().toString();
		// Checks run in order and stop at the first failure: empty new password, fewer than 6
		// characters, empty confirmation, then mismatch. For example, "12345" fails the length
		// check before the confirmation is looked at.
		if (newpassword == null || newpassword.isEmpty())// 如果密码为空
		{
			Toast.makeText(PasswordChange.this, "请输入密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (newpassword.length() < 6) {
			Toast.makeText(PasswordChange.this, "密码长度至少为6位", Toast.LENGTH_LONG).show();
			return;
		}
		if (twoPassWord == null || twoPassWord.isEmpty()) { // 确认密码为空
			Toast.makeText(PasswordChange.this, "请确认密码", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!twoPassWord.equals(newpassword)) {
			Toast.makeText(PasswordChange.this, "两次输入的密码不一致，请重新输入", Toast.LENGTH_LONG).show();
			// On a mismatch both new-password fields are cleared so they are typed again together,
			// while the old password is kept.
			editText2.setText("");
			editText3.setText("");
			return;
		}
		// The session key saved at login; an empty string is sent if none is stored.
		key = MyApplication.getInstance().shared.getString("key", "");
		if(type == 0){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("method", "user/editpass");
			map.put("key", key);
			map.put("password", password);
			map.put("newpassword", newpassword);
			RequestListener listener = new RequestListener() {
	
				@Override
				public void RequestSuccess(String reques, JSONObject json) throws JSONException {
					com.pelsaza.Utils.Log.i("zk", "reques=" + reques + "==json=" + json.toString());
					// Here error is compared as a string, so "0" means success: the success text
					// is shown and the screen closes.
					if (json.getString("error").equals("0")) {
						Toast.makeText(getApplicationContext(), json.getString("success"), Toast.LENGTH_SHORT).show();
						PasswordChange.this.finish();
					} else {
						Toast.makeText(getApplicationContext(), json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					}
				}
	
				@Override
				public void RequestError(String reques, String error) {
					com.pelsaza.Utils.Log.i("TAG", "请求失败");
				}
			};
			new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
		}else if(type == 1){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("method", "user/setPayPass");
			map.put("key", key);
			map.put("old_pwd", password);
			map.put("pay_pwd", newpassword);
			RequestListener listener = new RequestListener() {
	
				@Override
				public void RequestSuccess(String reques, JSONObject json) throws JSONException {
					com.pelsaza.Utils.Log.i("zk", "reques=" + reques + "==json=" + json.toString());
					// Unlike the login-password branch, error is read as an int here.
					int error = json.getInt("error");
					if (error == 0) {
						Toast.makeText(getApplicationContext(), json.getString("success"), Toast.LENGTH_LONG).show();
						com.pelsaza.Utils.Log.v("zk", "type="+type+"hassPass="+hasPass);
						editText1.setText("");
						editText2.setText("");
						// Result code 200 tells the caller that a payment password was newly set;
						// when one already existed, the screen closes without setting a result.
						if(!hasPass){
							setResult(200);
							finish();
						}else
							finish();
					} else {
						Toast.makeText(getApplicationContext(), json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					}
				}
	
				@Override
				public void RequestError(String reques, String error) {
					com.pelsaza.Utils.Log.i("TAG", "请求失败");
				}
			};
			new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
		
		}
	}
}
