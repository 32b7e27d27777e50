/*
 * Loads one order by the order_id from the launching intent and renders its status, times, price,
 * barber, store and QR code. The numeric order_state, and for finished orders the refund_state,
 * evaluation_state, timeout and settle_state, choose the status label and what the single action
 * button (shouhou) shows and does. That button can delete an unpaid order, cancel an appointment
 * or open the refund screen. The barber's phone is masked and not callable while the order is
 * unpaid. Order actions go through a second requestPost overload that, on success, sets result
 * code 2011 or 2012 and finishes. Each request shows a progress dialog that its callback closes.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:订单详情
 */
public class MyIndendetailstActivity extends Activity {



    private TextView title;
    private TextView order_state, order_sn,xiadan_time,all_price,yuyue_time,barber_name,store_addr,shouhou,service_name,service_price;
    private CircleImageView barberIcon;
    private RelativeLayout callLayout,call_layout,qrLayout;
    ImageView barber_phone_icon, QRImage;
    private String order_id,type;

    private TextView mobileTv;
    /**
     * Replaced on every showDialog call; closeDialog only reaches the most recent instance.
     */
    private ProgressDialog dialog;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_indent_deatailst);
        // initIntent runs first so order_id is set before the detail request; initView must bind
        // views before initResource and the reply handler write to them.
        initIntent();
        initView();
        initListener();
        initResource();
        requestPost("order/getUserOrderInfo");
    }


    private void initListener() {
    }

    private void initIntent() {
        Intent intent = getIntent();
        // Any value other than "orderList", including a missing extra, sets type to "main".
        if ("orderList".equals(intent.getStringExtra("type"))){
            type = "orderList";
        }else {
            type = "main";
        }
        order_id = intent.getStringExtra("order_id");
    }

    private void initResource() {
        title.setText("订单详情");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        order_state = (TextView) findViewById(R.id.my_indentDeata_orderState);
        order_sn = (TextView) findViewById(R.id.my_indentDeata_OrderSn);
        xiadan_time = (TextView) findViewById(R.id.my_indentDeata_Addtime);
        all_price = (TextView) findViewById(R.id.my_indentDeata_Money);
        yuyue_time = (TextView) findViewById(R.id.my_indentDeata_OrderTime);
        barber_name = (TextView) findViewById(R.id.my_indentDeata_BarBerName);
        barberIcon = (CircleImageView) findViewById(R.id.my_indentDeata_BarberIcon);
        barber_phone_icon = (ImageView) findViewById(R.id.my_indentDeata_Call);
        store_addr = (TextView) findViewById(R.id.my_indentDeata_StoreAddr);
        QRImage = (ImageView) findViewById(R.id.my_indentDeata_QRImage);
        shouhou = (TextView) findViewById(R.id.my_indentDeata_ShowHou);
        callLayout = (RelativeLayout) findViewById(R.id.my_indentDeata_CallLayout);
        mobileTv = (TextView) findViewById(R.id.my_indentDeata_mobileTv);
        qrLayout = (RelativeLayout) findViewById(R.id.my_indentDeata_QRLayout);
    }

    /**
     * 订单详情
     */
    private void requestPost(String method) {
        // Shown before the request; both listener callbacks call closeDialog to remove it.
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        // Only this method name fills the map with method, user key and order_id.
        if ("order/getUserOrderInfo".equals(method)) {
            map.put("method", "order/getUserOrderInfo");
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("order_id", order_id);
        }
        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
               closeDialog();
                Log.v("zk", "用户订单详情请求成功json：" + json);
                if (json.getInt("error") == 0
                        &&json.getJSONObject("success")!=null) {
                    final JSONObject success = json.getJSONObject("success");
                  // The four codes arrive as JSON strings and are parsed with Integer.parseInt, so
                  // they must be plain decimal integers.
                  int state = Integer.parseInt(success.getString("order_state"));
                  int refund_state = Integer.parseInt(success.getString("refund_state"));
                    int timeOut = Integer.parseInt(success.getString("timeout"));
                   int settle = Integer.parseInt(success.getString("settle_state"));

                    // The same shouhou view serves every state: it is hidden (GONE or INVISIBLE),
                    // relabeled only, or relabeled with a click listener attached. Only states 10,
                    // 20 (barber not arrived) and 40 with refund_state 0 give it an action.
                    switch (state) {
                        case 0:
                            //已取消
                            order_state.setText("已取消");
                            shouhou.setVisibility(View.GONE);
                            break;
                        case 10:
                            //未付款
                            order_state.setText("待付款");
                            shouhou.setText("删除订单");
                            shouhou.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(MyIndendetailstActivity.this);
                                    builder.setMessage("确定删除本订单？");
                                    builder.setTitle("提示");
                                    builder.setPositiveButton("删了吧", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();
                                            // Deletion goes through the two-argument overload as
                                            // "order/cancelOrder"; success closes this screen with
                                            // result 2011.
                                            requestPost("order/cancelOrder",order_id);
                                        }
                                    });
                                    builder.setNegativeButton("留着吧", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            });

                            break;
                        case 20:
                            //已支付
                            if (success.getString("barber_state").equals("1")) {
                                //发型师已到店
                                order_state.setText("发型师已到店");
                                shouhou.setVisibility(View.GONE);
                            } else {
                                //未到店
                                order_state.setText("预约中");
                                shouhou.setText("取消预约");
                                shouhou.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(MyIndendetailstActivity.this);
                                        builder.setMessage("确定取消本订单？");
                                        builder.setTitle("提示");
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();
                                                // Cancelling the appointment posts
                                                // "order/cancelAppoint"; success closes this screen
                                                // with result 2012.
                                                requestPost("order/cancelAppoint",order_id);
                                            }
                                        });
                                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.show();
                                    }
                                });
                            }
                            break;
                        case 30:
                            //服务中
                            order_state.setText("服务中");
                            shouhou.setVisibility(View.GONE);
                            break;
                        case 40:
                            //已结束
                            switch (refund_state) {
                                case 0:
                                    //未退款
                                    if (success.getString("evaluation_state").equals("0")) {
                                        order_state.setText("待评价");
                                        shouhou.setText("申请售后");
                                    } else if (success.getString("evaluation_state").equals("1")) {
                                        order_state.setText("已评价");
                                        shouhou.setText("申请售后");
                                    }
                                    // Checked after the evaluation labels, so a timed-out order
                                    // shows the timeout label whatever evaluation_state is.
                                    // Example: evaluation_state "1" with timeout 1 ends on the
                                    // timeout label.
                                    if (timeOut == 1) {
                                        order_state.setText("已超时");
                                        shouhou.setText("申请售后");
                                    }
                                    shouhou.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(MyIndendetailstActivity.this, UserRefundActivity.class);
                                            intent.putExtra("order_id", order_id);
                                            startActivityForResult(intent, 100);
                                        }
                                    });
                                    break;
                                //退款状态
                                case 1:
                                    //申请(已完成,售后中)
                                    order_state.setText("已完成");
                                    shouhou.setText("售后中");

                                    break;
                                case 2:
                                    //已退款
                                    order_state.setText("已售后");
                                    shouhou.setText("已退款");
                                    shouhou.setVisibility(View.INVISIBLE);

                                    break;
                                case 3:
                                    order_state.setText("已售后");
                                    shouhou.setText("已关闭");
                                    break;
                                default:
                                    order_state.setText("查询中");
                                    shouhou.setText("查询中");
                                    break;
                            }
                                // Applied after the refund switch, so settle_state 1 overwrites
                                // the button text for every refund_state. A listener set in case 0
                                // stays attached.
                                if (settle == 1) {
                                //已结算
                                shouhou.setText("已结算");
                            }

                            break;
                        case 50:
                            //已过期
                            order_state.setText("已过期");
                            shouhou.setVisibility(View.INVISIBLE);
                            break;
                        case 60:
                            //已关闭
                            order_state.setText("已关闭");
                            shouhou.setVisibility(View.INVISIBLE);
                            break;

                        default:
                            order_state.setText("查询中");
                            break;
                    }

                    // These fields are filled for every state handled by the switch, after its
                    // labels and buttons are set.
                    order_sn.setText(success.getString("order_sn"));
                    xiadan_time.setText(success.getString("add_time"));
                    all_price.setText("￥ "+success.getString("order_amount"));
                    yuyue_time.setText(success.getString("appoint_time"));
                    barber_name.setText(success.getString("barber_name"));

                    store_addr.setText(success.getString("store_address"));

                    // Paid and later states show the full number. Tapping the call row starts
                    // Intent.ACTION_CALL, which on Android dials directly and needs the CALL_PHONE
                    // permission.
                    if (state != 10) {
                        mobileTv.setText(success.getString("barber_phone"));
                        callLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Read at tap time from the captured final success object,
                                    // trimmed before building the tel: URI.
                                    String strMsg = success.getString("barber_phone").trim();
                                    Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strMsg));
                                    startActivity(myIntentDial);
                                } catch (JSONException e){

                                    e.printStackTrace();
                                }

                            }
                        });
                    } else {
                        // Keeps characters 0 to 2 and 8 to 10 and puts five asterisks between
                        // them. For an 11-character number this hides exactly positions 3 to 7.
                        // The value must be at least 11 characters, or subSequence throws.
                        String front = success.getString("barber_phone").subSequence(0, 3).toString();
                        String after = success.getString("barber_phone").subSequence(8, 11).toString();
                        mobileTv.setText(front + "*****" + after);
                        callLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Toast.makeText(MyIndendetailstActivity.this, "还未付款，暂时不可联系", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                    // The QR image is loaded only for paid (20) and in-service (30) orders.
                    // Tapping it opens QRImageViewShow with the same order_twoCode URL.
                    if (state == 20 || state == 30) {
                        //已支付与进行中的时候显示
                        ImageLoader.getInstance().displayImage(success.getString("order_twoCode"), QRImage, MyApplication.getInstance().ImageOptions);
                        QRImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent intent = new Intent(MyIndendetailstActivity.this, QRImageViewShow.class);
                                    intent.putExtra("url", success.getString("order_twoCode"));
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        qrLayout.setVisibility(View.VISIBLE);
                    }



                    ImageLoader.getInstance().displayImage(success.getString("barber_avator"), barberIcon, MyApplication.getInstance().ImageOptions);
                } else {
                    // Non-zero error codes show the server's error_desc and leave the fields as
                    // the layout set them.
                    Toast.makeText(MyIndendetailstActivity.this,json.getString("error_desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void RequestError(String reques, String str) {
                closeDialog();
                Toast.makeText(MyIndendetailstActivity.this, "获取失败,请重试", Toast.LENGTH_SHORT).show();
            }
        };
        //开启POST请求
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, requestListener);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from the refund screen (request 100, result 200) updates the labels and hides
        // the QR locally without fetching the order again.
        if (requestCode == 100 && resultCode == 200) {
            qrLayout.setVisibility(View.GONE);
            order_state.setText("售后中");
            shouhou.setText("售后中");
        }
    }

    /**
     * 订单操作请求
     */
    private void requestPost(String method, String order_id) {
        // The order_id parameter shadows the field. "index/getCompainReason" sends only the method
        // name, while the cancel methods also send the user key and order_id.
        showDialog();
        HashMap<String, String> map = new HashMap<>();
        if ("index/getCompainReason".equals(method)) {
            map.put("method", method);
        }
        if ("order/cancelAppoint".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("order_id", order_id);
        }
        if ("order/cancelOrder".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("order_id", order_id);
        }
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {

                Log.v("zk", reques+"订单操作" +json.toString());
                closeDialog();

                if (json.getInt("error") == 0) {
                    // Branches on the reques string passed back to the listener, matched against
                    // the two cancel method names. A successful reply for any other name only
                    // closes the dialog.
                    if ("order/cancelAppoint".equals(reques)) {
                        Toast.makeText(MyIndendetailstActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                        // Different result codes let the launching screen tell an appointment
                        // cancel (2012) from an order deletion (2011) before this screen finishes.
                        setResult(2012);
                        finish();
                    }
                    if ("order/cancelOrder".equals(reques)) {
                        Toast.makeText(MyIndendetailstActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                        setResult(2011);
                        finish();
                    }
                } else {
                    // A failed action keeps the screen open and prefixes the server's error_desc
                    // with a failure label.
                    Toast.makeText(MyIndendetailstActivity.this, "操作失败"+ json.getString("error_desc"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void RequestError(String reques, String str) {
                Toast.makeText(MyIndendetailstActivity.this, "请求错误：" + str, Toast.LENGTH_SHORT).show();
                closeDialog();
            }
        });
    }

    private void showDialog(){
        // Each call creates a new dialog; touches outside it do not close it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("大人，正在为您拼命加载中~");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog(){
        // Dismisses only a dialog that exists and is showing, so repeated calls, or a call before
        // any showDialog, do nothing.
        if (dialog != null && dialog.isShowing()) {

            dialog.dismiss();
        }
    }




    /**
     * Closes the screen without setting a result, unlike a successful order action.
     */
    public void Backclick(View view) {
        finish();
    }
}
