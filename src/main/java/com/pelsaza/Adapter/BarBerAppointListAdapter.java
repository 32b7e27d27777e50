/*
 * Fills a barber's appointment-order list; each row shows order number, service, price, customer,
 * store, status, time, order code and customer phone. The data list is kept by reference: addData
 * appends to it and setData replaces it, and both then call notifyDataSetChanged. getView reuses
 * recycled rows through a Holder tag. It builds the status label from order_state, refined by
 * timeout and barber_state or by refund_state. Tapping the phone number starts a call to it.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.BarberAppointListEntity.SuccessEntity.DatasEntity;
import com.pelsaza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 理发时代，理发师预约订单适配器
 */
public class BarBerAppointListAdapter extends BaseAdapter {

	private Context context;
	private List<DatasEntity> meifa = new ArrayList<DatasEntity>();
	private String text_staus;

	/**
	 * 理发师预约订单适配器对象
	 * @param context 上下文资源
	 * @param datas 数据来源
	 * @param text_staus  显示的订单状态文字
	 */
	public BarBerAppointListAdapter(Context context,List<DatasEntity> datas, String text_staus) {
		super();
		this.context = context;
		this.meifa = datas;
		this.text_staus = text_staus;
	}

	/**
	 * 添加数据
	 * @param list  数据来源
	 * @return  true 添加成功，false 添加失败
	 */
	public boolean addData(List<DatasEntity> list){
		// Returns false and skips the redraw when addAll changes nothing, such as for an empty
		// input; appending also grows the list the caller passed in.
		if (meifa.addAll(list)) {
			notifyDataSetChanged();
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 设置数据
	 * @param list	数据来源
	 * @return	始终为 true
	 */
	public boolean setData(List<DatasEntity> list){
		meifa = list;
		notifyDataSetChanged();
		return true;
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;

		// Only new rows inflate the layout and look up the nine TextViews; recycled rows reuse
		// their Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hairdress_yuyue_item, null, false);
			holder.order_id = (TextView) convertView.findViewById(R.id.hairdresser_yuyue_orderid);
			holder.service_name = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_serviceName);
			holder.service_price = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_service_price);
			holder.name = (TextView) convertView.findViewById(R.id.hairdresser_yuyue_userName);
			holder.store_address = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_storeaddress);
			holder.text_staus = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_textstaus);
			holder.service_time = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_servicetime);
			holder.order_code = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_ordercode);
			holder.user_num = (TextView)convertView.findViewById(R.id.hairdresser_yuyue_userNum);

			convertView.setTag(holder);

		}else {
			holder = (Holder)convertView.getTag();
		}

		// Concatenating with "" turns the order number into a String whatever its type, so a null
		// shows as "null".
		holder.order_id.setText(""+meifa.get(position).getOrder_sn());
		holder.service_name.setText(meifa.get(position).getService_name());
		holder.service_price.setText("￥"+meifa.get(position).getService_price());
		holder.store_address.setText(meifa.get(position).getStore_address());
		holder.name.setText(meifa.get(position).getBuyer_name());

		//订单状态，0:已取消，10:待付款，20:已预约,30:服务中，40:已完成，50:已超时，60:已关闭
		switch (meifa.get(position).getOrder_state()) {
			case "0":
				holder.text_staus.setText("已取消");
				break;
			case "10":
				holder.text_staus.setText("待付款");
				break;
			// For state 20, timeout "0" splits on barber_state: "1" shows arrived and any other
			// value shows booked. Timeout "1" shows overdue. Any other timeout value sets no text,
			// so the label keeps whatever the recycled row showed.
			case "20":
				//是否超时，0、已预约，1、已超时
				if (meifa.get(position).getTimeout().equals("0")) {
					//理发师状态，1、已到店
					if (meifa.get(position).getBarber_state().equals("1")) {
						holder.text_staus.setText("已到店");
					}else {
						holder.text_staus.setText("预约中");
					}
				}else if(meifa.get(position).getTimeout().equals("1")){
					holder.text_staus.setText("以超时");
				}
				break;
			case "30":
				holder.text_staus.setText("服务中");
				break;
			// Completed orders are labelled by their refund state, and an unrecognised refund
			// state shows "查询中".
			case "40":
				//退款状态，0-无退款，1-退款中，2-退款完成，3-退款关闭
				if (meifa.get(position).getRefund_state().equals("0")) {
					holder.text_staus.setText("已完成");
				}else if (meifa.get(position).getRefund_state().equals("2")) {
					holder.text_staus.setText("已售后");
				}else if (meifa.get(position).getRefund_state().equals("3")) {
					holder.text_staus.setText("已关闭");
					// Only the two closed labels set a background; every other status leaves the
					// background as it was.
					holder.text_staus.setBackgroundColor(0xFF4B4B4B);
				}else if(meifa.get(position).getRefund_state().equals("1")){
					holder.text_staus.setText("售后中");
				}else {
					holder.text_staus.setText("查询中");
				}
				break;
			case "50":
				holder.text_staus.setText("已超时");
				break;
			case "60":
				holder.text_staus.setText("已关闭");
				holder.text_staus.setBackgroundColor(0xFF4B4B4B);
				break;

			default:
				holder.text_staus.setText("查询中");
				break;
		}

		holder.service_time.setText(meifa.get(position).getAppoint_time());
		holder.order_code.setText(meifa.get(position).getOrder_code());
		holder.user_num.setText(meifa.get(position).getBuyer_phone());
		// A new listener is set on every bind, replacing the one from the row's previous use.
		holder.user_num.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView textView=(TextView)v;
				// The number is read from the view when it is clicked, so it is the buyer phone
				// bound most recently.
				String phone = textView.getText().toString().trim();
				// ACTION_CALL places the call directly instead of opening the dialler, and it
				// needs the CALL_PHONE permission.
				Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse( "tel:" + phone));
				context.startActivity(myIntentDial);

			}
		});

		return convertView;
	}

	/**
	 * Caches a row's nine TextViews so rebinding skips findViewById.
	 */
	private class Holder{
		private TextView order_id,service_name,service_price,store_address,name,text_staus,service_time,order_code,user_num;
	}
}
