/*
 * Confirms a barber service booking and takes payment, either for a new booking built from the
 * launching intent or for an existing unpaid order when the intent type is "orderList". On start
 * it posts order/Confirm_one or order/orderConfirm. It fills the screen and the voucher arrays
 * from the reply and pre-applies the first voucher. The buttons then add the booking to the list,
 * pay from the account balance with a password through order/createOrder or order/payBySn, or hand
 * order_sn and the amount to AlipayPayUtil or WXPayUtil. All steps share the activity's fields,
 * chiefly type, order_sn, voucher_id, shouldPay and canUse, and every server reply comes back
 * through one listener built in requestPost.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Fragment.IndexFragment;
import com.pelsaza.R;
import com.pelsaza.Utils.AlipayPayUtil;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.Utils.WXPayUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields that network replies write and click handlers read, so a handler
 * sees whatever the latest reply or voucher choice left there.
 */
public class OrderConfirmActivity extends Activity {

    /**
     * "orderList" means an existing order that is paid by order_sn, and any other value from the
     * intent means a new booking. It switches to "orderList" once createOrder succeeds in pay
     * mode, so a second tap pays the created order instead of creating another.
     */
    private String type;
    /**
     * wxselect and zfbselcet mirror the radio group, and the radio listener always sets exactly
     * one of them true; initView starts with zfbselcet true.
     */
    private boolean wxselect;
    /**
     * Visible only after a voucher choice pushed the price below zero; the pay button refuses to
     * proceed while it shows.
     */
    private TextView tipe;
    private boolean zfbselcet;
    /**
     * vouchers, voucherIDs, times, prices, discounts and types are parallel arrays: index 0 is the
     * "no voucher" row and index i holds entry i-1 of voucher_info. They stay null until a reply
     * with at least one voucher arrives.
     */
    private String[] vouchers;
    private String[] voucherIDs;
    private String pricr;
    /**
     * Read from the intent only in orderList mode and sent as order_id.
     */
    private String ortderId;
    private String service_id;
    private String appoint_time;
    private String voucher_id1;
    private String region_id;
    private String barber_id;
    private TextView order_confirm_time;
    private TextView order_confirm_hariderss;
    private TextView order_confirm_service;
    private TextView title;
    private TextView order_confirm_addr;
    private TextView order_confirm_shop;
    private TextView order_confirm_coupon;
    private Spinner spinner;
    private TextView order_confirm_balance;
    private TextView order_confirm_money;
    private RadioButton weixinPay;
    private RadioButton zhifubaoBay;
    private TextView order_confirm_addQD;
    private TextView order_confirm_PayNow;
    /**
     * Set true after a successful add-to-list reply.
     */
    private boolean isAdded;
    /**
     * Taken from the orderConfirm or createOrder reply; payBySn and both payment utilities
     * identify the order by it.
     */
    private String order_sn;
    /**
     * Filled by viewInfo from the loaded reply; createOrder sends it, so createOrder is only
     * meaningful after a reply has been parsed.
     */
    private String store_id;
    private String storeId;
    private Context context;
    /**
     * Sent to createOrder and payBySn only when non-null and non-empty; written by the
     * default-voucher step or by the voucher screen result.
     */
    private String voucher_id;
    /**
     * The order amount before any voucher picked on this screen; onActivityResult recomputes from
     * it, so successive voucher choices replace each other rather than stack.
     */
    private float finalPrice;
    private EditText passWord;
    private String canUseMoney;
    private String shouldPayMoney;
    /**
     * "1" while the balance checkbox is ticked, "0" otherwise; placeOrder branches on it and
     * createOrder sends it.
     */
    private String pd_pay = "0";
    private CheckBox moneyCheck;
    private RelativeLayout passLayout;
    private ProgressDialog dialog;
    /**
     * Balance parsed in viewInfo; compared with shouldPay to decide whether a top-up payment is
     * needed.
     */
    private float canUse;
    /**
     * Amount due after any voucher; every place that sets it also writes the same value into
     * order_confirm_money.
     */
    private float shouldPay;
    /**
     * True only for the add-to-list request: requestPost then leaves out pd_pay and pay_pwd, and
     * the createOrder reply opens the order list instead of paying.
     */
    private boolean addList = false;
    /**
     * shouldPay minus canUse, computed when the top-up dialog opens and read by its payment
     * handlers.
     */
    private float differencePrice;
    private String[] times;
    private String[] prices;
    private String[] discounts;
    private String[] types;
    private RadioGroup radioGroup;
    /**
     * The reply's pay_pwd flag; 0 means the user has no payment password yet.
     */
    private int hasPayPass;
    /**
     * Request codes that let onActivityResult tell the voucher screen's result from the password
     * screen's; the voucher code is also passed to CouponSelectActivity as "pass".
     */
    private final int OPEN_VOUCHERACT_REQUEST = 0x1001;
    private final int SET_PAYPASS_REQUEST = 0x1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        //判断是否已经登录过
        String isLogin = MyApplication.getInstance().shared.getString("type", "");
        // The shared-preferences "type" must be "1"; otherwise the method returns after a toast
        // without loading the order or attaching any listener.
        if (isLogin.equals("1")) {
            // The progress dialog is shown before the request and closed by closeDialog in either
            // listener callback.
            showDialog();
            // initIntent must run before initView, because initView reads type to hide the add
            // button and requestPost reads the intent fields.
            initIntent();
            initView();
            //获取页面信息
            if (type.equals("orderList")) {
                // An existing order loads by its order id; a new booking loads by service, time,
                // region and barber.
                requestPost("order/orderConfirm");
            } else {
                requestPost("order/Confirm_one");
            }
        } else {
            Toast.makeText(this, "请先用用户身份登录", Toast.LENGTH_SHORT).show();
            return;
        }
        initListener();
    }

    private void initListener() {
        //余额支付的多选按钮
        moneyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the checkbox hides the radio group and shows the password row, so
                // balance payment and SDK payment are exclusive on screen; pd_pay carries the
                // choice to placeOrder and requestPost.
                if (isChecked) {
                    pd_pay = "1";
                    passLayout.setVisibility(View.VISIBLE);
                    radioGroup.setVisibility(View.GONE);
                } else {
                    pd_pay = "0";
                    passLayout.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.v("zk", "checkId=" + checkedId);
                // Any checked id other than weixinPay counts as the other option, so the two flags
                // never end up both true.
                if (weixinPay.getId() == checkedId) {
                    zfbselcet = false;
                    wxselect = true;
                } else {
                    zfbselcet = true;
                    wxselect = false;
                }
            }
        });
        //添加到清单
        order_confirm_addQD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing order is already in the list. A new booking goes out as createOrder
                // with addList true, which sends no payment fields.
                if ("orderList".equals(OrderConfirmActivity.this.type)) {
                    Toast.makeText(OrderConfirmActivity.this.context, "已经再清单中了，不可重复添加", Toast.LENGTH_SHORT).show();
                } else {
                    OrderConfirmActivity.this.addList = true;
                    if (!OrderConfirmActivity.this.isAdded) {
                        requestPost("order/createOrder");
                        showDialog();
                    } else {
                        Toast.makeText(OrderConfirmActivity.this.context, "您已添加过了，不可重复添加哦", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        //立即支付
        order_confirm_PayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tipe is made visible by onActivityResult when the chosen voucher exceeded the
                // price.
                if (tipe.getVisibility() == View.VISIBLE) {
                    Toast.makeText(OrderConfirmActivity.this.context, "选择的优惠券金额不能大于订单金额", Toast.LENGTH_LONG).show();
                } else {
                    // Clearing addList makes requestPost send pd_pay and pay_pwd and makes the
                    // createOrder reply pay rather than add to the list.
                    OrderConfirmActivity.this.addList = false;
                    placeOrder();
                }
            }
        });

        //优惠活动的点击事件
        order_confirm_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six parallel arrays are passed with the same index order; the choice returns
                // through onActivityResult under OPEN_VOUCHERACT_REQUEST.
                Intent intent = new Intent(OrderConfirmActivity.this.context, CouponSelectActivity.class);
                intent.putExtra("pass",OPEN_VOUCHERACT_REQUEST);
                intent.putExtra("names", OrderConfirmActivity.this.vouchers);
                intent.putExtra("ids", OrderConfirmActivity.this.voucherIDs);
                intent.putExtra("times", OrderConfirmActivity.this.times);
                intent.putExtra("prices", OrderConfirmActivity.this.prices);
                intent.putExtra("discounts", OrderConfirmActivity.this.discounts);
                intent.putExtra("types", OrderConfirmActivity.this.types);
                OrderConfirmActivity.this.startActivityForResult(intent, OPEN_VOUCHERACT_REQUEST);
            }
        });
    }

    /**
     * 下单
     */
    private void placeOrder() {
        // Balance mode. The only caller clears addList first, so a non-empty password is required
        // to continue here.
        if ("1".equals(pd_pay)) {
            if ((passWord.getText().toString().length() > 0) || addList) {
                //判断金额是否足够
                if (shouldPay > canUse) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_tip);
                    builder.setMessage("余额不足!\n是否用余额支付并用其他支付方式补充差价？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                            // An existing order is paid by order_sn through payBySn, while a new
                            // booking is created and paid in one createOrder call with pd_pay "1".
                            if ("orderList".equals(type)) {
                                requestPost("order/payBySn");
                            } else {
                                requestPost("order/createOrder");
                            }

                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            return;
                        }
                    });
                    builder.show();
                } else {
                    if ("orderList".equals(type)) {
                        requestPost("order/payBySn");
                    } else {
                        requestPost("order/createOrder");
                    }
                }
            } else {
                Toast.makeText(OrderConfirmActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
            }
        } else {
            // SDK mode. An existing order already has order_sn, so the SDK starts right away; a
            // new booking must first be created, and the createOrder reply starts the SDK.
            showDialog();
            if ("orderList".equals(type)) {//旧订单支付
                if (zfbselcet && "0".equals(pd_pay)) {
                    Log.v("zk", "支付宝支付----生成的订单号是" + order_sn);
                    AlipayPayUtil alipayPayUtil = new AlipayPayUtil(context, OrderConfirmActivity.this);
                    alipayPayUtil.setGoods_name("【支付宝】变样造型:" + order_sn);
                    alipayPayUtil.setGoods_details("order_pay");
                    // shouldPay is the amount shown, after any voucher chosen here.
                    alipayPayUtil.setGoods_price("" + shouldPay);
                    alipayPayUtil.setPay_sn(order_sn);
                    alipayPayUtil.setVirtual("1");
                    alipayPayUtil.setCallBack(Constants.Alipaycallback_order);
                    alipayPayUtil.check();
                } else if (wxselect && "0".equals(pd_pay)) {
                    Log.v("zk", "微信支付----生成的订单号是" + order_sn);
                    // The amount becomes whole cents by multiplying by 100 and casting, which
                    // truncates toward zero; for example 25.5 gives 2550.
                    float v = shouldPay * 100;
                    int i = (int) v;
                    Log.v("zk", "f=" + i);
                    WXPayUtil wxpayUtil = new WXPayUtil(context);
                    wxpayUtil.setBody("PelsaZa:" + order_sn);
                    wxpayUtil.setTotal_fee("" + i);
                    wxpayUtil.setNotify_url(Constants.WXcallback_order);
                    wxpayUtil.setOut_trade_no(order_sn);
                    wxpayUtil.setVirtual("APP");
                    wxpayUtil.setAttach("order_pay");
                    wxpayUtil.pay();
                }

            } else {//普通下单支付
                // The createOrder reply chooses the SDK from zfbselcet and wxselect.
                requestPost("order/createOrder");
            }
        }
    }

    private void initView() {
        // Requests and dialogs built later use this context, so initView must run before the first
        // requestPost.
        context = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");
        order_confirm_time = (TextView) findViewById(R.id.order_confirm_time);
        order_confirm_hariderss = (TextView) findViewById(R.id.order_confirm_hariderss);
        order_confirm_service = (TextView) findViewById(R.id.order_confirm_service);
        order_confirm_addr = (TextView) findViewById(R.id.order_confirm_addr);
        order_confirm_shop = (TextView) findViewById(R.id.order_confirm_shop);
        order_confirm_coupon = (TextView) findViewById(R.id.order_confirm_coupon);
        spinner = (Spinner) findViewById(R.id.order_confirm_coupon_spinner);
        order_confirm_balance = (TextView) findViewById(R.id.order_confirm_balance);
        order_confirm_money = (TextView) findViewById(R.id.order_confirm_money);
        //添加到清单
        order_confirm_addQD = (TextView) findViewById(R.id.order_confirm_addQD);
        //立即支付
        order_confirm_PayNow = (TextView) findViewById(R.id.order_confirm_PayNow);
        // Reads type, which initIntent has already set.
        if ("orderList".equals(type)) {//旧单
            order_confirm_addQD.setVisibility(View.GONE);
            order_confirm_PayNow.setText("支付");
        }
        //支付方式
        radioGroup = (RadioGroup) findViewById(R.id.order_confirm_radioGroup);
        weixinPay = (RadioButton) findViewById(R.id.order_confirm_radioweixn);
        zhifubaoBay = (RadioButton) findViewById(R.id.order_confirm_radiozfb);
        // setChecked runs before initListener attaches the radio listener, so the listener does
        // not fire here and zfbselcet has to be set directly.
        zhifubaoBay.setChecked(true);
        zfbselcet = true;
        //支付密码
        passWord = (EditText) findViewById(R.id.order_confirm_pass);
        moneyCheck = (CheckBox) findViewById(R.id.checkBox7);
        passLayout = (RelativeLayout) findViewById(R.id.order_confirm_passLayout);
        // Stays hidden until the balance checkbox is ticked.
        passLayout.setVisibility(View.GONE);
        tipe = (TextView) findViewById(R.id.pay_tipe);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Any extra that was not supplied comes back null.
        type = intent.getStringExtra("type");
        service_id = intent.getStringExtra("service_id");
        appoint_time = intent.getStringExtra("appoint_time");
        region_id = intent.getStringExtra("region_id");
        barber_id = intent.getStringExtra("barber_id");
        if ("orderList".equals(type)) {
            ortderId = intent.getStringExtra("order_id");
        }
    }

    /**
     * 日志用的参数副本，不含支付密码和登录key
     */
    private HashMap<String, String> mapForLog(HashMap<String, String> map) {
        // Works on a copy so that removing the password and login key for logging leaves the map
        // being sent untouched.
        HashMap<String, String> logMap = new HashMap<String, String>(map);
        logMap.remove("pay_pwd");
        logMap.remove("key");
        return logMap;
    }

    /**
     * Builds the POST parameters for one of four method names and sends them to Constants.SERVICE;
     * any other name sends an empty map. The key is the stored login key, or "" when none is
     * stored. The listener below handles the reply and branches on its first argument, comparing
     * it with the same method names.
     */
    public void requestPost(final String method) {
        HashMap<String, String> map = new HashMap<String, String>();
        if ("order/Confirm_one".equals(method)) {
            map.put("method", "order/Confirm_one");
            map.put("service_id", service_id);
            map.put("appoint_time", appoint_time);
            map.put("region_id", region_id);
            map.put("barber_id", barber_id);
            // Coordinates are read from IndexFragment's static fields at call time.
            map.put("user_lng", IndexFragment.user_lng);
            map.put("user_lat", IndexFragment.user_lat);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
        } else if ("order/createOrder".equals(method)) {
            map.put("method", "order/createOrder");
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("service_id", service_id);
            map.put("barber_id", barber_id);
            map.put("store_id", store_id);
            map.put("appoint_time", appoint_time);
            if (voucher_id != null && !voucher_id.isEmpty()) {
                map.put("voucher_id", "" + voucher_id);
            }
            // An add-to-list request sends no payment mode or password.
            if (!addList) {
                map.put("pd_pay", pd_pay);
                map.put("pay_pwd", passWord.getText().toString());
            }
            Log.v("zk", "提交订单map" + mapForLog(map).toString());

        } else if ("order/orderConfirm".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("order_id", ortderId);
        } else if ("order/payBySn".equals(method)) {
            //使用余额下单
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("order_sn", order_sn);
            if (voucher_id != null && !voucher_id.isEmpty()) {
                map.put("voucher_id", voucher_id);
            }
            map.put("pay_pwd", passWord.getText().toString());
        }
        // Only the filtered copy is logged, so neither the password nor the key reaches the log.
        Log.v("zk", "订单确认：：：map" + mapForLog(map).toString());
        HttpUtil.RequestListener reques = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                // Every successful reply closes the progress dialog before it is handled.
                closeDialog();
                Log.v("zk", reques + "订单确认界面-请求成功json=" + json.toString());
                if ("order/orderConfirm".equals(reques)) {
                    // Saved so that payBySn and the payment utilities can refer to this order.
                    order_sn = json.getJSONObject("success").getString("order_sn");
                    viewInfo(json.getJSONObject("success"));
                    //优惠活动
                    JSONArray voucherArrays = json.getJSONObject("success").getJSONArray("voucher_info");
                    if (voucherArrays.length() > 0) {
                        int length = voucherArrays.length();
                        Log.v("zk", "voucherArrays" + voucherArrays.length());
                        // Each array is sized length+1 to make room for the "no voucher" row at
                        // index 0.
                        vouchers = new String[length + 1];
                        voucherIDs = new String[length + 1];
                        times = new String[length + 1];
                        prices = new String[length + 1];
                        discounts = new String[length + 1];
                        types = new String[length + 1];
                        for (int i = 0; i < length + 1; i++) {
                            if (i == 0) {
                                vouchers[i] = "不使用优惠券";
                                voucherIDs[i] = "0000";
                                times[i] = "无效";
                                prices[i] = "0";
                                discounts[i] = "0";
                                types[i] = "3";
                            } else {
                                vouchers[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_title");
                                // Appending "000" multiplies the numeric timestamp string by 1000
                                // before DateUtils.stampToData formats it.
                                times[i] = DateUtils.stampToData(voucherArrays.getJSONObject(i - 1).getString("voucher_expired_date") + "000");
                                voucherIDs[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_id");
                                prices[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_price");
                                discounts[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_discount");
                                types[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_type");
                            }
                        }

                        // Only the first voucher from the server is pre-applied; its reduction
                        // comes either from the tenths discount formula or from voucher_price.
                        float price = Float.parseFloat(json.getJSONObject("success").getString("service_price"));
                        float vocherPrcie;
                        if ("2".equals(voucherArrays.getJSONObject(0).getString("voucher_type"))) {
                            // Type "2" vouchers carry a discount factor in tenths. The reduction
                            // is price − discount × price / 10, so discount 8 on price 50 gives 10.0.
                            int discount = Integer.parseInt(voucherArrays.getJSONObject(0).getString("voucher_discount"));
                            vocherPrcie = price - ((discount * price) / 10);
                        } else {
                            vocherPrcie = Float.parseFloat(voucherArrays.getJSONObject(0).getString("voucher_price"));
                        }

                        Log.v("zk", "price=" + price + ";vocherPrcie=" + vocherPrcie);
                        //此处为进入订单界面时，显示的优惠券和折扣后的价格
                        if (vocherPrcie <= price) {
                            order_confirm_coupon.setText(voucherArrays.getJSONObject(0).getString("voucher_title"));
                            voucher_id = voucherArrays.getJSONObject(0).getString("voucher_id");
                            //计算出优惠后的价格
                            shouldPay = (price - vocherPrcie);
                            order_confirm_money.setText("" + shouldPay);
                        }
                    } else {
                        // With no vouchers the coupon row stops taking taps and the arrays stay
                        // null.
                        order_confirm_coupon.setText("暂无可用优惠券");
                        order_confirm_coupon.setClickable(false);
                    }
                }
                if ("order/payBySn".equals(reques)) {
                    // Success needs both error 0 and this exact success text. If the balance fell
                    // short, the difference is then asked for through another payment method.
                    if (json.getInt("error") == 0 && "操作成功".equals(json.getString("success"))) {
                        if (shouldPay > canUse) {
                            ShowPayTypeSelect();
                        } else {
                            Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(OrderConfirmActivity.this, MyIndentActivity.class);
                            OrderConfirmActivity.this.startActivity(intent);
                            OrderConfirmActivity.this.finish();
                        }
                    } else {
                        // The server's error text is shown, and the password-not-set message
                        // additionally opens PasswordChange in set mode.
                        Toast.makeText(context, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
                        //判断是否设置过支付密码
                        if ("请先设置支付密码".equals(json.getString("error_desc"))) {
                            Intent intent = new Intent(OrderConfirmActivity.this, PasswordChange.class);
                            intent.putExtra("type", "payPass");
                            intent.putExtra("hasPass",false);
                            startActivity(intent);
                        }
                    }
                }
                // The createOrder check below is an else-if of this test, so it runs only for
                // replies that are not Confirm_one.
                if ("order/Confirm_one".equals(reques)) {
                    // On error a non-cancelable dialog shows the server text, and its only button
                    // closes the screen.
                    if (json.getInt("error") != 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.app_tip);
                        builder.setMessage(json.getString("error_desc"));
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        viewInfo(json.getJSONObject("success"));
                        //判断是否有优惠券
                        JSONArray voucherArrays = null;
                        // A missing voucher_info is swallowed and leaves voucherArrays null, which
                        // reads as "no vouchers"; an empty array leaves the coupon row as viewInfo
                        // set it.
                        try {
                            voucherArrays = json.getJSONObject("success").getJSONArray("voucher_info");
                        } catch (Exception e) {
                        }

                        if (voucherArrays != null) {
                            if (voucherArrays.length() > 0) {
                                int length = voucherArrays.length();
                                Log.v("zk", "voucherArrays" + length);
                                vouchers = new String[length + 1];
                                voucherIDs = new String[length + 1];
                                times = new String[length + 1];
                                prices = new String[length + 1];
                                discounts = new String[length + 1];
                                types = new String[length + 1];
                                for (int i = 0; i < voucherArrays.length() + 1; i++) {
                                    if (i == 0) {
                                        vouchers[i] = "不使用优惠券";
                                        voucherIDs[i] = "0000";
                                        times[i] = "无效";
                                        prices[i] = "0";
                                        discounts[i] = "0";
                                        types[i] = "3";
                                    } else {
                                        vouchers[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_title");
                                        times[i] = DateUtils.stampToData(voucherArrays.getJSONObject(i - 1).getString("voucher_expired_date") + "000");
                                        voucherIDs[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_id");
                                        prices[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_price");
                                        discounts[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_discount");
                                        types[i] = voucherArrays.getJSONObject(i - 1).getString("voucher_type");
                                    }
                                }

                                // Same default-voucher rule as the orderConfirm reply: the first
                                // voucher applies only if its reduction is at most the price.
                                float price = Float.parseFloat(json.getJSONObject("success").getString("service_price"));
                                float vocherPrcie;
                                if ("2".equals(voucherArrays.getJSONObject(0).getString("voucher_type"))) {
                                    int discount = Integer.parseInt(voucherArrays.getJSONObject(0).getString("voucher_discount"));
                                    vocherPrcie = price - ((discount * price) / 10);
                                } else {
                                    vocherPrcie = Float.parseFloat(voucherArrays.getJSONObject(0).getString("voucher_price"));
                                }

                                Log.v("zk", "price=" + price + ";vocherPrcie=" + vocherPrcie);
                                //此处为进入订单界面时，显示的优惠券和折扣后的价格
                                if (vocherPrcie <= price) {
                                    order_confirm_coupon.setText(voucherArrays.getJSONObject(0).getString("voucher_title"));
                                    voucher_id = voucherArrays.getJSONObject(0).getString("voucher_id");
                                    //计算出优惠后的价格
                                    shouldPay = (price - vocherPrcie);
                                    order_confirm_money.setText("" + shouldPay);
                                }
                            }
                        } else {
                            order_confirm_coupon.setText("暂无可用优惠券");
                            order_confirm_coupon.setClickable(false);
                        }
                    }
                } else if ("order/createOrder".equals(reques)) {
                    if (json.getInt("error") == 0) {
                        // order_sn is stored first because both the add-to-list path and the
                        // payment path need it.
                        order_sn = json.getJSONObject("success").getString("order_sn");
                        // Adding opens MyIndentActivity with position 1 and closes this screen.
                        if (addList) {//添加到清单
                            Toast.makeText(context, "添加成功", Toast.LENGTH_SHORT).show();
                            isAdded = true;
                            Intent intent = new Intent(OrderConfirmActivity.this, MyIndentActivity.class);
                            intent.putExtra("position", 1);
                            startActivity(intent);
                            finish();
                        } else {//下单支付
                            // The order now exists, so paying again pays it by order_sn instead
                            // of creating another one.
                            type = "orderList";
                            // The SDKs are used only when pd_pay is "0"; balance mode falls
                            // through to the final else.
                            if (zfbselcet && "0".equals(pd_pay)) {
                                Log.v("zk", "支付宝支付----生成的订单号是" + order_sn);
                                AlipayPayUtil alipayPayUtil = new AlipayPayUtil(context, OrderConfirmActivity.this);
                                alipayPayUtil.setGoods_name("变样造型:" + order_sn);
                                alipayPayUtil.setGoods_details("order_pay");
                                // Uses the displayed amount, which is kept equal to shouldPay.
                                alipayPayUtil.setGoods_price(order_confirm_money.getText().toString());
                                alipayPayUtil.setPay_sn(order_sn);
                                alipayPayUtil.setVirtual("1");
                                alipayPayUtil.setCallBack(Constants.Alipaycallback_order);
                                alipayPayUtil.check();
                            } else if (wxselect && "0".equals(pd_pay)) {
                                Log.v("zk", "微信支付----生成的订单号是" + order_sn);
                                // The displayed text is parsed, multiplied by 100 and cast to int
                                // cents, truncating toward zero; for example "40.0" gives 4000.
                                float v = Float.valueOf(order_confirm_money.getText().toString()) * 100;
                                int i = (int) v;
                                Log.v("zk", "i=" + i);
                                WXPayUtil wxpayUtil = new WXPayUtil(context);
                                wxpayUtil.setBody("PelsaZa:" + order_sn);
                                wxpayUtil.setTotal_fee("" + i);
                                wxpayUtil.setNotify_url(Constants.WXcallback_order);
                                wxpayUtil.setOut_trade_no(order_sn);
                                wxpayUtil.setVirtual("APP");
                                wxpayUtil.setAttach("order_pay");
                                wxpayUtil.pay();
                            } else {
                                //判断金额是否足够
                                if (shouldPay > canUse) {
                                    ShowPayTypeSelect();
                                } else {
                                    Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(OrderConfirmActivity.this, MyIndentActivity.class);
                                    // NEW_TASK with CLEAR_TASK makes MyIndentActivity the only
                                    // activity in a fresh task, so back does not return to earlier
                                    // screens.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                    } else {
                        Toast.makeText(OrderConfirmActivity.this, json.getString("error_desc"), Toast.LENGTH_LONG).show();
                        //判断是否设置过支付密码
                        if ("请先设置支付密码".equals(json.getString("error_desc"))) {
                            Intent intent = new Intent(OrderConfirmActivity.this, PasswordChange.class);
                            intent.putExtra("type", "payPass");
                            intent.putExtra("hasPass",false);
                            startActivityForResult(intent,SET_PAYPASS_REQUEST);
                        }
                    }
                }
            }

            @Override
            public void RequestError(String reques, String str) {
                // Any failure, whichever request it was, closes the dialog, shows a toast and
                // closes the screen.
                Log.v("zk", "订单确认界面-请求失败str=" + str);
                closeDialog();
                // A timeout is recognized by the exception class name at the start of the error
                // text.
                if (str.startsWith("java.net.SocketTimeoutException")) {
                    Toast.makeText(OrderConfirmActivity.this.context, "请求超时，请返回重试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(OrderConfirmActivity.this.context, "订单生成失败,请返回重试", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        };
        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, map, reques);
    }

    /**
     * 差价支付方式选择
     */
    public void ShowPayTypeSelect() {
        // The dialog is shown first, then its content is replaced with the custom layout. The
        // amount due is computed once here and read by the click handlers.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.create();
        final AlertDialog alert = dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_select, null, false);
        alert.setContentView(view);
        TextView tipe = (TextView) view.findViewById(R.id.pay_type_tipeTv);
        // For example, 50 - 30 gives differencePrice 20.0, shown as "还需支付: 20.0 元".
        differencePrice = shouldPay - canUse;
        tipe.setText("还需支付: " + differencePrice + " 元");
        TextView textView1 = (TextView) view.findViewById(R.id.payType_zfb);
        TextView textView2 = (TextView) view.findViewById(R.id.payType_wx);
        TextView textView3 = (TextView) view.findViewById(R.id.payType_ye);
        // The balance option is hidden, and its handler only closes the dialog.
        textView3.setVisibility(View.GONE);
        TextView textView4 = (TextView) view.findViewById(R.id.payType_no);
        Window window = alert.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // The dialog width is set to the value MyWindowsManage.getWidth returns.
        wmlp.width = MyWindowsManage.getWidth(context);
        window.setAttributes(wmlp);
        //支付宝支付
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                AlipayPayUtil alipayPayUtil = new AlipayPayUtil(context, OrderConfirmActivity.this);
                alipayPayUtil.setGoods_name("【支付宝】变样造型:" + order_sn);
                alipayPayUtil.setGoods_details("order_pay");
                // Only the difference is charged, under the same order_sn.
                alipayPayUtil.setGoods_price("" + differencePrice);
                alipayPayUtil.setPay_sn(order_sn);
                alipayPayUtil.setVirtual("1");
                alipayPayUtil.setCallBack(Constants.Alipaycallback_order);
                alipayPayUtil.check();
                alert.dismiss();
            }
        });
        //微信支付
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                WXPayUtil wxpayUtil = new WXPayUtil(context);
                wxpayUtil.setBody("PelsaZa:" + order_sn);
                // Converting the float to a string and back yields the same value; the cast then
                // truncates the cents, for example 20.0 gives 2000.
                float fen = Float.parseFloat("" + (differencePrice * 100));
                int i = (int) fen;
                Log.v("zk", "微信总价=i" + i);
                wxpayUtil.setTotal_fee("" + i);
                wxpayUtil.setNotify_url(Constants.WXcallback_order);
                wxpayUtil.setOut_trade_no(order_sn);
                wxpayUtil.setVirtual("APP");
                wxpayUtil.setAttach("order_pay");
                wxpayUtil.pay();
                alert.dismiss();
            }
        });
        //余额支付
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
            }
        });
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without sending any request.
                alert.dismiss();
            }
        });
    }

    /**
     * 赋值
     *
     * @param json
     * @throws JSONException
     */
    private void viewInfo(JSONObject json) throws JSONException {
        // Any exception while parsing shows one toast; fields after the failing key keep their
        // earlier values. The reply is the "success" object, not the whole response.
        try {
            //判断用户是否设置过支付密码
            hasPayPass = json.getInt("pay_pwd");
            // With no password set, the field cannot take focus and a tap opens PasswordChange for
            // a result; onActivityResult restores the field when it returns 200.
            if (hasPayPass == 0) {
                passWord.setHint(R.string.nopaypasstip);
                passWord.setFocusable(false);
                passWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到设置支付密码页面
                        Intent intent = new Intent(OrderConfirmActivity.this, PasswordChange.class);
                        intent.putExtra("type", "payPass");
                        intent.putExtra("hasPass",false);
                        startActivityForResult(intent,SET_PAYPASS_REQUEST);
                    }
                });
            }

            store_id = json.getString("store_id");
            order_confirm_time.setText(json.getString("appoint_time").toString());
            order_confirm_hariderss.setText(json.getString("barber_name"));
            order_confirm_service.setText(json.getString("service_name"));
            order_confirm_addr.setText(json.getString("store_address"));
            order_confirm_shop.setText(json.getString("store_name"));
            if ("orderList".equals(type)) {
                Log.v("zk", "voucher_amount=" + json.get("voucher_amount"));
                // In org.json, JSONObject.NULL equals null, so this tests for a JSON null. A real
                // amount means the order already carries a voucher, and tapping the row then only
                // shows a toast.
                if (!json.get("voucher_amount").equals(null)) {
                    order_confirm_coupon.setText("已优惠" + json.getString("voucher_amount") + "元");
                    order_confirm_coupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showToast(OrderConfirmActivity.this.context, "以使用过优惠券，不可重复选择", 3000);
                        }
                    });
                } else {
                    order_confirm_coupon.setText("暂未使用");
                }
                // An existing order reads available_predeposit and order_amount, while a new
                // booking reads balance and service_price.
                canUseMoney = json.getString("available_predeposit");
                canUse = Float.parseFloat(canUseMoney);
                shouldPayMoney = json.getString("order_amount");
                order_confirm_balance.setText(json.getString("available_predeposit"));
                // finalPrice and shouldPay start equal; voucher choices afterwards change only
                // shouldPay.
                shouldPay = finalPrice = Float.parseFloat(json.getString("order_amount"));
                order_confirm_money.setText("" + finalPrice); //实付款
            } else {
                canUseMoney = json.getString("balance");
                canUse = Float.parseFloat(canUseMoney);
                shouldPayMoney = json.getString("service_price");
                order_confirm_coupon.setText("暂未使用");
                order_confirm_balance.setText(json.getString("balance"));
                shouldPay = finalPrice = Float.parseFloat(json.getString("service_price"));
                order_confirm_money.setText("" + finalPrice); //实付款
            }
        } catch (Exception e) {
            ToastUtils.showToast(context, "解析订单失败", 2000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == OPEN_VOUCHERACT_REQUEST) {
            //优惠券返回
            if (resultCode == 200) {//优惠券界面返回成功.
                voucher_id = data.getStringExtra("voucher_id");
                String pricr = data.getStringExtra("price");
                String discount = data.getStringExtra("discount");
                float pricrF = Float.parseFloat(pricr);
                int discountF = Integer.parseInt(discount);
                String voucher_title = data.getStringExtra("voucher_title");
                order_confirm_coupon.setText("" + voucher_title);
                // A non-zero discount multiplies by tenths, so finalPrice 50 with discount 8 gives
                // 40.0. Otherwise the voucher price is subtracted, so 50 - 15 gives 35.0.
                if (discountF != 0) {
                    shouldPay = (finalPrice * discountF / 10);
                } else {
                    shouldPay = finalPrice - pricrF;
                }

                // A negative result is clamped to 0 and tipe is shown. For example, 50 - 60 shows
                // 0.0 and blocks the pay button until a smaller voucher is chosen.
                if (shouldPay < 0) {
                    shouldPay = 0;
                    tipe.setVisibility(View.VISIBLE);
                } else {
                    tipe.setVisibility(View.GONE);
                }
                order_confirm_money.setText("" + shouldPay);
            }
        } else if(requestCode==SET_PAYPASS_REQUEST){
            //设置支付密码返回
            if(resultCode==200){
                // After a password is set, the field becomes editable again, and its click
                // listener is replaced with one that does nothing so taps no longer open
                // PasswordChange.
                Log.e("zk","支付密码修改成功");
                passWord.setHint("请输入支付密码");
                passWord.setFocusable(true);
                passWord.setFocusableInTouchMode(true);
                passWord.requestFocus();
                passWord.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        }


    }

    /**
     * 显示等待框
     */
    private void showDialog() {
        // Each call builds a new dialog and stores it in the field; closeDialog dismisses
        // whichever dialog the field holds.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 取消等待框
     */
    private void closeDialog() {
        // The null check covers a close before any show, and isShowing skips a dialog that is
        // already gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The public method with a single View parameter matches the form Android uses for layout
     * onClick handlers; it closes the screen.
     */
    public void Backclick(View v) {
        finish();
    }
}
