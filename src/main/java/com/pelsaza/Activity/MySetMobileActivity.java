/*
 * Binds a mobile number to an account signed in through a third party, whose openid and lg_type
 * come from the intent. Tapping the code button checks the number, makes a six-digit code on the
 * device and posts it with "user/sendCode" so the server sends it to that number. Submitting
 * checks that the number is still the one the code went to and that the typed code matches, then
 * posts "user/bdNumber"; on success the returned key, username and type "1" are saved and
 * MainActivity is started on a fresh task. A bind that times out is sent again up to
 * timeoutRetries times.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.RockonTimeTextView;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MySetMobileActivity extends Activity {
	private EditText mobileEdit;
	private EditText codeEdit;
	private RockonTimeTextView getCode;
	private TextView submitTv;
	private String code;
	private String openid;//第三方登录信息获取id
	private String lgType;//第三方登录信息获取类型
	/**
	 * Number of times a timed-out bind request is resent; set to 3 in initData and counted down in
	 * RequestError.
	 */
	private int timeoutRetries;
	private ProgressDialog dialog;//圈圈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_setmobile);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		 submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				  // mobile holds the number the code was sent to, so editing the field after
				  // asking for a code forces a new code.
				  if(mobileEdit.getText().toString().equals(mobile)){//判断手机号是否相等    	
				    	if(code.equals(codeEdit.getText().toString())){//判断验证码
				    		getData("user/bdNumber");
				    	}else{
				    		Toast.makeText(MySetMobileActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
				    	}
				    }else {
						Toast.makeText(MySetMobileActivity.this, "手机号发生改变请重新获取验证码", Toast.LENGTH_SHORT).show();
						// Re-enables the code button so a code can be requested for the new
						// number.
						getCode.setClickable(true);
					}
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 if(mobileEdit.getText()==null){
					  Toast.makeText(MySetMobileActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
				 }else if(!isMobileNO(mobileEdit.getText().toString())){
					 Toast.makeText(MySetMobileActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				 }else{//获取验证码                 
					 // The button stays disabled while the send request is in flight; both
					 // callbacks enable it again.
					 getCode.setClickable(false);
					 // Both fields are set before getData, which reads them into the request.
					 mobile = mobileEdit.getText().toString();//获取手机号
					 code = randomcode();//生成验证码
					 getData("user/sendCode");//获取验证码
					 Log.v("zk","已生成验证码");
				 }
			}
		});
	}

	private void initData() {
		timeoutRetries=3;
		openid=getIntent().getStringExtra("openid");
		lgType=getIntent().getStringExtra("lg_type");
		
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("绑定手机");
		mobileEdit=(EditText) findViewById(R.id.my_setmobile_mobile);
		codeEdit=(EditText) findViewById(R.id.my_setmobile_codeEdit);
		getCode=(RockonTimeTextView) findViewById(R.id.my_setmobile_getCode);
		submitTv=(TextView) findViewById(R.id.my_setmobile_isOk);
		
	}
	String mobile;
	/**
	 * Builds the POST body from the method name: bind sends the number with openid and lg_type,
	 * send-code sends the number with the generated code as "text". Any other name leaves the map
	 * empty.
	 */
	public void getData(final String method) {// 发送短信或绑定手机
		showDialog();//圈圈
		HashMap<String, String> map = new HashMap<String, String>();
		if ("user/bdNumber".equals(method)) {
			map.put("method", method);
			map.put("mobile", mobile);
			map.put("openid", openid);
			map.put("lg_type", lgType);
		}if ("user/sendCode".equals(method)) {
			map.put("method", method);
			map.put("mobile", mobile);
			map.put("text", code);
		}

		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				// The dialog is closed first in both callbacks, so each request's dialog goes away
				// whatever the outcome.
				closeDialog();//圈圈
				if ("user/bdNumber".equals(reques)) {
					if (json.getInt("error") == 0) {
						Toast.makeText(MySetMobileActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
						String key = json.getJSONObject("success").getString("key");
						MyApplication.getInstance().shared_edit.putString("username", mobile)
								.putString("key", key).commit();
						MyApplication.getInstance().shared_edit.putString("type", "1").commit();
						Constants.userkey = key;
						Intent intent = new Intent(MySetMobileActivity.this, MainActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					} else {
						Toast.makeText(MySetMobileActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					}
				} else if ("user/sendCode".equals(reques)) {
					if (json.getInt("error") == 0) {
						getCode.setTimeStart(60);// 发验证码后开始倒计时
						getCode.setClickable(true);
					}
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				closeDialog();//圈圈
				Log.i("TAG", "请求失败");
				if ("user/bdNumber".equals(reques)) {
					// Only a socket timeout on a bind is retried; other bind failures just close
					// the dialog and log. With timeoutRetries at 3, timeouts resend with 3, 2 and
					// 1 left, and the fourth timeout, at 0, shows the timeout toast.
					if (error.startsWith("java.net.SocketTimeoutException")) {
						if (timeoutRetries != 0) {
							getData("user/bdNumber");
							timeoutRetries--;
						} else {
							closeDialog();
							Toast.makeText(MySetMobileActivity.this, "请求超时，请重试", Toast.LENGTH_SHORT).show();
						}
					}
				} else if ("user/sendCode".equals(reques)) {
					// On a failed send the button is enabled again so the user can retry at once.
					getCode.setClickable(true);// 发验证码失败再点击
					Toast.makeText(MySetMobileActivity.this, "获取失败，请重新获取", Toast.LENGTH_SHORT).show();
				}
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
	}
	
	
	 public static boolean isMobileNO(String mobiles) {
		   
		    // A 1, then 3, 5, 7 or 8, then nine more digits: eleven digits in all. matches() needs
		    // the whole string to fit, so "13000000000" passes and "12000000000" or a twelve-digit
		    // string fails.
		    String telRegex = "[1][3578]\\d{9}";
		    // Null or empty input is rejected before the regex is applied.
		    if (TextUtils.isEmpty(mobiles))
		        return false;
		    else
		        return mobiles.matches(telRegex);
		    }

	/**
	 * Appends six random digits from 0 to 9 as text, so leading zeros are kept and the result is
	 * always six characters long.
	 */
	public String randomcode() {// 生成验证码
		String code = "";
		// 验证码由数字构成
		for (int i = 0; i < 6; i++)
			code += new SecureRandom().nextInt(10);
		return code;
	}
	
		/**
		 * Makes a new dialog on every call and keeps only the latest in the field, so closeDialog
		 * can dismiss only that one.
		 */
		private void showDialog() {
		/* 开启dialog */
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);//设置点击外部不消失
		dialog.show();
	  }

	private void closeDialog() {
		/* 关闭dialog */
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * Returns result code 200 with extra "result" = 100 to the activity that started this one.
	 */
	public void Backclick(View v) {
		Intent intent = new Intent();
		intent.putExtra("result", 100);
		setResult(200, intent);
		finish();
		
	}
}
