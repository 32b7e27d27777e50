/*
 * Binds the user's own orders to list rows. Each row shows the order details, a masked barber
 * phone number for unpaid orders, a status label and one action button whose text, visibility and
 * click target depend on the order state. The button can open payment (OrderConfirmActivity), a QR
 * code (QRImageViewShow) or a review screen (CommentActivity). It can also show a confirm dialog
 * that calls requestPost. requestPost posts to Constants.SERVICE through HttpUtil, and on a zero
 * error code it toasts the server message and broadcasts the action string. addData appends rows,
 * setData replaces them, and both trigger a redraw.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Activity.CommentActivity;
import com.pelsaza.Activity.OrderConfirmActivity;
import com.pelsaza.Activity.QRImageViewShow;
import com.pelsaza.Entity.UserIndentList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//用户个人订单界面的adapter
public class UserIndentAdapter extends BaseAdapter {
    /**
     * Click listeners read this list by position at click time. After setData, a button bound
     * earlier therefore acts on whatever entry now sits at that position.
     */
    private List<UserIndentList.SuccessEntity.DatasEntity> userl = new ArrayList<>();
    private Context context;
    private int text;
    /**
     * Intent action sent as a broadcast after a successful finish or after-sale confirmation.
     */
    private String action = "com.pelsaza.UserIndentAdapter";

    public UserIndentAdapter(Context c, List<UserIndentList.SuccessEntity.DatasEntity> success, int text) {
        this.context = c;
        this.userl = success;
        this.text = text;

    }

    /**
     * 再往集合当中添加数据
     */
    public boolean addData(List<UserIndentList.SuccessEntity.DatasEntity> addList) {
        // addAll reports true only when entries were added. An empty addList returns false without
        // notifying.
        boolean needRefresh = false;
        if (userl.addAll(addList)) {
            needRefresh = true;
        }
        if (needRefresh) {
            //刷新ListView
            notifyDataSetChanged();
        }
        return needRefresh;
    }

    public boolean setData(List<UserIndentList.SuccessEntity.DatasEntity> addList) {
        // The caller's list itself becomes the backing list, and later addData calls append into
        // it.
        this.userl = addList;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        return userl.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder = null;
        // Inflation and view lookups happen only for new rows. The holder saved with setTag lets
        // recycled rows skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.makingmppointment_item, null, false);
            viewHolder.tv1 = (TextView) view.findViewById(R.id.tv1);
            viewHolder.tv2 = (TextView) view.findViewById(R.id.textView57);
            viewHolder.tv3 = (TextView) view.findViewById(R.id.textView58);
            viewHolder.tv4 = (TextView) view.findViewById(R.id.textView65);
            viewHolder.tv5 = (TextView) view.findViewById(R.id.textView63);
            viewHolder.tv6 = (TextView) view.findViewById(R.id.textView60);
            viewHolder.tv8 = (TextView) view.findViewById(R.id.textView66);
            viewHolder.tv9 = (TextView) view.findViewById(R.id.textView660);
            viewHolder.tv13 = (TextView) view.findViewById(R.id.tv2);
            viewHolder.qRTv = (TextView) view.findViewById(R.id.textView67);
            viewHolder.icon = (CircleImageView) view.findViewById(R.id.view7);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //0已取消,10待付款,20预约中,30服务中,40已完成/售后,50已过期,60已关闭
        viewHolder.tv1.setText("订单号:" + userl.get(i).getOrder_sn());
        viewHolder.tv2.setText(userl.get(i).getService_name());
        // Price text is prefixed with the yuan sign, so "35" shows as "￥35".
        viewHolder.tv3.setText("￥" + userl.get(i).getService_price());
        viewHolder.tv5.setText(userl.get(i).getStore_address());//地址
        viewHolder.tv4.setText(userl.get(i).getBarber_name());
        //订单预约时间
        viewHolder.tv6.setText(userl.get(i).getAppoint_time());
        viewHolder.tv9.setText(userl.get(i).getStore_name());
        //加载图片
        ImageLoader.getInstance().displayImage(userl.get(i).getBarber_avator(), viewHolder.icon, MyApplication.getInstance().ImageOptions);
        //获取订单状态
        int state = Integer.parseInt(userl.get(i).getOrder_state());
        // The red button background is restored on every bind because the closed branches replace
        // it with grey and a recycled row would otherwise keep that colour. The order_state parsed
        // just above must be numeric text, or Integer.parseInt throws.
        viewHolder.tv13.setBackgroundResource(R.mipmap.red_button);

        switch (state) {
            case 0:
                //已取消
                viewHolder.tv13.setText("已取消");
                // Cancelled orders offer no action, so the button is hidden.
                viewHolder.qRTv.setVisibility(View.GONE);

                break;
            case 10:
                //待付款
                viewHolder.tv13.setText("待付款");
                //去支付
                viewHolder.qRTv.setText("去支付");
                viewHolder.qRTv.setVisibility(View.VISIBLE);
                //去支付按钮
                viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转
                        Intent intent = new Intent(context, OrderConfirmActivity.class);
                        intent.putExtra("type", "orderList");
                        intent.putExtra("order_id", userl.get(i).getOrder_id());
                        context.startActivity(intent);
                    }
                });
                break;
            case 20:
                //预约中
                if (userl.get(i).getBarber_state().equals("1")) {
                    //已到店
                    viewHolder.tv13.setText("已到店");
                    //二维码button
                    viewHolder.qRTv.setText("二维码");
                    viewHolder.qRTv.setVisibility(View.VISIBLE);
                    // Both the arrived and booked cases show the same QR button, which opens the
                    // viewer with order_twoCode passed as "url".
                    viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, QRImageViewShow.class);
                            intent.putExtra("url", userl.get(i).getOrder_twoCode());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    //预约中
                    viewHolder.tv13.setText("预约中");
                    //二维码button
                    viewHolder.qRTv.setText("二维码");
                    viewHolder.qRTv.setVisibility(View.VISIBLE);
                    viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, QRImageViewShow.class);
                            intent.putExtra("url", userl.get(i).getOrder_twoCode());
                            context.startActivity(intent);
                        }
                    });
                }

                // This runs after the barber_state check and overrides it. For example,
                // barber_state "1" with timeout "1" ends as the overtime label with no button.
                if (userl.get(i).getTimeout().equals("1")) {
                    viewHolder.tv13.setText("已超时");
                    viewHolder.qRTv.setVisibility(View.GONE);
                }
                break;
            case 30:
                viewHolder.tv13.setText("服务中");
                //确认完成按钮
                viewHolder.qRTv.setText("确认完成");
                viewHolder.qRTv.setVisibility(View.VISIBLE);
                // Confirming calls requestPost with "order/finishOrder" for this row. The negative
                // button has an empty handler, so it only closes the dialog.
                viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                        builder.setMessage("确认服务完成？");
                        builder.setTitle("提示");
                        //点击确认后发送请求
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                requestPost("order/finishOrder", userl.get(i));
                            }
                        });

                        builder.setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                });

                        builder.setInverseBackgroundForced(false);
                        builder.show();
                    }
                });

                break;
            case 40:
                //退款状态
                int refund = Integer.parseInt(userl.get(i).getRefund_state());
                // Both codes are parsed before the switch, so a non-numeric evaluation_state
                // throws even for refund codes that never read it.
                int evaluation = Integer.parseInt(userl.get(i).getEvaluation_state());
                // Refund codes: 0 is the normal path, 1 is after-sale in progress, 2 is after-sale
                // done, 3 is after-sale closed, and anything else shows querying.
                switch (refund) {
                    case 0:
                        if (evaluation == 0) {
                            viewHolder.tv13.setText("待评价");
                            //去评价
                            viewHolder.qRTv.setText("去评价");
                            viewHolder.qRTv.setVisibility(View.VISIBLE);
                            //评价按钮
                            viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, CommentActivity.class);
                                    intent.putExtra("order_id", userl.get(i).getOrder_id());
                                    context.startActivity(intent);
                                }
                            });

                        } else {
                            viewHolder.tv13.setText("已完成");
                            //已评价
                            viewHolder.qRTv.setText("已评价");
                            viewHolder.qRTv.setVisibility(View.VISIBLE);
                            // An already reviewed order shows a non-clickable label in place of an
                            // action.
                            viewHolder.qRTv.setClickable(false);
                        }
                        // The timeout check comes after the review check, so timeout "1" always
                        // ends as the overtime label with the button hidden, whatever evaluation
                        // says.
                        if (userl.get(i).getTimeout().equals("1")) {
                            //已超时
                            viewHolder.tv13.setText("已超时");
                            viewHolder.qRTv.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        //售后中
                        viewHolder.tv13.setText("售后中");
                        viewHolder.qRTv.setText("确认售后");
                        viewHolder.qRTv.setVisibility(View.VISIBLE);
                        //售后button
                        viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                                builder.setMessage("确认售后完成？");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        //确认售后
                                        requestPost("order/finishComplain", userl.get(i));
                                    }
                                });
                                builder.setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        });

                                builder.setInverseBackgroundForced(false);
                                builder.show();
                            }
                        });
                        break;
                    case 2:
                        //已售后
                        viewHolder.tv13.setText("已售后");
                        // A finished after-sale can still be reviewed when evaluation is 0. The
                        // status label stays the after-sale-done text in both cases.
                        if (evaluation == 0) {
                            //去评价
                            viewHolder.qRTv.setText("去评价");
                            viewHolder.qRTv.setVisibility(View.VISIBLE);
                            //评价按钮
                            viewHolder.qRTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(context, CommentActivity.class);
                                    intent.putExtra("order_id", userl.get(i).getOrder_id());
                                    context.startActivity(intent);
                                }
                            });

                        } else {
                            //已评价
                            viewHolder.qRTv.setText("已评价");
                            viewHolder.qRTv.setVisibility(View.VISIBLE);
                            viewHolder.qRTv.setClickable(false);
                        }
                        break;
                    case 3:
                        //3.售后关闭
                        viewHolder.tv13.setText("已关闭");
                        // Opaque dark grey (ARGB 0xff4b4b4b) replaces the red button image for
                        // closed after-sales.
                        viewHolder.tv13.setBackgroundColor(0xff4b4b4b);
                        viewHolder.qRTv.setVisibility(View.GONE);
                        break;
                    default:
                        // Unknown refund codes, such as 7, show querying and hide the button.
                        viewHolder.tv13.setText("查询中");
                        viewHolder.qRTv.setVisibility(View.GONE);
                        break;
                }
                break;
            case 50:
                //已过期
                viewHolder.tv13.setText("已过期");
                viewHolder.qRTv.setVisibility(View.GONE);
                break;
            case 60:
                viewHolder.tv13.setText("已关闭");
                viewHolder.tv13.setBackgroundColor(0xff4b4b4b);
                viewHolder.qRTv.setVisibility(View.GONE);
                break;
            default:
                // Any order_state outside 0, 10, 20, 30, 40, 50 and 60 shows querying with no
                // button.
                viewHolder.tv13.setText("查询中");
                viewHolder.qRTv.setVisibility(View.GONE);
                break;
        }


        // The phone number is shown only for unpaid orders. Every other state clears the text and
        // removes the listener so a recycled row cannot keep a masked number.
        if (state == 10) {
            //手机号中间用*代替
            String phoneHead = userl.get(i).getBarber_phone().subSequence(0, 3).toString();
            String phoneTail = userl.get(i).getBarber_phone().subSequence(8, 11).toString();
            viewHolder.tv8.setText(phoneHead + "*****" + phoneTail);

            // Tapping the masked number only shows a toast saying contact is unavailable before
            // payment.
            viewHolder.tv8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(context, "还未付款，暂时不可联系", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            viewHolder.tv8.setText("");
            viewHolder.tv8.setOnClickListener(null);
        }
        return view;
    }

    /**
     * The parameter map is filled only for the two method names below. Any other method sends an
     * empty map. The request goes to Constants.SERVICE through HttpUtil.HttpUrlConnectionPOST.
     */
    private void requestPost(final String method, UserIndentList.SuccessEntity.DatasEntity order) {

        HashMap<String, String> requestParams = new HashMap<>();
        //确认完成
        if ("order/finishOrder".equals(method)) {
            // Both methods send the same three fields: the method name, the "key" value from the
            // app's shared preferences, and the order_id.
            requestParams.put("method", method);
            requestParams.put("key", MyApplication.getInstance().shared.getString("key", ""));
            //订单id
            requestParams.put("order_id", order.getOrder_id());
        }
        //确认售后
        if ("order/finishComplain".equals(method)) {
            requestParams.put("method", method);
            requestParams.put("key", MyApplication.getInstance().shared.getString("key", ""));
            //订单id
            requestParams.put("order_id", order.getOrder_id());
        }

        //post方式请求数据
        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {

                Log.v("zk", "用户确认订单成功json：" + json);
                if ("order/finishOrder".equals(reques)) {
                    if (json.getInt("error") == 0) {
                        //发送广播，更新界面
                        Toast.makeText(context, json.getString("success"), Toast.LENGTH_LONG).show();
                        // The intent carries only the action string, with no extras.
                        Intent intent = new Intent(action);
                        context.sendBroadcast(intent);
                    } else {

                        Toast.makeText(context, json.getString("error_desc"), Toast.LENGTH_LONG).show();
                    }
                }
                if ("order/finishComplain".equals(reques)) {
                    if (json.getInt("error") == 0) {
                        //发送广播，更新界面
                        Toast.makeText(context, json.getString("success"), Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(action);
                        context.sendBroadcast(intent);
                    } else {
                        Toast.makeText(context, json.getString("error_desc"), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void RequestError(String reques, String strError) {
                //错误信息
                if (strError.startsWith("java.net.SocketTimeoutException")) {
                    //请求超时
                    Toast.makeText(context, "请求超时，请返回重试", Toast.LENGTH_SHORT).show();
                }
                // This toast is not in an else branch, so a timeout shows two toasts: the timeout
                // hint and then this general failure with the raw error text.
                Toast.makeText(context, "失败：" + strError, Toast.LENGTH_LONG).show();

            }
        };

        //开启线程请求数据
        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, requestParams, requestListener);
    }

    /**
     * Holds the looked-up child views of one inflated row. The tv7 slot is never assigned in
     * getView.
     */
    private class ViewHolder {
        private TextView tv1;
        private TextView tv2;
        private TextView tv3;
        private TextView tv4;
        private TextView tv5;
        private TextView tv6;
        private TextView tv7;
        private TextView tv8;
        private TextView tv9;
        private TextView qRTv;
        private TextView tv13;
        private CircleImageView icon;

    }
}
