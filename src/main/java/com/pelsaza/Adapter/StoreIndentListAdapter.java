/*
 * Turns a list of order entries into list rows. Each row shows the order number, service name,
 * price, appointment time, barber name, an optional store address, a status label and the barber
 * avatar. addData appends to the backing list and setData replaces it, and both call
 * notifyDataSetChanged so the list asks getCount and getView again. getView reuses recycled rows
 * through a ViewHolder kept in the row tag. It builds the status label from the numeric
 * order_state plus the timeout, barber_state, refund_state and evaluation_state strings.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.Entity.StoreIndentList;
import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StoreIndentListAdapter extends BaseAdapter {
    /**
     * Rows are read from this list by position. The constructor and setData store the caller's
     * list reference itself rather than a copy.
     */
    private List<StoreIndentList.SuccessEntity.DatasEntity> success = new ArrayList<>();
    private Context context;
    private LinearLayout one;
    private String text;
    private List<Map<String, Object>> data;
    private StoreIndentList SuccessEntity;

    public StoreIndentListAdapter(Context context, List<StoreIndentList.SuccessEntity.DatasEntity> listData, String text) {
        this.context = context;
        this.success = listData;
        this.text = text;
    }

    /**
     * 再往集合当中添加数据
     */
    public boolean addData(List<StoreIndentList.SuccessEntity.DatasEntity> addList) {
        // addAll returns true only when the list actually grew. An empty addList therefore returns
        // false and skips the refresh, while two new entries return true and redraw the list.
        boolean needRefresh = false;
        if (success.addAll(addList)) {
            needRefresh = true;
        }
        if (needRefresh) {
            //刷新ListView
            notifyDataSetChanged();
        }
        return needRefresh;
    }

    public boolean setData(List<StoreIndentList.SuccessEntity.DatasEntity> addList) {
        // After this assignment, later addData calls append into the list object the caller passed
        // in here.
        success = addList;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public int getCount() {
        // The list widget asks getView for positions 0 to size - 1 only.
        return success.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;

        // Rows are inflated and their children looked up only when there is no recycled view to
        // reuse. The holder is attached with setTag so recycled rows can skip findViewById.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.appointment_item, null, false);
            //赋值
            viewHolder.tv12 = (TextView) view.findViewById(R.id.tv12);
            viewHolder.tv22 = (TextView) view.findViewById(R.id.tv22);
            viewHolder.tv24 = (TextView) view.findViewById(R.id.tv24);
            viewHolder.tv32 = (TextView) view.findViewById(R.id.tv32);
            viewHolder.tv42 = (TextView) view.findViewById(R.id.tv42);
            viewHolder.tv52 = (TextView) view.findViewById(R.id.tv52);
            viewHolder.tv13 = (TextView) view.findViewById(R.id.tv13);

            viewHolder.view7 = (ImageView) view.findViewById(R.id.view7);
            viewHolder.store_list_addrLayouyt = (RelativeLayout) view.findViewById(R.id.store_list_addrLayouyt);
            view.setTag(viewHolder);
        } else {
            // A recycled row brings back the holder that was created when it was first inflated.
            viewHolder = (ViewHolder) view.getTag();
        }

        //订单号
        viewHolder.tv12.setText(success.get(i).getOrder_sn());
        //名称
        viewHolder.tv22.setText(success.get(i).getService_name());
        //价格
        viewHolder.tv24.setText(success.get(i).getService_price());
        //预约时间
        viewHolder.tv32.setText(success.get(i).getAppoint_time());
        //理发师名称
        viewHolder.tv52.setText(success.get(i).getBarber_name());
        //没有地址时不显示地址栏
        if (success.get(i).getStore_address() != null) {
            viewHolder.tv42.setText(success.get(i).getStore_address());
            viewHolder.store_list_addrLayouyt.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still have its address bar visible, so GONE is set explicitly
            // when the address is null. An empty string still counts as an address and keeps the
            // bar shown.
            viewHolder.store_list_addrLayouyt.setVisibility(View.GONE);
        }

        // When order_state is null, the status label is left untouched.
        if (success.get(i).getOrder_state() != null) {
            // order_state is numeric text, so "40" becomes 40 and selects the refund branch below.
            // Non-numeric text makes Integer.parseInt throw NumberFormatException.
            int state = Integer.parseInt(success.get(i).getOrder_state());
            switch (state) {
                case 0:
                    //已取消
                    viewHolder.tv13.setText("已取消");
                    break;
                case 10:
                    //待付款
                    viewHolder.tv13.setText("待付款");
                    break;
                case 20:
                    //预约中
                    if (success.get(i).getTimeout().equals("0")) {
                        if (success.get(i).getBarber_state().equals("1")) {
                            viewHolder.tv13.setText("已到店");
                        } else {
                            viewHolder.tv13.setText("预约中");
                        }
                    } else if (success.get(i).getTimeout().equals("1")) {
                        viewHolder.tv13.setText("已超时");
                    }
                    break;
                case 30:
                    //服务中
                    viewHolder.tv13.setText("服务中");
                    break;
                case 40:
                    //退款状态
                    if (success.get(i).getRefund_state().equals("0")) {
                        if (success.get(i).getTimeout().equals("1")) {
                            viewHolder.tv13.setText("已超时");
                        } else {
                            //评价状态
                            if (success.get(i).getEvaluation_state().equals("0")) {
                                //待评价
                                viewHolder.tv13.setText("待评价");
                            } else {
                                //已完成
                                viewHolder.tv13.setText("已完成");
                            }
                        }
                    } else if (success.get(i).getRefund_state().equals("1")) {
                        //售后中
                        viewHolder.tv13.setText("售后中");
                    } else if (success.get(i).getRefund_state().equals("2")) {
                        //已售后
                        viewHolder.tv13.setText("已售后");
                    } else if (success.get(i).getRefund_state().equals("3")) {
                        //售后关闭
                        viewHolder.tv13.setText("已关闭");
                        // Opaque dark grey (ARGB 0xff4b4b4b) marks a closed after-sale.
                        viewHolder.tv13.setBackgroundColor(0xff4b4b4b);
                    } else {
                        viewHolder.tv13.setText("查询中");
                    }
                    break;
                case 50:
                    //已过期
                    viewHolder.tv13.setText("已过期");
                    break;
                case 60:
                    //已关闭
                    viewHolder.tv13.setText("已关闭");
                    viewHolder.tv13.setBackgroundColor(0xff4b4b4b);
                    break;
                // Any code not listed here, for example 25, shows the querying label.
                default:
                    viewHolder.tv13.setText("查询中");
                    break;
            }
        }

        //加载图片
        ImageLoader.getInstance().displayImage(success.get(i).getBarber_avator(), viewHolder.view7, MyApplication.getInstance().ImageOptions);
        return view;
    }

    /**
     * Caches the child views of one inflated row so that binding does no view lookups.
     */
    private class ViewHolder {
        private TextView tv12;
        private TextView tv13;
        private TextView tv22;
        private TextView tv24;
        private TextView tv32;
        private TextView tv42;
        private TextView tv52;

        private ImageView view7;
        private RelativeLayout store_list_addrLayouyt;
    }
}
