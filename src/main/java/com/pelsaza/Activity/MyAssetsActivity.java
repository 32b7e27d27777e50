/*
 * Shows the user's available balance and links to top-up, withdrawal, pay-password change, account
 * history and adding two kinds of payment account. At creation it binds the views, fills the two
 * account rows from the "paymode" preferences, reads the user key and type, then posts
 * "user/getInitInfo" to load the balance and account. The balance and account from that reply are
 * later passed to the withdraw screen. Account rows are refreshed from AddPayMode results, and the
 * balance is refetched when the withdraw screen returns.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:我的资金
 */


public class MyAssetsActivity extends Activity implements View.OnClickListener {

    private TextView recharge, withDraw, my_money, setPayPass, AccountDetait;
    /**
     * Both stay null until a successful getInitInfo reply. A withdraw tap before that passes the
     * text "null", because "" + null yields that string.
     */
    String canUseMoney, alipay_account;
    private SharedPreferences preferences;
    private String userkey, userType;
    /**
     * Request code for the withdraw screen; onActivityResult only refetches the balance for this
     * code.
     */
    private final int REQUESTCODE = 1201;
    /**
     * Pay type codes 201 and 202; each is sent to AddPayMode, used as its result code,
     * and used in the preference key.
     */
    private int feedbackType = 201;
    private int weixinType = 202;
    private RelativeLayout weixinLayout, feebBackLayout;
    TextView weixinTextView, feedBackTextView;
    /**
     * One request code serves both AddPayMode launches; the result code, equal to the pay type,
     * tells which row to update.
     */
    private final int ADDPAYMODE = 1211;
    private TextView title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_assets);
        // Order matters: initView must bind the text views before initresource writes into them.
        // initresource must set userType and userkey before requestPost puts them in the request
        // map.
        initView();
        initresource();
        requestPost("user/getInitInfo");
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }


    private void initListener() {
        recharge.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        feebBackLayout.setOnClickListener(this);
        withDraw.setOnClickListener(this);
        setPayPass.setOnClickListener(this);
        AccountDetait.setOnClickListener(this);

    }

    private void initresource() {
        // Account numbers are read from keys built as "paynum" plus the type code, e.g.
        // "paynum201" for the feedbackType row and "paynum202" for the weixinType row; a missing
        // key shows an empty row.
        preferences = getApplicationContext().getSharedPreferences("paymode", MODE_PRIVATE);
        feedBackTextView.setText(preferences.getString("paynum" + feedbackType, ""));
        weixinTextView.setText(preferences.getString("paynum" + weixinType, ""));
        // A missing key or type defaults to a single space here, not an empty string, so the
        // request still carries a non-empty value.
        userkey = MyApplication.getInstance().shared.getString("key", " ");
        userType = MyApplication.getInstance().shared.getString("type", " ");
        title.setText("我的资金");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        recharge = (TextView) findViewById(R.id.my_assets_recharge);
        withDraw = (TextView) findViewById(R.id.my_assets_withdraw);
        my_money = (TextView) findViewById(R.id.my_assets_money);
        weixinLayout = (RelativeLayout) findViewById(R.id.my_assets_weixinLayout);
        feebBackLayout = (RelativeLayout) findViewById(R.id.my_assets_feedbacklayout);
        feedBackTextView = (TextView) findViewById(R.id.my_assets_feedbackNum);
        weixinTextView = (TextView) findViewById(R.id.my_assets_weixinNum);
        setPayPass = (TextView) findViewById(R.id.textView77);
        AccountDetait = (TextView) findViewById(R.id.textView74);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView77: {
                Intent intent = new Intent(this, PasswordChange.class);
                intent.putExtra("type", "payPass");
                startActivity(intent);
            }
            break;
            case R.id.my_assets_weixinLayout: {
                Intent intent = new Intent(MyAssetsActivity.this, AddPayMode.class);
                intent.putExtra("payname", "添加微信帐号");
                intent.putExtra("type", weixinType);
                startActivityForResult(intent, ADDPAYMODE);
            }
            break;
            case R.id.my_assets_feedbacklayout: {
                Intent intent = new Intent(MyAssetsActivity.this, AddPayMode.class);
                intent.putExtra("payname", "添加支付宝帐号");
                intent.putExtra("type", feedbackType);
                startActivityForResult(intent, ADDPAYMODE);

            }
            break;

            case R.id.my_assets_recharge:

                // Reads the key again with an empty default. Only a missing or empty stored key
                // goes to registration; any other value opens top-up.
                if (MyApplication.getInstance().shared.getString("key", "") != null &&
                        MyApplication.getInstance().shared.getString("key", "").length() > 0) {
                    startActivity(new Intent(this, TopUpActivity.class));

                } else {
                    Intent intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.my_assets_withdraw: {
                Intent intent = new Intent(this, HairDresserWithdrawMoney.class);
                // Both extras go through string concatenation, so null fields arrive as "null"
                // rather than as a missing extra.
                intent.putExtra("canuseMoney", "" + canUseMoney);
                intent.putExtra("feedbackNum", "" + alipay_account);
                startActivityForResult(intent, REQUESTCODE);
            }

            break;
            case R.id.textView74:
                startActivity(new Intent(this, AccountDetailAcitvity.class));
                break;

        }
    }


    /**
     * 个人拉取信息
     */
    private void requestPost(String method) {

        //初始化POST访问参数
        HashMap<String, String> map = new HashMap<String, String>();

        // Only this method name fills the map; any other name would post an empty parameter map.
        if ("user/getInitInfo".equals(method)) {
            map.put("method", method);
            map.put("type", userType);
            map.put("key", userkey);
        }
        HttpUtil.RequestListener requstListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {

                // Error code 0 means the "success" object holds available_predeposit and
                // alipay_account. On any other code the balance shows "0.00" and canUseMoney and
                // alipay_account keep their earlier values.
                if (json.getInt("error") == 0) {
                    my_money.setText(json.getJSONObject("success").getString("available_predeposit"));
                    canUseMoney = "" + json.getJSONObject("success").getString("available_predeposit");
                    alipay_account = json.getJSONObject("success").getString("alipay_account");
                } else {
                    my_money.setText("0.00");
                }
            }

            @Override
            public void RequestError(String reques, String str) {

                Toast.makeText(MyAssetsActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
            }
        };

        //开启POST请求
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, requstListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The balance is reloaded when the withdraw screen returns result code 200.
        if (requestCode == REQUESTCODE && resultCode == 200) {

                requestPost("user/getInitInfo");

        }
        // Example: tapping the weixin row launches AddPayMode with type 202. A reply with result
        // code 202 and a "num" extra updates only weixinTextView. Replies with no data are
        // ignored.
        if (data != null && requestCode == ADDPAYMODE && resultCode == feedbackType) {

            feedBackTextView.setText(data.getStringExtra("num"));
        }
        if (data != null && requestCode == ADDPAYMODE && resultCode == weixinType) {
            weixinTextView.setText(data.getStringExtra("num"));
        }
    }

    /**
     * Closes the screen without setting a result.
     */
    public void Backclick(View view) {
        finish();
    }
}
