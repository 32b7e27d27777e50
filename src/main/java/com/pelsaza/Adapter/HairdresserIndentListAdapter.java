/*
 * Lists a hairdresser's orders, one hairdress_yuyue_item row for each BarberOrderListEntity datas
 * entry. Callers grow the list with addData for further pages or swap it with setData, and both
 * refresh the list view. getView fills each row from the entry at its position. It maps the
 * numeric order state, together with the timeout, barber, refund and evaluation flags, to a status
 * label and background. Tapping a row's phone field places a call to the number shown.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsaza.Entity.BarberAppointListEntity;
import com.pelsaza.Entity.BarberOrderListEntity;
import com.pelsaza.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HairdresserIndentListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;
	private BarberAppointListEntity SuccessEntity;// 实体类
	private List<BarberOrderListEntity.SuccessEntity.DatasEntity> success = new ArrayList<>();// 造型师订单列表
	private int index;
	private LinearLayout one;


	public HairdresserIndentListAdapter(Context context, List<BarberOrderListEntity.SuccessEntity.DatasEntity> datas, int index) {
		this.context = context;
		// The caller's list is kept by reference, not copied, so addData appends into that same
		// list object.
		this.success = datas;
		this.index = index;
	}


	/**
	 * 增加数据 true：增加数据成功  false ：失败
	 */
	public boolean addData(List<BarberOrderListEntity.SuccessEntity.DatasEntity> successList) {
			// 集合相加
			if (success.addAll(successList)) {
				// addAll returns false when nothing was added, for example with an empty list;
				// then no refresh happens and false is returned.
				notifyDataSetChanged();// adapter适配
				return true;
			}
		return false;
	}

	/**
	 * 替换数据并刷新
	 */
	public boolean setData(List<BarberOrderListEntity.SuccessEntity.DatasEntity> successLists) {
		// The reference is replaced rather than copied, so the adapter now reads from the caller's
		// list directly.
		this.success = successLists;
		notifyDataSetChanged();
		return false;
	}


	@Override
	public int getCount() {
		return success.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Views are looked up once per inflated row and kept in the tag, and recycled rows reuse
		// them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hairdress_yuyue_item, null, false);
			viewHolder.order_id=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_orderid);   //订单id
			viewHolder.service_name=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_serviceName);//套餐名字
			viewHolder.service_price=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_service_price);//价格
			viewHolder.name=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_userName);//用户名
			viewHolder.store_address=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_storeaddress);//地址
			viewHolder.text_staus=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_textstaus);//订单状态
			viewHolder.service_time=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_servicetime);//服务时间
			viewHolder.order_code=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_ordercode);//订单码
			viewHolder.user_num=(TextView) convertView.findViewById(R.id.hairdresser_yuyue_userNum);//用户联系方式
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The red background is restored on every bind because state 60 and refund state 3 replace
		// it with a grey colour, and a recycled row would otherwise keep the grey.
		viewHolder.text_staus.setBackgroundResource(R.mipmap.red_button);
		viewHolder.order_id.setText("" + success.get(position).getOrder_sn());
		viewHolder.service_name.setText(success.get(position).getService_name());
		viewHolder.service_price.setText("￥"+success.get(position).getService_price());
		viewHolder.store_address.setText(success.get(position).getStore_address());
		viewHolder.name.setText(success.get(position).getBuyer_name());
		// 状态判断
		int state = Integer.parseInt(success.get(position).getOrder_state());
		switch (state) {
			case 0:
				viewHolder.text_staus.setText("已取消");
				break;
			case 10:
				viewHolder.text_staus.setText("待付款");
				break;
			case 20:
				//预约中  timeout：是否过期
				if (success.get(position).getTimeout().equals("0")) {
					if(success.get(position).getBarber_state().equals("1")){
					 viewHolder.text_staus.setText("已到店");
					}else{
						viewHolder.text_staus.setText("预约中");
					}
				}
				if (success.get(position).getTimeout().equals("1")) {
					viewHolder.text_staus.setText("以超时");
				}
				break;
			case 30:
				viewHolder.text_staus.setText("服务中");
				break;
			case 40:
				// In state 40 the refund state is checked first. Only an unrefunded order looks at
				// timeout and then evaluation state, and a refund state outside "0" to "3" shows
				// querying.
				if (success.get(position).getRefund_state().equals("0")) {// 退款状态为0及未退款
					if (success.get(position).getTimeout().equals("1")) {
						viewHolder.text_staus.setText("已超时");
					}else if(success.get(position).getEvaluation_state().equals("0")){
						viewHolder.text_staus.setText("待评价");
					}else{
						viewHolder.text_staus.setText("已完成");
					}
				} else if (success.get(position).getRefund_state().equals("1")) {
					viewHolder.text_staus.setText("售后中");
				} else if (success.get(position).getRefund_state()
						.equals("2")) {
					viewHolder.text_staus.setText("已售后");
				} else if (success.get(position).getRefund_state()
						.equals("3")) {
					viewHolder.text_staus.setText("已关闭");
					viewHolder.text_staus.setBackgroundColor(0xff4b4b4b);
				} else {
					viewHolder.text_staus.setText("查询中");
				}
				break;
			case 50:
				viewHolder.text_staus.setText("已过期");
				break;
			case 60:
				viewHolder.text_staus.setText("已关闭");
				viewHolder.text_staus.setBackgroundColor(0xff4b4b4b);
				break;
			default:
				viewHolder.text_staus.setText("查询中");
		}
		viewHolder.service_time.setText(success.get(position).getAppoint_time());
		viewHolder.order_code.setText(success.get(position).getOrder_code());	
		viewHolder.user_num.setText(success.get(position).getBuyer_phone());	
		// The listener is set again on every bind and reads the number from the tapped text view
		// itself, so it dials whatever this row currently shows.
		viewHolder.user_num.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				TextView v = (TextView)view;
				String phone = v.getText().toString().trim();
				  // ACTION_CALL starts the call directly instead of opening the dialer, using a
				  // tel: URI built from the trimmed text.
				  Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
		            context.startActivity(myIntentDial);
			}
		});
		return convertView;
	}


	/**
	 * Holds the row's nine text views so that binding needs no repeated findViewById lookups.
	 */
	private class ViewHolder {
		private TextView  order_id;
		private TextView  service_name;	
		private TextView  service_price;		
		private TextView  name;
		private TextView  store_address;
		private TextView  text_staus;
		private TextView  service_time;
		private TextView  order_code;	
		private TextView  user_num;
	}
}
