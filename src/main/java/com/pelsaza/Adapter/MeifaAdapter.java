/*
 * Renders hair-service orders, all sharing one status string given at construction. Each row gets
 * its order number, service, price, barber, address, time and avatar, and its pay button is
 * labelled and wired according to that status. For 待付款 the button opens OrderConfirmActivity with
 * the order id. ShowPhotoSelect opens a chooser that routes to the AlipayPayUtil or WXPayUtil
 * helper, or to a balance-password dialog. One ProgressDialog field is shown before a payment
 * starts and is dismissed after the helper call returns.
 */
package com.pelsaza.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Activity.OrderConfirmActivity;
import com.pelsaza.Entity.MeiFaEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.AlipayPayUtil;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.Utils.WXPayUtil;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MeifaAdapter extends BaseAdapter {

    /**
     * Used for inflating views, building dialogs and starting activities. zfbPay casts it to
     * Activity, so that path needs an Activity context or it throws ClassCastException.
     */
    private Context context;

    /**
     * The single progress dialog that showDialog and closeDialog share. Each showDialog call
     * replaces it, so closeDialog reaches only the most recent one.
     */
    private ProgressDialog dialog;

    /**
     * The constructor overwrites this list with the caller's own list, not a copy.
     */
    private List<MeiFaEntity.SuccessEntity.DatasEntity> meifa = new ArrayList<>();

    /**
     * Status label shown on every row. getView matches it against four exact strings. Any other
     * value leaves the pay button's text as the layout or a recycled row left it.
     */
    private String text_staus;

    public MeifaAdapter(Context context, List<MeiFaEntity.SuccessEntity.DatasEntity> datas, String text_staus) {
        this.context = context;
        this.meifa = datas;
        this.text_staus = text_staus;
    }

    @Override
    public int getCount() {
        // One row per order, so an empty list shows no rows.
        return meifa.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        // First use of this row view: inflate the layout, cache each child lookup in the holder
        // and store the holder in the tag for reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hairdressing_item, null, false);

            viewHolder.order_id = (TextView) convertView.findViewById(R.id.order_id);
            viewHolder.service_name = (TextView) convertView.findViewById(R.id.service_name);
            viewHolder.service_price = (TextView) convertView.findViewById(R.id.service_price);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.store_address = (TextView) convertView.findViewById(R.id.store_address);
            viewHolder.pay = (TextView) convertView.findViewById(R.id.pay);
            //订单状态
            viewHolder.text_staus = (TextView) convertView.findViewById(R.id.text_staus);
            viewHolder.nama_icon = (CircleImageView) convertView.findViewById(R.id.nama_icon);
            viewHolder.service_time = (TextView) convertView.findViewById(R.id.service_time);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call, because a recycled view still carries the previous
        // row's text.
        viewHolder.order_id.setText("订单号:" + meifa.get(position).getOrder_sn());
        viewHolder.service_name.setText(meifa.get(position).getService_name());
        viewHolder.service_price.setText("￥" + meifa.get(position).getService_price());
        viewHolder.store_address.setText(meifa.get(position).getStore_address());
        viewHolder.name.setText(meifa.get(position).getBarber_name());
        viewHolder.text_staus.setText(text_staus);
        viewHolder.service_time.setText(meifa.get(position).getAppoint_time());
        // TextUtils.isEmpty is true for both null and empty avatar URLs. Such rows show the
        // bundled wash_blow image instead of calling the loader.
        if (TextUtils.isEmpty(meifa.get(position).getBarber_avator())) {
            viewHolder.nama_icon.setImageResource(R.mipmap.wash_blow);
        } else {

            ImageLoader.getInstance().displayImage(meifa.get(position).getBarber_avator(), viewHolder.nama_icon, MyApplication.getInstance().ImageOptions);
        }
        // Picks the button label from the status. Only the 待付款 branch attaches a click listener.
        if (text_staus.equals("预约中")) {
            viewHolder.pay.setText("已支付");

        } else if (text_staus.equals("待付款")) {
            viewHolder.pay.setText("支付");
            viewHolder.pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured position selects this row's order. The intent carries that
                    // order id under "order_id", plus type "orderList".
                    Intent intent = new Intent(context, OrderConfirmActivity.class);
                    intent.putExtra("type", "orderList");
                    intent.putExtra("order_id", meifa.get(position).getOrder_id());
                    context.startActivity(intent);
                }
            });
        } else if (text_staus.equals("待评价")) {
            viewHolder.pay.setText("评论");
        } else if (text_staus.equals("售后中")) {

            viewHolder.pay.setText("售后中");
        }
        return convertView;
    }

    /**
     * Opens a payment-method chooser for one order. Each option hands the same order object to its
     * payment path.
     */
    public void ShowPhotoSelect(final MeiFaEntity.SuccessEntity.DatasEntity payInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.create();
        // show() builds and displays the dialog. Its content is then replaced with the
        // pay_type_select layout, and its window can be resized below.
        final AlertDialog alert = dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_select, null, false);
        alert.setContentView(view);
        //支付宝支付
        TextView textView1 = (TextView) view.findViewById(R.id.payType_zfb);
        //微信支付
        TextView textView2 = (TextView) view.findViewById(R.id.payType_wx);
        //余额支付
        TextView textView3 = (TextView) view.findViewById(R.id.payType_ye);
        //取消
        TextView textView4 = (TextView) view.findViewById(R.id.payType_no);

        // Centres the window and widens it to the MyWindowsManage.getWidth value. The changed
        // attributes take effect only once they are written back with setAttributes.
        Window window = alert.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(context);
        window.setAttributes(wmlp);
        //支付宝
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows progress first, then starts the payment, then closes the chooser.
                showDialog();
                zfbPay(payInfo);
                alert.dismiss();
            }
        });
        //微信
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                wxPay(payInfo);
                alert.dismiss();
            }
        });
        //余额
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The balance option opens the password dialog without any progress. Progress
                // appears only when that dialog's confirm button is tapped.
                showEditPass(payInfo);
                alert.dismiss();

            }
        });
        //取消
        textView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Password dialog for balance payment, sized and centred like the chooser. Confirm shows
     * progress and passes the order to yePay. Cancel dismisses the dialog.
     */
    public void showEditPass(final MeiFaEntity.SuccessEntity.DatasEntity payInfo) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.create();
        final AlertDialog alert = dialog.show();
        View view = LayoutInflater.from(context).inflate(R.layout.pay_edit_pass, null, false);
        alert.setContentView(view);
        //确认
        TextView textView1 = (TextView) view.findViewById(R.id.ye_pay_submit);
        //取消
        TextView textView2 = (TextView) view.findViewById(R.id.ye_pay_cancel);
        //支付密码
        EditText passEdit = (EditText) view.findViewById(R.id.ye_pay_pass);
        Window window = alert.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(context);
        window.setAttributes(wmlp);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                yePay(payInfo);
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        passEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    private void zfbPay(MeiFaEntity.SuccessEntity.DatasEntity payInfo) {

        // Both constructor arguments come from the same context object, so this call only works
        // with an Activity.
        AlipayPayUtil alipayPayUtil = new AlipayPayUtil(context, ((Activity) context));
        //标题
        alipayPayUtil.setGoods_name("【支付宝】示例沙龙:" + payInfo.getOrder_sn());
        //内容
        alipayPayUtil.setGoods_details("order_pay");
        //订单金额
        alipayPayUtil.setGoods_price(payInfo.getService_price());
        //订单编号
        alipayPayUtil.setPay_sn(payInfo.getOrder_sn());
        //是否线上支付
        alipayPayUtil.setVirtual("1");
        //callback_url,通知支付成功后服务器的回调地址
        alipayPayUtil.setCallBack(Constants.Alipaycallback_order);
        // Runs with the title, price, order number and callback fields set above.
        alipayPayUtil.check();
        // Ends the progress dialog once check() returns.
        closeDialog();

    }

    private void wxPay(MeiFaEntity.SuccessEntity.DatasEntity payInfo) {
        //订单金额，确认预约金额*固定金额100
        String temp = payInfo.getService_price();
        // The service price in yuan becomes fen: "50" gives total_fee "5000" and "49.9" gives
        // "4990". An order without a price is not paid.
        if (TextUtils.isEmpty(temp)) {
            closeDialog();
            Toast.makeText(context, "订单金额有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // Math.round prevents binary-double truncation. For example, 0.29 * 100 evaluates to
        // 28.999999999999996; a plain cast would give 28, while rounding gives 29. Non-numeric
        // text makes Double.valueOf throw NumberFormatException, which nothing here catches.
        int fee = (int) Math.round(Double.valueOf(temp) * 100);
        WXPayUtil wxPayUtil = new WXPayUtil(context);
        wxPayUtil.setBody("ExampleSalon:" + payInfo.getOrder_sn());
        // The fee is passed as a decimal string of whole fen.
        wxPayUtil.setTotal_fee(fee + "");
        wxPayUtil.setNotify_url("http://203.0.113.10/test");
        wxPayUtil.setNotify_url(Constants.WXcallback_order);
        //订单编号
        wxPayUtil.setOut_trade_no(payInfo.getOrder_sn());
        wxPayUtil.setVirtual("APP");
        wxPayUtil.setAttach("order_pay");
        // Called only after body, fee, notify URL, trade number, virtual flag and attach are all
        // set.
        wxPayUtil.pay();
        // Ends the progress dialog once pay() returns.
        closeDialog();
    }

    private void yePay(MeiFaEntity.SuccessEntity.DatasEntity payInfo) {

    }

    /**
     * Creates a fresh progress dialog that ignores outside touches and stores it where closeDialog
     * can find it.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在获取订单请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // The null check covers closing before any showDialog call. The isShowing check skips a
        // dialog that is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Holds one row's child views so getView can rebind them without repeating findViewById.
     */
    private class ViewHolder {
        private TextView order_id;
        private TextView text_staus;
        //美发名称
        private TextView service_name;
        //美发价格
        private TextView service_price;
        //美发师姓名
        private TextView name;
        //店铺地址
        private TextView store_address;
        //支付
        private TextView pay;
        CircleImageView nama_icon;
        private TextView service_time;

    }
}
