/*
 * Shows a hairdresser's total and withdrawable balance, and opens screens for withdrawing money
 * and for adding two kinds of payout account. onCreate binds the views, reads the stored login
 * key, then posts user/myAccount. The reply fills both balances and keeps the withdrawable amount
 * and account number for the withdraw screen. It also caches the ￥-prefixed amounts, which are
 * shown instead when a reply lacks total_amount. Results from the child screens either refetch the
 * balances or write a returned account number into the matching row.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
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

/**
 * 发型师我的收益
 */
public class HairdresserEarningsActivity extends Activity {
	private TextView allbalance, canusebalance;
	private TextView title;
	private RelativeLayout withDrawLayout,feedBackLayout,weixinLayout;
	TextView feedBackTextView, weixinTextView;
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the withdraw
	 * screen's result (120) from either add-account screen's result (121).
	 */
	private final int REQUESTCODE = 120,ADDPAYMODE=121;
	/**
	 * userkey and userType come from initResource, the two amounts from the myAccount reply;
	 * canuseMonty stays null until a reply with total_amount arrives, and that value is what the
	 * withdraw screen receives.
	 */
	private String userkey, userType, allMoney, canuseMonty;
    private SharedPreferences preferences;
    /**
     * The same two values are the resultCode expected back from AddPayMode and the suffix of the
     * saved preference keys, e.g. paynum201.
     */
    private int feedbackType=201,weixinType=202;//支付类型：201支付宝；202微信
    /**
     * Replaced by alipay_account from the server reply or by the number AddPayMode returns with
     * result 201, then passed on to the withdraw screen.
     */
    private String feedBackNum="";//支付宝账号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairdresser_earnings);
		// initView must run first because initResource writes to title and both account views, and
		// initResource must precede requestPost because the request reads userkey.
		initView();
		initResource();
		requestPost("user/myAccount");
		initListener();// 设置监听事件

	}

	// 监听事件集合
	private void initListener() {
		withDrawLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.withdrawmoney:
					//跳转到提现界面
					Intent intent=new Intent(HairdresserEarningsActivity.this, HairDresserWithdrawMoney.class);
					intent.putExtra("canuseMoney", canuseMonty);
					intent.putExtra("feedbackNum", feedBackNum);
					// Only a result of 200 from this screen makes onActivityResult reload the
					// balances.
					startActivityForResult(intent, REQUESTCODE);
					break;
				default:
					break;
				}
			}
		});
		// Both account rows open the same AddPayMode screen under request code 121; only the type
		// extra (201 here, 202 below) tells them apart.
		feedBackLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    Intent intent=new Intent(HairdresserEarningsActivity.this, AddPayMode.class);
			    intent.putExtra("payname", "添加支付宝账号");
			    intent.putExtra("type", feedbackType);
			    startActivityForResult(intent, ADDPAYMODE);
			}
		});
		weixinLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HairdresserEarningsActivity.this, AddPayMode.class);
				intent.putExtra("payname", "添加微信账号");
				intent.putExtra("type", weixinType);
				startActivityForResult(intent, ADDPAYMODE);
			}
		});
	}

	private void initResource() {
		// A single space is the fallback when no key is stored, and that space is then sent as
		// key.
		userkey = MyApplication.getInstance().shared.getString("key", " ");
		userType = MyApplication.getInstance().shared.getString("type", " ");
		Log.v("zk", "userType" + userType);
		title.setText("我的收益");
		// 从中获得账号
		preferences = getApplicationContext().getSharedPreferences("paymode",
				MODE_PRIVATE);
		// Account numbers live in a separate paymode preference file under paynum plus the type,
		// so type 201 reads paynum201; an empty string shows when nothing is saved.
		feedBackTextView.setText(preferences.getString("paynum" + feedbackType, ""));
		weixinTextView.setText(preferences.getString("paynum" + weixinType, ""));

	}

	// 初始化控件
	private void initView() {
		title = (TextView) this.findViewById(R.id.title);
		allbalance = (TextView) this
				.findViewById(R.id.hairdresser_earning_allbalance);
		canusebalance = (TextView) this
				.findViewById(R.id.hairdresser_earning_canusebalance);
		withDrawLayout=(RelativeLayout) this.findViewById(R.id.withdrawmoney);
		feedBackLayout=(RelativeLayout) this.findViewById(R.id.haird_earning_feedback);
		weixinLayout=(RelativeLayout) this.findViewById(R.id.haird_earning_weixinpay);
		feedBackTextView = (TextView) this
				.findViewById(R.id.hairdresser_feedback_num);
		weixinTextView = (TextView) this
				.findViewById(R.id.hairdresser_earning_weixinnum);

	}

	// 数据请求方法
	private void requestPost(final String flag) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Parameters are built only for the user/myAccount flag; any other flag sends an empty
		// map.
		if ("user/myAccount".equals(flag)) {
			map.put("method", flag);
			map.put("key", userkey);
		}
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String flag, JSONObject allJson)
					throws JSONException {
				Log.v("zk", "HairdresserEarningsActivity:allJson="
						+ allJson.toString());
				if ("user/myAccount".equals(flag)) {
					// Fresh values are used only when success exists, is non-empty and has
					// total_amount; otherwise the last cached strings are shown, or ￥0 and ￥0.00
					// if nothing was ever cached.
					if (allJson.has("success")
							&& (!allJson.getJSONObject("success").toString()
									.isEmpty())
							&& allJson.getJSONObject("success").has(
									"total_amount")) {
						// total_amount and available_predeposit keep the server's string, for
						// example "3.50".
						allMoney = allJson.getJSONObject("success")
								.getString("total_amount");
						canuseMonty = allJson.getJSONObject("success")
								.getString("available_predeposit");
						feedBackNum = allJson.getJSONObject("success")
								.getString("alipay_account");
						Log.v("zk", "HairdresserEarningsActivity:总余额="
								+ allMoney + ",可提现=" + canuseMonty);
						// The shown and cached strings are the server value with ￥ in front, so
						// the fallback branch can display the cached text unchanged.
						allbalance.setText("￥" + allMoney);
						canusebalance.setText("￥" + canuseMonty);
						MyApplication.getInstance().shared_edit
								.putString("allMoney", "￥" + allMoney)
								.putString("canuseMonty", "￥" + canuseMonty).commit();
					} else {
						allbalance.setText(MyApplication.getInstance().shared
								.getString("allMoney", "￥0"));
						canusebalance.setText(MyApplication.getInstance().shared
								.getString("canuseMonty", "￥0.00"));
					}
				}
			}

			@Override
			public void RequestError(String flag, String error) {
				Log.v("zk", "HairdresserEarningsActivity: 请求错误");
				Toast.makeText(HairdresserEarningsActivity.this,
                        getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map,
				listener);

	}

	// 结果返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 提现界面返回
		if (requestCode == REQUESTCODE && (resultCode == 200)) {
			requestPost("user/myAccount");
		}
		//添加支付宝
		if(data!=null&&requestCode==ADDPAYMODE&&resultCode==feedbackType){
			feedBackTextView.setText(data.getStringExtra("num"));
			feedBackNum = data.getStringExtra("num");
		}
		//添加微信
		if(data!=null&&requestCode==ADDPAYMODE&&resultCode==weixinType){
			weixinTextView.setText(data.getStringExtra("num"));
		}
	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void Backclick(View v) {
		finish();
	}

}
