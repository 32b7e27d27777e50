/*
 * Lists coupons for selection from parallel arrays: names, ids, validity times, prices, types and
 * discounts share one index per row. getCount uses names.length, so the other arrays need at least
 * that many entries. The type string picks both the layout that is inflated and the text that is
 * shown. Type "1" is a voucher showing a price, "2" a discount coupon showing a rate, and any
 * other type a "do not use" entry. getItem returns the card id for the row.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.R;

/**
 * 我的优惠券-选择卡券适配器
 */
public class CouponSelcetVoucherAdapter extends BaseAdapter {

	private Context context;
	String names[];//名称
	String ids[];//卡券ID
	String times[];//有效时间
	String prices[];//抵扣金额
	String types[];//1、抵扣券，2、折扣券，其他、不使用
	String discounts[];//折扣

	/**
	 * 选择卡券适配器对象
	 * @param context	上下文资源
	 * @param names		卡券名称
	 * @param ids		卡券ID
	 */
	public CouponSelcetVoucherAdapter(Context context,
			String[] names, String[] ids, String[] times, String prices[],String[] types,String discounts[]) {
		super();
		this.context = context;
		this.names = names;
		this.ids = ids;
		this.times = times;
		this.prices = prices;
		this.types = types;
		this.discounts = discounts;
	}

	@Override
	public int getCount() {
		return names.length;
	}

	@Override
	public Object getItem(int position) {
		return ids[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			viewHolder = new ViewHolder();
			
			// The layout is chosen from the row's type only at inflation: "1" uses the voucher
			// layout, and "2" or "3" the coupon layout. Both layouts must contain tv21, tv11,
			// tv12, tv22 and type_layout.
			if (types[position].equals("1")) {
				convertView = LayoutInflater.from(context).inflate(R.layout.user_voucher_item, null, false);
			}else if (types[position].equals("2") || types[position].equals("3")) {
				convertView = LayoutInflater.from(context).inflate(R.layout.user_coupon_item, null, false);
			}
			viewHolder.type = (TextView)convertView.findViewById(R.id.tv21);
			viewHolder.tv1 = (TextView)convertView.findViewById(R.id.tv11);
			viewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv12);
			viewHolder.tv4 = (TextView)convertView.findViewById(R.id.tv22);
			viewHolder.typeLayout = (RelativeLayout)convertView.findViewById(R.id.type_layout);

			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		//卡券类型
		if (types[position].equals("1")) {
			viewHolder.tv1.setText("￥"+prices[position]);
			viewHolder.type.setText("抵扣券");
			viewHolder.typeLayout.setBackgroundResource(R.mipmap.voucher);
		}else if (types[position].equals("2")) {
			viewHolder.tv1.setText(discounts[position]+"折");
			viewHolder.type.setText("折扣券");
			viewHolder.typeLayout.setBackgroundResource(R.mipmap.coupon);
		}else {
			viewHolder.tv1.setText("NO");
			viewHolder.type.setText("不使用");
			viewHolder.typeLayout.setBackgroundResource(R.mipmap.coupon);
		}
		viewHolder.tv2.setText(names[position]);
		// Text sizes are set on every bind, overriding whatever the layout defines.
		viewHolder.tv2.setTextSize(18);
		viewHolder.tv4.setText("有效期: "+times[position]);
		viewHolder.tv4.setTextSize(12);

		return convertView;
	}

	/**
	 * Caches a row's text views and background layout so rebinding skips findViewById.
	 */
	private class ViewHolder{
		private TextView tv1,tv2,tv4,type;
		private RelativeLayout typeLayout;
	}
}
