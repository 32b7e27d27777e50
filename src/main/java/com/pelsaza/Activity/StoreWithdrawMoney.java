/*
 * Form that asks the service to withdraw an account balance. The account number and the available
 * amount arrive as intent extras and are shown by initView, which is why initResource runs before
 * it. When submit is tapped, onClick reads and checks the account, payee name and password. If all
 * pass, requestPost sends a predeposit/pd_cash_add request to Constants.SERVICE. The activity
 * finishes with result 200 on confirmed success, or with 500 when the user backs out.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

public class StoreWithdrawMoney extends Activity implements View.OnClickListener{
	ImageView back;
	TextView title,submit,haveUseMoney;
	EditText moneyEdit,feedBackNumEdit,feedBackNameEdit,feedBackNamePassEdit;
	/**
	 * feedBackNum is first set from the extra and then overwritten from its edit box on submit;
	 * the submit* fields are filled in onClick just before requestPost reads them.
	 */
	String feedBackNum,canuseMoney,submitName,submitpass,submitMoney;
	private String userkey;
	private ProgressDialog dialog;
	private SharedPreferences preferences;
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
		// If no key is stored, the user key defaults to a single space.
		userkey=MyApplication.getInstance().shared.getString("key", " ");
		preferences = getApplicationContext().getSharedPreferences("paymode", MODE_PRIVATE);
		Intent parentIntent = getIntent();
		feedBackNum = parentIntent.getStringExtra ("feedbackNum");
		canuseMoney = parentIntent.getStringExtra ("canuseMoney");
	}

	private void initView() {
		back = (ImageView) findViewById (R.id.back);
		title = (TextView) findViewById (R.id.title);
		submit = (TextView) findViewById (R.id.right);
		haveUseMoney = (TextView) findViewById (R.id.withdrawmoney_haveuserMoney);
		submit.setVisibility (View.VISIBLE);
		title.setText ("提现");
		submit.setText ("提交");
		moneyEdit = (EditText) findViewById (R.id.withdrawmoney_moneyedit);
		feedBackNumEdit = (EditText) findViewById (R.id.withdrawmoney_feedbackNum);
		feedBackNameEdit = (EditText) findViewById (R.id.withdrawmoney_feedbackName);
		feedBackNamePassEdit = (EditText) findViewById (R.id.withdrawmoney_feedbackpassWord);
		// Stored type "1" asks for the payment password; any other value, including the default
		// "3" when nothing is stored, asks for the login password.
		if (MyApplication.getInstance().shared.getString("type", "3").equals("1")) {
			feedBackNamePassEdit.setHint("变样账户支付密码");
		}else {
			feedBackNamePassEdit.setHint("变样账户登录密码");
		}
		haveUseMoney.setText (canuseMoney);
		feedBackNumEdit.setText (feedBackNum);
	}
	/**
	 * Fills the parameter map only when the method is predeposit/pd_cash_add, so any other method
	 * would post an empty map.
	 */
	private void requestPost(String method) {
		HashMap<String , String> map = new HashMap<> ();
		if ("predeposit/pd_cash_add".equals(method)) {
			map.put ("method",method);
			map.put ("key",userkey);
			map.put ("pdc_amount",submitMoney);//金额
			map.put ("pdc_bank_name","支付宝");//支付宝
			map.put ("pdc_bank_no",feedBackNum);//账号
			map.put ("pdc_bank_user",submitName);//收款人
			map.put ("password",submitpass);//账户密码
			
		}
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener () {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				closeDialog();
				Log.v("zk", "StoreWithdrawMoney:allJson="+json.toString());
				if ("predeposit/pd_cash_add".equals (reques)) {
					// The has() check runs first, so getString is called only when the key exists.
					// Success is recognised only when the value equals the exact confirmation
					// text; any other value shows the failure toast.
					if (json.has ("success") && (json.getString("success")!= null)&json.getString ("success").equals("提现申请成功")) {
						Toast.makeText(StoreWithdrawMoney.this, "提现请求已成功提交!", Toast.LENGTH_SHORT).show();
						// The caller can tell a completed submission (200) from leaving via back
						// (500).
						setResult(200);
						finish();
					}else {
						Toast.makeText(StoreWithdrawMoney.this, "提交失败，请检查资料，再试试看", Toast.LENGTH_SHORT).show();
					}
				}
				
			}

			@Override
			public void RequestError(String reques, String error) {
				Log.v("zk", "StoreWithdrawMoney: 请求错误");
				closeDialog();
				Toast.makeText (StoreWithdrawMoney.this,getString (R.string.serviceErrorToast),Toast.LENGTH_SHORT).show ();
			}
		};
		new HttpUtil (this).HttpUrlConnectionPOST (Constants.SERVICE,map,listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
			case R.id.right:
				// The dialog is shown before validation, so every failed check has to close it
				// again in the else branch.
				showDialog();
				submitMoney = moneyEdit.getText().toString();
				feedBackNum = feedBackNumEdit.getText().toString();
				boolean codeOk = isCode(feedBackNum);
				submitName = feedBackNameEdit.getText().toString();
				boolean nameOk = isName(submitName);
				submitpass = feedBackNamePassEdit.getText().toString();
				boolean passOk = isPass(submitpass);
				if (codeOk && nameOk &&passOk &&submitMoney != null) {
					
					requestPost("predeposit/pd_cash_add");
				}else {
					closeDialog();
					Toast.makeText (this,"您输入的信息有误请检查后再试",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.back:
				setResult(500);
				finish();
				break;
			default:
				break;
		}
	}
	/**
	 * 判定输入的账号是否只由数字和点组成
	 *
	 * @param string 输入的字符串
	 * @return 符合则返回true, 否者返回false
	 */
	public boolean isCode(String string) {
		// matches() has to cover the whole string, so "138.00" passes but "13-8" fails; empty or
		// null input returns false before the regex runs.
		String pattern = "[0-9.]+";
		if (TextUtils.isEmpty(string)) {
			return false;
		} else {
			return string.matches(pattern);
		}
	}/**
	 * 判断是否为全部为汉字
	 * @param string
	 * @return
	 */
	public boolean isName(String string) {  
	    String pattern = "[\\u4e00-\\u9fa5]+";  
	    if (TextUtils.isEmpty(string)) {  
	        return false;  
	    } else {  
	        return string.matches(pattern);  
	    }  
	}
	/**
	 * 判断是否不含汉字
	 * @param string
	 * @return
	 */
	public boolean isPass(String string) {  
	    // The reverse of isName: passes only if no character is in that range, and empty input is
	    // rejected.
	    String pattern = "[^\\u4e00-\\u9fa5]+";  
	    if (TextUtils.isEmpty(string)) {  
	        return false;  
	    } else {  
	        return string.matches(pattern);  
	    }  
	}
	/**
	 * A new dialog is made on each call and replaces the reference, so closeDialog only dismisses
	 * the most recent one.
	 */
	private void showDialog() {

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在操作请稍候");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

	}
	private void closeDialog() {
		if (dialog != null) {
			
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

}
