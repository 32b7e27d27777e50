/*
 * Shows the store's total and withdrawable balances and its saved payout accounts. On creation it
 * reads the login key and fills the account numbers from the "paymode" preference file. It then
 * posts user/myAccount through HttpUtil; the reply sets both balances, caches them in the app's
 * shared preferences and records the Alipay account. The withdraw row passes the withdrawable
 * amount and Alipay account to StoreWithdrawMoney, and the Alipay row opens AddPayMode. Their
 * results either reload the balances or update the shown account.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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

public class StoreEarningsActivity extends Activity {

    private TextView title, allbalance, canusebalance;
    private String allMoney, canuseMonty;
    private String userkey, userType;
    /**
     * The "paymode" file stores account numbers under "paynum" plus the type code; for example,
     * the Alipay number is stored under "paynum201".
     */
    private SharedPreferences preferences;
    private final int REQUESTCODE = 320;//跳到提现界面的请求码
    private final int ADDPAYMODE = 321;//跳到添加支付方式的界面的请求码
    RelativeLayout withDrawLayout, phonePayLayout, feedbackLayout;
    private TextView feedbackNum, phoneNum;//显示支付方式的数字
    int feedbackType = 201;//支付宝账号
    int phoneType = 202;//微信账号
    /**
     * Alipay account passed to the withdraw screen; it is set from the myAccount reply or from an
     * AddPayMode result of type 201.
     */
    private String feedBackNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_earnings);
        // initResource must run before requestPost, because it sets userkey, which the request
        // sends.
        initView();
        initResource();
        requestPost("user/myAccount");
        initListener();
    }

    private void initListener() {
        withDrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canuseMonty stays null and feedBackNum stays "" until a user/myAccount response
                // with data arrives, or an Alipay account is added.
                Intent intent = new Intent(StoreEarningsActivity.this, StoreWithdrawMoney.class);
                intent.putExtra("canuseMoney", canuseMonty);
                intent.putExtra("feedbackNum", feedBackNum);
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StoreEarningsActivity.this, AddPayMode.class);
                intent.putExtra("payname", "添加支付宝账号");
                intent.putExtra("type", feedbackType);
                startActivityForResult(intent, ADDPAYMODE);

            }
        });
    }

    /**
     * Reads the login key that requestPost sends and fills both account rows from the paymode
     * file; a type with no saved number shows an empty row.
     */
    private void initResource() {
        SharedPreferences shared = MyApplication.getInstance().shared;
        userkey = shared.getString("key", " ");
        preferences = getApplicationContext().getSharedPreferences("paymode", Context.MODE_PRIVATE);
        Log.v("zk", "userkey=" + userkey + ";userType" + userType);
        title.setText("店铺收益");
        feedbackNum.setText(preferences.getString("paynum" + feedbackType, ""));
        phoneNum.setText(preferences.getString("paynum" + phoneType, ""));
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        allbalance = (TextView) findViewById(R.id.stroe_earning_allmoney);
        canusebalance = (TextView) findViewById(R.id.store_earning_canuseMoney);
        withDrawLayout = (RelativeLayout) findViewById(R.id.store_earning_withdrawmoney);
        phonePayLayout = (RelativeLayout) findViewById(R.id.store_earning_phonelayout);
        feedbackLayout = (RelativeLayout) findViewById(R.id.store_earning_feedbacklayout);
        feedbackNum = (TextView) findViewById(R.id.stroe_feedback_num);
        phoneNum = (TextView) findViewById(R.id.stroe_weixin_num);
    }


    /**
     * Parameters are set only for user/myAccount. The listener receives the method name back as
     * reques and uses it to pick the matching handler.
     */
    private void requestPost(String method) {
        HashMap<String, String> map = new HashMap<>();
        if ("user/myAccount".equals(method)) {
            map.put("method", method);
            map.put("key", userkey);
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", "StoreEarningsActivity:allJson=" + json.toString());
                if ("user/myAccount".equals(reques)) {
                    // Balances are applied only when the reply has a success object with
                    // total_amount. Otherwise the last cached strings are shown, or ￥0 and ￥0.00
                    // when nothing was cached.
                    if (json.has("success") && !(json.getJSONObject("success").toString().isEmpty()) && json.getJSONObject("success").has("total_amount")) {
                        // total_amount and available_predeposit keep the server's string form,
                        // so "250.50" shows as "￥250.50".
                        allMoney = json.getJSONObject("success").getString("total_amount");
                        canuseMonty = json.getJSONObject("success").getString("available_predeposit");
                        feedBackNum = json.getJSONObject("success").getString("alipay_account");
                        Log.v("zk", "StoreEarningsActivity:总余额=" + allMoney + ",可提现=" + canuseMonty);
                        allbalance.setText("￥" + allMoney);
                        canusebalance.setText("￥" + canuseMonty);
                        // Cached with the ￥ prefix already added, so the fallback branch can
                        // display them unchanged on a later visit.
                        MyApplication.getInstance().shared_edit
                                .putString("allMoney", "￥" + allMoney)
                                .putString("canuseMonty", "￥" + canuseMonty).commit();

                    } else {
                        allbalance.setText(MyApplication.getInstance().shared.getString("allMoney", "￥0"));
                        canusebalance.setText(MyApplication.getInstance().shared.getString("canuseMonty", "￥0.00"));
                    }

                }
            }

            @Override
            public void RequestError(String reques, String str) {
                Log.v("zk", "StoreEarningsActivity: 请求错误");
                // Request failures only show a toast; the balance views keep whatever text they
                // had.
                Toast.makeText(StoreEarningsActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
            }
        };
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The withdraw screen signals success with result code 200. Only then are the balances
        // reloaded.
        if (requestCode == REQUESTCODE && resultCode == 200) {
            requestPost("user/myAccount");
        }
        // AddPayMode returns the account type as the result code (201 Alipay, 202 WeChat) and the
        // number under "num".
        if (data != null && requestCode == ADDPAYMODE && resultCode == feedbackType) {
            feedbackNum.setText(data.getStringExtra("num"));
            feedBackNum = data.getStringExtra("num");
        }
        if (data != null && requestCode == ADDPAYMODE && resultCode == phoneType) {
            phoneNum.setText(data.getStringExtra("num"));
        }
    }

    public void Backclick(View v) {
        this.finish();
    }
}
