/*
 * Shows a list of barber orders, one row per entity with order number, service, amount, barber,
 * store, appointment time and barber phone. Every row gets the same status text, the text_staus
 * passed to the constructor. getView inflates a row only when no recycled view is passed in, and
 * otherwise takes the ViewHolder from the view's tag. The list is set once in the constructor, and
 * this class has no method to add to or replace it.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.BarberOrderListEntity.SuccessEntity.DatasEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 理发师-订单列表适配器
 */
public class BarberOderListAdapter extends BaseAdapter {

	private Context context;
	private List<DatasEntity> barberoder = new ArrayList<DatasEntity>();
	private String text_staus;

	/**
	 * 理发师-订单列表适配器对象
	 * @param context	上下文资源
	 * @param datas		数据来源
	 * @param text_staus 显示的订单状态文字
	 */
	public BarberOderListAdapter(Context context,
			List<DatasEntity> datas, String text_staus) {
		super();
		this.context = context;
		// The caller's list is kept by reference and replaces the empty ArrayList the field
		// started with.
		this.barberoder = datas;
		this.text_staus = text_staus;


		Log.i("tag", "理发师订单适配");
	}

	@Override
	public int getCount() {
		return barberoder.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the entity.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		Log.i("tag", "理发师订单适配初始化");

		// Only a fresh row inflates the layout and looks up the eight TextViews.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.hairdressing_item_oder, null, false);

			holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn1);
			holder.order_type = (TextView) convertView.findViewById(R.id.order_type1);
			holder.service_name = (TextView)convertView.findViewById(R.id.service_name1);
			holder.order_amount = (TextView) convertView.findViewById(R.id.order_amount1);
			holder.barber_name = (TextView)convertView.findViewById(R.id.barber_name1);
			holder.store_address = (TextView)convertView.findViewById(R.id.store_address1);
			holder.appoint_time = (TextView)convertView.findViewById(R.id.appoint_time1);
			holder.barber_phone = (TextView)convertView.findViewById(R.id.barber_phone1);

			convertView.setTag(holder);

		}else {

			holder = (ViewHolder) convertView.getTag();

		}

		holder.order_sn.setText("订单号:"+ barberoder.get(position).getOrder_sn());
		holder.service_name.setText(barberoder.get(position).getService_name());
		holder.order_amount.setText("￥"+ barberoder.get(position).getOrder_amount());
		holder.store_address.setText(barberoder.get(position).getStore_address());
		holder.barber_name.setText(barberoder.get(position).getBarber_name());
		holder.appoint_time.setText(barberoder.get(position).getAppoint_time());
		holder.barber_phone.setText(barberoder.get(position).getBarber_phone());
		// The status label is the constructor's fixed text, the same for every row.
		holder.order_type.setText(text_staus);

		Log.i("tag", "理发师订单设置值");
		
		return convertView;
	}

	/**
	 * Caches a row's eight TextViews so rebinding skips findViewById.
	 */
	private class ViewHolder{
		private TextView order_sn,service_name,order_amount,store_address,barber_name,appoint_time,barber_phone,order_type;
	}
}
