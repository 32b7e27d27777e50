/*
 * Shows the details of one store order. The order id comes from the launching intent, and the
 * screen fills after one POST. onCreate first stores the context, because both HttpUtil and the
 * error toast use it. It then reads order_id before getData builds the request map, and finds the
 * views before the callback writes to them. On a successful reply with error 0, the callback turns
 * order_state and several flag strings into one status label, and then copies seven plain fields
 * into their text views. A failed request only shows a toast.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreIndentdetailstActivity extends Activity {
    private TextView stateTv;
    private TextView orderSnTv;
    private TextView addTimeTv;
    private TextView amountTv;
    private TextView serviceNameTv;
    private TextView servicePriceTv;
    private TextView appointTimeTv;
    private TextView barberNameTv;
    private TextView title;
/** 订单id*/
    private String order_id;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 请求无标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_indentdetailst);
        initResource();
        /**初始化数据*/
        initIntent();
        /**初始化控件*/
        initView();
        // Sent after initView, because the callback fills the detail views.
        getData("order/getStoreOrderInfo");

    }

    private void initIntent() {
        // Both accepted type values read order_id the same way. For any other or missing type,
        // order_id is still null when getData builds the map.
        if ("orderList".equals(getIntent().getStringExtra("type"))) {
            order_id = getIntent().getStringExtra("order_id");
            Log.i("TAG", "order" + order_id);
        }
        if ("yuyueList".equals(getIntent().getStringExtra("type"))) {
            order_id = getIntent().getStringExtra("order_id");
            Log.i("TAG", "order" + order_id);
        }
    }

    private void initResource() {
        // Must run before getData, which passes context to HttpUtil and to the error toast.
        context=this;

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        stateTv = (TextView) findViewById(R.id.tv11);
        orderSnTv = (TextView) findViewById(R.id.textView126);
        addTimeTv = (TextView) findViewById(R.id.textView128);
        amountTv = (TextView) findViewById(R.id.textView131);
        serviceNameTv = (TextView) findViewById(R.id.textView38);
        servicePriceTv = (TextView) findViewById(R.id.imageView19);
        appointTimeTv = (TextView) findViewById(R.id.textView21);
        barberNameTv = (TextView) findViewById(R.id.textView24);
    }

    /**
     * 返回
     *
     * @param v
     */
    public void Backclick(View v) {
        finish();
    }
    /**
     * Only "order/getStoreOrderInfo" fills the map. Any other method posts an empty map.
     */
    public void getData(String method) {
        HashMap<String, String> map = new HashMap<String, String>();

        if ("order/getStoreOrderInfo".equals(method)) {
            map.put("method", "order/getStoreOrderInfo");
            // Constants.userkey is read when the request is built, so it must already be set.
            map.put("key", Constants. userkey);
           map.put("order_id",order_id);

        }

        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws
                    JSONException {

                if ("order/getStoreOrderInfo".equals(reques)) {
                    Log.v("zk",reques+ "店铺订单详情"+json.toString());
                    // A reply whose error is not 0 changes no view. A missing error key throws
                    // JSONException from getInt.
                    if (json.getInt("error") == 0) {
                        if (json.get("success") != null) {
                            JSONObject success = json.getJSONObject("success");
                            /**
                             * 0取消，10未支付，20预约中，30服务中，40已完成，50已过期，60已关闭
                             */
                            int orderState=Integer.parseInt(success.getString("order_state"));
                            // order_state is a string in the reply. "40" parses to 40 and takes
                            // the case 40 branch. A non-numeric value throws
                            // NumberFormatException. Codes with no case, such as 70, fall to the
                            // default and get the closed label without the grey background.
                            switch (orderState) {
                                case 10:
                                    stateTv.setText("未支付");
                                    break;
                                    /**
                                     * 判断是否超时成功和师傅是否到店
                                     */
                                case 20:
                                    // With state 20, a timeout value other than "0" or "1" leaves
                                    // stateTv unchanged.
                                    if (success.getString("timeout").equals("0")) {

                                        // Only barber_state "1" gives the arrived label. Any other
                                        // value keeps the booked label.
                                        if (success.getString("barber_state").equals("1")) {
                                            stateTv.setText("已到店");
                                        } else {
                                            stateTv.setText("预约中");
                                        }

                                    } else if (success.getString("timeout").equals("1")) {
                                        stateTv.setText("以超时");
                                    }
                                    break;

                                case 0:
                                    stateTv.setText("已取消");
                                    break;
                                case 30:
                                    stateTv.setText("服务中");
                                    break;
                                case 40:
                                    /**
                                     * 判断是否超时成功和评价是否
                                     */
                                    if (success.getString("refund_state").equals("0")){

                                        // Timeout is checked before evaluation_state: timeout "1"
                                        // with evaluation_state "0" shows the timed-out label, not
                                        // the awaiting-review label.
                                        if (success.getString("timeout").equals("1")) {
                                            stateTv.setText("已超时");
                                        } else if (success.getString("evaluation_state").equals("0")) {
                                            stateTv.setText("待评价");
                                        } else {
                                            stateTv.setText("已完成");
                                        }
                                    }else if  (success.getString("refund_state").equals("1")){
                                        stateTv.setText("售后中");
                                    }else if  (success.getString("refund_state").equals("2")){
                                        stateTv.setText("已售后");
                                    }else if  (success.getString("refund_state").equals("3")){
                                        stateTv.setText("已关闭");
                                        // Only refund-closed and state 60 get the grey background.
                                        // The default branch shows the same text without it.
                                        stateTv.setBackgroundColor(0xff4b4b4b);
                                    }else {
                                        stateTv.setText("查询中");
                                    }

                                    break;
                                case 50:
                                    stateTv.setText("已过期");
                                    break;
                                case 60:
                                    stateTv.setText("已关闭");
                                    stateTv.setBackgroundColor(0xff4b4b4b);
                                    break;
                                default:
                                    stateTv.setText("已关闭");
                                    break;
                            }

                            // These seven fields are set for every order_state. A missing key
                            // throws JSONException, which leaves the status label already set and
                            // any later fields unfilled.
                            orderSnTv.setText(success.getString("order_sn"));
                            addTimeTv.setText(success.getString("add_time"));
                            amountTv.setText(success.getString("order_amount"));
                            serviceNameTv.setText(success.getString("service_name"));
                            servicePriceTv.setText(success.getString("service_price"));
                            appointTimeTv.setText(success.getString("appoint_time"));
                            barberNameTv.setText(success.getString("barber_name"));

                        }
                    }


                }
            }

            @Override
            public void RequestError(String reques, String message) {
                // Any request error shows this toast, whatever the method or message.
                Toast.makeText(context,"查看失败~,请重试", Toast.LENGTH_SHORT).show();

            }
        };

        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }
}
