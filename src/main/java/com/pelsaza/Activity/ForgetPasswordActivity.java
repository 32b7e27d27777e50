/*
 * Runs the first step of password recovery. The user enters a phone number, and this screen makes
 * a six-digit code itself and posts both to the server's "user/sms" method. Later it compares the
 * typed code with the one it made before opening the reset screen. The getCode click validates and
 * stores the number, fills the mobile and code fields and calls getData, whose listener restarts
 * the countdown or re-enables the button. The number is also saved under "username" in shared
 * preferences, where the reset screen reads it back.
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

//忘记密码第一步 验证身份界面
public class ForgetPasswordActivity extends Activity {
	private EditText mobileEdit;//手机号码输入框
	private EditText codeEdit;//验证码输入框
	private RockonTimeTextView getCode;//验证码获取按钮
	private TextView submitTv;//成功后提交按钮
	/**
	 * Set only when a code is requested; submit compares the current input against it, so editing
	 * the number after requesting forces a new request.
	 */
	private String mobile;//手机号码
	/**
	 * Replaced on every code request, so only the most recently sent code will match on submit.
	 */
	private String code;//系统验证码

	/**
	 * Counts timeout retries left; initData sets it to 3, and each retry after a socket timeout
	 * takes one off.
	 */
	private int retries ;
	/**
	 * Replaced on every showDialog call, so closeDialog only acts on the newest dialog.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_forget_password);
		initView();
		initData();
		initListener();
	}

	private void initView(){
		((TextView)findViewById(R.id.title)).setText("身份验证");
		mobileEdit = (EditText)findViewById(R.id.my_setmobile_mobile);
		codeEdit = (EditText)findViewById(R.id.my_setmobile_codeEdit);
		getCode = (RockonTimeTextView)findViewById(R.id.my_setmobile_getCode);
		submitTv = (TextView)findViewById(R.id.my_setmobile_isOk);
	}

	private void initListener(){
		submitTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mobileEdit.getText().toString().equals(mobile)){
					// Only reached when the number still matches the one stored at request time;
					// the typed text must equal the six digits exactly as strings.
					if(code.equals(codeEdit.getText().toString())) {
						startActivity(new Intent(ForgetPasswordActivity.this,ForgetPasswordTwoActivity.class));
						finish();
					}
					else{
						Toast.makeText(ForgetPasswordActivity.this,"验证码错误，请重新输入",Toast.LENGTH_SHORT).show();
					}

				} else{
					Toast.makeText(ForgetPasswordActivity.this,"手机号发生改变请重新获取验证码",Toast.LENGTH_SHORT).show();
					// Lets the user request a new code for the changed number.
					getCode.setClickable(true);
				}
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mobileEdit.getText() == null) {
					Toast.makeText(ForgetPasswordActivity.this,"请输入手机号码",Toast.LENGTH_SHORT).show();
				} else if(!isMobileNO(mobileEdit.getText().toString())){
					Toast.makeText(ForgetPasswordActivity.this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
				}else{
					// Disabled until the SMS reply or error arrives, so repeated taps do not send
					// more requests.
					getCode.setClickable(false);
					mobile = mobileEdit.getText().toString();
					// Saved under "username" before the server answers, so the second step can
					// read the number back.
					MyApplication.getInstance().shared_edit.putString("username", mobile).commit();
					code = randomcode();
					getData("user/sms");
				}
			}
		});
	}

	private void initData(){
		retries = 3;
	}

	/**
	 * 发送网络请求
	 * @param method
	 */
	public void getData(String method) {
		showDialog();
		MyApplication.getInstance().shared.getString("key","");
		//创建一个hashmap用存放post送出的参数
		HashMap<String,String> map = new HashMap<>();
		// Only the SMS method fills the map; any other method name sends an empty map.
		if("user/sms".equals(method)){
			map.put("method","user/sms");
			map.put("mobile",mobile);
			map.put("text",code);
		}
		//创建一个监听
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				closeDialog();
				if("user/updateStorePwd".equals(reques)){
					if(json.getInt("error") == 0 ){
						//修改密码成功后需要跳转的界面
						Toast.makeText(ForgetPasswordActivity.this,json.getString("success"),Toast.LENGTH_SHORT).show();
						//设置点击确定后向上级界面传递的数据
						Intent intent = new Intent();
						intent.putExtra("result",200);
						intent.putExtra("mobile",mobile);
						setResult(200);
						finish();
					}else{
						Toast.makeText(ForgetPasswordActivity.this,json.getString("error_desc"),Toast.LENGTH_SHORT).show();
					}
				}
				else if("user/sms".equals(reques)){
					if(json.getInt("error") == 0 ){
						// A successful send starts the button's countdown from 60 and makes it
						// clickable again.
						getCode.setTimeStart(60);
						getCode.setClickable(true);
					}else{
						Toast.makeText(ForgetPasswordActivity.this,json.getString("error_desc"),Toast.LENGTH_LONG).show();
						getCode.setClickable(true);
					}
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				Log.i("TAG", "请求失败");
				if("user/updateStorePwd".equals(reques)){
					//处理请求超时的问题
					if (error.startsWith("java.net.SocketTimeoutException")) {
						if (retries != 0) {
							// Each retry calls getData again, which shows a new dialog and sends a
							// fresh request; starting from 3, this allows three retries (3→2→1→0)
							// before the timeout message.
							getData("user/updateStorePwd");
							--retries;
						} else {
							closeDialog();
							Toast.makeText(ForgetPasswordActivity.this,"请求超时，请重试",Toast.LENGTH_SHORT).show();
						}
					}
				}
				else if("user/sms".equals(reques)){
					closeDialog();
					getCode.setClickable(true);
					Toast.makeText(ForgetPasswordActivity.this,"获取失败，请重新获取",Toast.LENGTH_SHORT).show();
				}
			}
		};
		//调用HttpUtil请求网络
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
	}

	/**
	 * 判定手机号码格式
	 *
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		//手机号码正则表达式
		String telRegex = "[1][3578]\\d{9}";

		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			// matches must cover the whole string: eleven digits, a 1 and then 3, 5, 7 or 8, so
			// "13812345678" passes while "12812345678" or a ten-digit number fails.
			return mobiles.matches(telRegex);
		}
	}

	/**
	 * Appends six nextInt(10) results as text, so leading zeros are kept, e.g. "047193", and the
	 * result is always six characters long.
	 */
	public String randomcode(){
		String rand="";
		for(int i=0;i<6;i++){
			rand+=new SecureRandom().nextInt(10);
		}
		return rand;
	}

	/**
	 * 显示进度框
	 */
	private void showDialog() {
		dialog = new ProgressDialog(ForgetPasswordActivity.this);
		dialog.setMessage("正在操作请稍候");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * 关闭进度框
	 */
	private void closeDialog() {
		// Does nothing if showDialog has not run or the dialog is already dismissed.
		if (dialog != null)
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
	}
	/**
	 * 点击回到上一个界面
	 */
	public void Backclick(View v){
		finish();
	}

}
