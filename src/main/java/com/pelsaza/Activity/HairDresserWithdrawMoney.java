/*
 * Lets a hairdresser ask for a withdrawal to an Alipay account. The user key comes from shared
 * preferences, and the prefilled account and available balance come from the launching intent. On
 * submit it checks the form, shows a progress dialog and posts predeposit/pd_cash_add to the
 * service. It finishes with result 200 when the server reports error 0, or with 500 when the user
 * backs out. initResource must run before initView, because initView reads the intent values that
 * initResource stores.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HairDresserWithdrawMoney extends Activity implements View.OnClickListener {
	ImageView back;
	TextView title,submit,haveUseMoney;
	EditText moneyEdit,feedBackNumEdit,feedBackNameEdit,feedBackNamePassEdit;
	private String userkey,userType;	
	String feedBackNum,canuseMoney,submitName,submitpass,submitMoney;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hairdresser_withdrawmoney);
		initResource();
		initView();
		initListener();
	}
	
	private void initListener() {
		back.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	private void initResource() {
		// A single space is the fallback when no key is stored, so a key value is always sent.
		userkey = MyApplication.getInstance().shared.getString("key"," ");
		userType = MyApplication.getInstance().shared.getString("type"," ");
		
		Intent parentIntent = getIntent();
		feedBackNum = parentIntent.getStringExtra("feedbackNum");
		canuseMoney = parentIntent.getStringExtra("canuseMoney");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		submit = (TextView) findViewById(R.id.right);
		haveUseMoney = (TextView) findViewById(R.id.withdrawmoney_haveuserMoney);
		submit.setVisibility(View.VISIBLE);
		title.setText("提现");
		submit.setText("提交");
		moneyEdit = (EditText) findViewById(R.id.withdrawmoney_moneyedit);
		feedBackNumEdit = (EditText) findViewById(R.id.withdrawmoney_feedbackNum);
		feedBackNameEdit= (EditText) findViewById(R.id.withdrawmoney_feedbackName);
		feedBackNamePassEdit= (EditText) findViewById(R.id.withdrawmoney_feedbackpassWord);
		// Type "1", which is also the fallback, asks for the payment password; any other type asks
		// for the login password.
		if(MyApplication.getInstance().shared.getString("type", "1").equals("1")){
			feedBackNamePassEdit.setHint("变样账户支付密码");
		}else{
			feedBackNamePassEdit.setHint("变样账户登录密码");
		}
		// The literal text "null" counts as no value: the balance shows ￥0.0 and the account field
		// starts empty.
		if(canuseMoney.equals("null")){
			haveUseMoney.setText("￥0.0");
		}else{
			haveUseMoney.setText("￥" +canuseMoney);
		}
		if(feedBackNum.equals("null")){
			feedBackNumEdit.setText("");
		}else{
			feedBackNumEdit.setText(feedBackNum);
		}
		
		
		
	}
	private void requestPost(String method) {
		// 请求参数的存放
		HashMap<String, String> map = new HashMap<String, String>();
		if ("predeposit/pd_cash_add".equals(method)){
			map.put("method", method);
			map.put("key", userkey);
			map.put("pdc_amount", submitMoney);
			map.put("pdc_bank_name", "支付宝");
			// feedBackNum has just been reassigned in onClick from the edit field, so the typed
			// account is sent, not the one from the intent.
			map.put("pdc_bank_no", feedBackNum);
			map.put("pdc_bank_user", submitName);
			map.put("password", submitpass);
		}
		// only parameter names are logged, the values hold the user key and password
		Log.e("zk", "Map==" + map.keySet().toString());
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				// The dialog is dismissed before the result is checked, so it closes on success
				// and on a server-side refusal alike.
				closeDialog();
				Log.v("zk","HairDresserWithdrawMoney:allJson="+json.toString());
				if ("predeposit/pd_cash_add".equals(reques)) {
					if(json.getInt("error")==0){
						Toast.makeText(HairDresserWithdrawMoney.this, "提现请求已成功提交!",Toast.LENGTH_SHORT).show();
						HairDresserWithdrawMoney.this.setResult(200);
						finish();	
					}else{
						Toast.makeText(HairDresserWithdrawMoney.this, "提交失败:"+json.getString("error_desc"),Toast.LENGTH_SHORT).show();
					}	
					}
			}
			@Override
			public void RequestError(String reques, String error) {
				closeDialog();
				Log.v("zk", "HairDresserWithdrawMoney: 请求错误");
				Toast.makeText(HairDresserWithdrawMoney.this, getString(R.string.serviceErrorToast),Toast.LENGTH_SHORT).show();
			}
		};
		new HttpUtil(HairDresserWithdrawMoney.this).HttpUrlConnectionPOST(
				Constants.SERVICE, map, listener);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right://提交
			// The dialog shows before validation, so the failure branch below must close it again.
			showDialog();
			
			// These fields must be assigned before requestPost, which reads them to build the
			// request.
			submitMoney =  moneyEdit.getText().toString();
			feedBackNum = feedBackNumEdit.getText().toString();
			submitName = feedBackNameEdit.getText().toString();
			submitpass = feedBackNamePassEdit.getText().toString();
			// The amount is sent as typed; only the account, name and password are checked here.
			if (!isCode(feedBackNum) || !isName(submitName) || !isPass(submitpass)) {
				closeDialog();
				Toast.makeText(this, "请正确填写支付宝帐号、真实姓名和密码", Toast.LENGTH_SHORT).show();
				break;
			}
			requestPost("predeposit/pd_cash_add");

			break;
		case R.id.back:
			HairDresserWithdrawMoney.this.setResult(500);
			finish();
			break;
		default:
			break;
		}
	}


	public boolean isCode(String string) {
		String regex = "[0-9A-Za-z@.]+";
		return TextUtils.isEmpty(string) ? false : string.matches(regex);
	}
	
	public boolean isName(String string) {
		// Every character must be in the CJK ideograph range, so a name with any Latin letter or
		// space fails.
		String regex = "[\\u4e00-\\u9fa5]+";
		return TextUtils.isEmpty(string) ? false : string.matches(regex);
	}
	public boolean isPass(String string) {
		// The inverse of isName: "abc123" passes, but a single CJK ideograph anywhere fails.
		String regex = "[^\\u4e00-\\u9fa5]+";
		return TextUtils.isEmpty(string) ? false : string.matches(regex);
	}
	private void showDialog() {
		// A new dialog is made on each call and replaces the previous reference.
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在操作请稍候");
		// Touches outside do not dismiss it, though the back key still can.
		dialog.setCanceledOnTouchOutside(false );
		dialog.show();
	}
    private void closeDialog() {
    	
		// The null check covers a dialog that was never shown, and isShowing skips one that is
		// already dismissed.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
		}
}
