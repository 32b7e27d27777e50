/*
 * Registers a user by mobile number with a six-digit code, then logs them in. Tapping verifycode
 * makes a random code on the device and sends it with the number to user/sendCode2. On success it
 * starts the button's countdown. Tapping register compares the typed code with that stored code
 * before posting user/register. On success, jumpUserHome posts user/login, saves the returned key,
 * type and username, and opens MainActivity. The other buttons open LoginActivity,
 * HairstylistRegisterActivity or HairdresserRegisterActivity.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.pelsaza.View.RockonTimeTextView;

import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegisterActivity extends Activity  implements OnClickListener {
	private TextView title;
	private CircleImageView circleimageview;
	private EditText editText;
	private EditText editText1;

	private RockonTimeTextView verifycode;
	private TextView register;
	private TextView login;
	private TextView hairstylist;
	private TextView hairdresser;
	/**
	 * The code made by the last verifycode tap; it stays null until the first tap.
	 */
	private String randomcode;
	/**
	 * Taken at the verifycode tap, not at register, so editing the number field afterwards does
	 * not change what register and login send.
	 */
	private String mobile;
	private String user;
	private String randomcode1;
	private RelativeLayout title_bg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registeractivity);
		initView();
	}
	
	private void initView(){
		//标题栏
		title = (TextView) findViewById(R.id.title);//用于显示标题的文本框
		title.setText("注册");
		title_bg = (RelativeLayout) findViewById(R.id.title_bg);
		title_bg.setBackgroundColor(Color.BLACK);
		circleimageview = (CircleImageView) findViewById(R.id.circleimageview);
		editText = (EditText) findViewById(R.id.editText);
		editText1 = (EditText) findViewById(R.id.editText1);
		verifycode = (RockonTimeTextView) findViewById(R.id.verifycode);
		register = (TextView) findViewById(R.id.register);
		login = (TextView) findViewById(R.id.login);
		hairstylist = (TextView) findViewById(R.id.hairstylist);
		hairdresser = (TextView) findViewById(R.id.hairdresser);
		verifycode.setOnClickListener(this);
		register.setOnClickListener(this);
		login.setOnClickListener(this);
		hairstylist.setOnClickListener(this);
		hairdresser.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verifycode://获取验证码点击事件！
			// The button is disabled while the request runs. The cancel, error, success and
			// invalid-number paths turn it back on, but a JSONException in onSuccess leaves it
			// disabled.
			verifycode.setClickable(false);
			mobile = editText.getText().toString().trim();// 手机号	
			//生成随机验证码
			randomcode=randomcode();
			if (isMobile(mobile)) {// 判断是否是手机号码
				Log.v("zk", "ismobile");

				RequestParams requestParams=new RequestParams(Constants.SERVICE);
				requestParams.addBodyParameter("mobile", mobile);
				requestParams.addBodyParameter("method", "user/sendCode2");
				requestParams.addBodyParameter("text",randomcode);
				x.http().post(requestParams, new CommonCallback<JSONObject>() {
					@Override
					public void onCancelled(CancelledException cex) {
						Log.v("zk", "验证码获取取消");
						verifycode.setClickable(true);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.v("zk", "验证码获取错误");
						verifycode.setClickable(true);
					}

					@Override
					public void onFinished() {
						Log.v("zk","验证码获取完成");
					}

					@Override
					public void onSuccess(JSONObject result) {
						Log.v("zk", "验证码获取成功:="+ result.toString());
						try {
							if (0 == result.getInt("error")) {
								// Only an error value of 0 starts the countdown, passing 60 to the
								// custom view.
								verifycode.setTimeStart(60);
								verifycode.setClickable(true);
							} else {
								Toast.makeText(RegisterActivity.this,result.getString("error_desc"), Toast.LENGTH_SHORT).show();
								verifycode.setClickable(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Toast.makeText(getApplicationContext(), "请输入正确手机号码！",Toast.LENGTH_SHORT).show();
				verifycode.setClickable(true);
			}
			
			break;
		case R.id.register://注册按钮点击事件	


			String code = editText1.getText().toString().trim();
			// If verifycode was never tapped, randomcode is null and equals returns false, so the
			// wrong-code toast is shown; an empty field gives the same result.
			if(code.equals(randomcode)){

				RequestParams registers = new RequestParams(Constants.SERVICE);
				registers.addBodyParameter("method", "user/register");
				registers.addBodyParameter("mobile", mobile);
				// The request carries only the mobile number and type "1"; the code itself is
				// checked on the device, above.
				registers.addBodyParameter("type", "1");
				x.http().post(registers, new CommonCallback<JSONObject>() {
					@Override
					public void onCancelled(CancelledException cex) {
						Log.v("zk", "注册确定点击取消");
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						Log.v("zk", "注册确定点击失败");
					}

					@Override
					public void onFinished() {
						Log.v("zk", "注册确定点击完成");
					}

					@Override
					public void onSuccess(JSONObject result) {
						Log.v("zk", "注册确定点击请求结果=="+ result.toString());
						try {
							// When error is 0, the user is logged in right away through
							// jumpUserHome.
							if (result.getInt("error") == 0) {
								Toast.makeText(getApplicationContext(), "恭喜您，已注册成功！",Toast.LENGTH_SHORT).show();
								jumpUserHome();

							}else{
								//注册失败
								Toast.makeText(getApplicationContext(), "注册失败" + result.getString("error_desc"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			}else{
				Toast.makeText(getApplicationContext(), "验证码不正确", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.login: //已有账户点击登录事件
			Intent intent_login = new Intent(RegisterActivity.this,LoginActivity.class);
			startActivity(intent_login);
			break;
		case R.id.hairstylist: //成为造型师点击注册事件
			Intent intent_hairstylist = new Intent(RegisterActivity.this,HairstylistRegisterActivity.class);
			startActivity(intent_hairstylist);
			break;

		case R.id.hairdresser: //理发师注册点击事件
			Intent intent_hairdresser = new Intent(RegisterActivity.this,HairdresserRegisterActivity.class);
			startActivity(intent_hairdresser);
			break;
		default:
			break;
		}
	}

	/**
	 * 生成6位数的随机验证码
	 */
	public String randomcode(){
		String code="";
		for(int i=0;i<6;i++){
			code=code+new SecureRandom().nextInt(10);
		}
		return code;		
	}
	
	/**
	 * 验证是否是手机号码
	 */
	public static boolean isMobile(String str) {  
	    Pattern p = null;  
	    Matcher m = null;  
	    boolean b = false;  
	    // matches() requires the whole string to fit a 1 followed by exactly ten digits. So
	    // "13812345678" passes, while "1381234567" or "+8613812345678" fail. The caller has
	    // already trimmed the input.
	    p = Pattern.compile("1[0-9]{10}"); // 验证手机号
	    m = p.matcher(str);
	    b = m.matches();  
	    return b;  
	}  
	
	public void Backclick(View v){
		finish();
	}
	
	
	/**
	 * Logs in with the mobile number and type "1" only; no password is sent.
	 */
	public void jumpUserHome() {
		RequestParams registers = new RequestParams(Constants.SERVICE);
		registers.addBodyParameter("method", "user/login");
		registers.addBodyParameter("username", mobile);
		registers.addBodyParameter("type", "1");
		Log.i("TAG","-------------"+registers);

		x.http().post(registers, new CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.i("ACTIVITY_TAG",ex.toString());
				Toast.makeText(RegisterActivity.this, "网络异常，请您稍",Toast.LENGTH_SHORT).show();


			}

			@Override
			public void onFinished() {

			}

			@Override
			public void onSuccess(JSONObject json) {
				Log.v("zk", "登录：json="+ json.toString());
				try {
					// The response must hold a "success" object containing "key" and "type". If
					// either is missing, the JSONException is only printed and this screen stays
					// open.
					JSONObject jsonObject = json.getJSONObject("success");
					String key = jsonObject.getString("key");
					String type = jsonObject.getString("type");
					// The preferences are written with commit, which saves them at once, before
					// MainActivity starts and this screen finishes.
					MyApplication.getInstance().shared_edit.putString("key", key).putString("type", type).putString("username",mobile).commit();
					Constants.userkey = key;
					Intent jumpIntent = new Intent(RegisterActivity.this, MainActivity.class);
					RegisterActivity.this.startActivity(jumpIntent);
					RegisterActivity.this.finish();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
