/*
 * Tops up the user's account. The entered amount is posted as predeposit/recharge_add, and the
 * order code in the reply is handed to one of two payment helpers. The radio group sets payType (1
 * is the default, 2 is the other option). A text watcher sets canNext, and the next button sends
 * the request only while canNext is true. The success callback reads payType and the amount box at
 * the moment the reply arrives, then calls zfbPay or wxPay.
 */
package com.pelsaza.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.AlipayPayUtil;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.WXPayUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpActivity extends Activity {
	EditText moneyEdit;
	String userkey;
	TextView next;
	private TextView title;
	/**
	 * The activity itself, passed to both payment helpers as their Context.
	 */
	Context context = this;
	int payType = 1;// 默认支付宝（1）
	private RadioGroup group;
	RadioButton feedbackpay, weixinpay;
	/**
	 * canNext is false until text is typed and is kept current by the watcher; the next button's
	 * click handler reads it before sending.
	 */
	boolean canNext;
	private WXPayUtil wxPayUtil;
	private ProgressDialog dialog;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_top_up);
		initView();
		initResource();
		initListenner();
	}

	private void initListenner() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.paymoney_feedback:
					payType = 1;
					break;
				case R.id.paymoney_weixin:
					payType = 2;
					break;

				default:
					break;
				}
			}
		});

		moneyEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@TargetApi(23)
			@Override
			public void afterTextChanged(Editable s) {
				// Only the length is checked, so any non-empty text enables the request.
				if (s.length() > 0) {
					canNext = true;
				} else {
					canNext = false;
				}

			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canNext) {
					// Both request callbacks close this dialog.
					showDialog();
					requestPost("predeposit/recharge_add");
				} else {
					Toast.makeText(TopUpActivity.this, "请输入金额", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initResource() {
		userkey = MyApplication.getInstance().shared.getString("key", " ");
		title.setText("账户充值");
	}

	// 网络请求
	private void requestPost(String method) {
		HashMap<String, String> map = new HashMap<String, String>();
		if ("predeposit/recharge_add".equals(method)) {
			map.put("method", method);
			map.put("key", userkey);
			map.put("pdr_amount", moneyEdit.getText().toString());// 金额
		}
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				Log.v("zk", "predeposit/recharge_add----"+json.toString());
				closeDialog();
				if ("predeposit/recharge_add".equals(reques)) {
					// getString throws JSONException if "success" is missing; a non-empty value is
					// used as the order code, and an empty value shows the top-up error.
					if (!json.getString("success").isEmpty()) {
						// payType is read when the reply arrives, so changing the radio choice
						// while waiting changes which helper runs.
						if (payType == 1) {
							zfbPay(json.getString("success"));
						} else if (payType == 2) {
							wxPay(json.getString("success"));
						}
					} else {
						Toast.makeText(TopUpActivity.this, getString(R.string.TopUpError), Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				closeDialog();
				Toast.makeText(TopUpActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
	}

	private void initView() {
		moneyEdit = (EditText) findViewById(R.id.paymoney_moneyedit);
		next = (TextView) findViewById(R.id.paymoney_next);
		title = (TextView) findViewById(R.id.title);
		group = (RadioGroup) findViewById(R.id.paymoney_group);
		feedbackpay = (RadioButton) findViewById(R.id.paymoney_feedback);
		weixinpay = (RadioButton) findViewById(R.id.paymoney_weixin);

	}

	/**
	 * Configures the payment helper with the order code as both the serial number and part of the
	 * goods name, and the raw amount text as the price, then starts it with check().
	 */
	private void zfbPay(String payCode) {
		AlipayPayUtil alPayUtil = new AlipayPayUtil(context, this);
		alPayUtil.setGoods_name("【支付宝】变样账户充值:"+payCode);// 商品名称
		alPayUtil.setGoods_details(("pd_pay"));
		alPayUtil.setGoods_price(moneyEdit.getText().toString());// 价格
		alPayUtil.setPay_sn(payCode);// 订单号
		alPayUtil.setVirtual("1");// 是否为虚拟类商品
		alPayUtil.setCallBack(Constants.Alipaycallback_pd);
		
		// The same intent is used for success and failure, so both outcomes come back to this
		// activity.
		Intent okIntent = new Intent(this, TopUpActivity.class);
		alPayUtil.setOkInten(okIntent);
		alPayUtil.setFailInten(okIntent);
		alPayUtil.check();
	}

	private void wxPay(String payCode) {
		String temp = moneyEdit.getText().toString();
		// Converts the entered amount into whole hundredths for the total fee. "12.34" × 100 gives
		// 1233.9999999999998 in double arithmetic, and Math.round turns it into 1234, where a
		// plain cast would give 1233. Text that is not a number makes Double.valueOf throw
		// NumberFormatException.
		int totalFee = (int) Math.round(Double.valueOf(temp) * 100);
		wxPayUtil = new WXPayUtil(context);
		wxPayUtil.setBody("Pay Test");
		wxPayUtil.setNotify_url("http://203.0.113.10/test");
		wxPayUtil.setNotify_url(Constants.WXcallback_pd);// 微信支付回调
		wxPayUtil.setTotal_fee("" + totalFee);
		wxPayUtil.setOut_trade_no(payCode);
		wxPayUtil.setVirtual("APP");
		wxPayUtil.setAttach("pd_pay");
		wxPayUtil.pay();
	}

	/**
	 * A new dialog is made on each call; closeDialog dismisses only the most recent one.
	 */
	private void showDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在获取订单请稍候");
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

	public void Backclick(View v) {
		finish();
	}
}
