/*
 * Feeds account-detail records into a list view, one row per record showing description, time and
 * amount, with the amount coloured by record type. The adapter keeps the list it is given by
 * reference. addData appends to that list and setData swaps it for another, and both call
 * notifyDataSetChanged so the list view redraws. getView reuses recycled rows through a Holder
 * stored as the row's tag.
 */
package com.pelsaza.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.AccountDetailEntity.SuccessEntity.DatasEntity;
import com.pelsaza.R;

import java.util.List;

/**
 * 账户明细适配器
 */
public class AccountDetailListAdapter extends BaseAdapter {

	private Context context;
	private List<DatasEntity> list;

	/**
	 * 账户明细适配器对象
	 * @param context   上下文资源
	 * @param list     数据来源
	 */
	public AccountDetailListAdapter(Context context,List<DatasEntity> list) {
		this.list = list;
		this.context = context;
	}

	/**
	 * 添加数据
	 * @param list  数据来源
	 * @return  true 添加成功，false 添加失败
	 */
	public boolean addData(List<DatasEntity> list){
		// addAll returns false when nothing was added, for example for an empty input list, and
		// then no redraw is requested. Because the constructor keeps the caller's list, appending
		// here also grows that list.
		if (this.list.addAll(list)) {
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
		this.list = list;
		notifyDataSetChanged();
		return true;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DatasEntity itself, while getItemId returns only the position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder viewHolder;

		// Only new rows are inflated and searched for the three TextViews; recycled rows bring
		// their Holder in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_acctount_list, null, false);

			viewHolder = new Holder();
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.acctount_title);
			viewHolder.time = (TextView) convertView
					.findViewById(R.id.acctount_time);
			viewHolder.price = (TextView) convertView
					.findViewById(R.id.acctount_price);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}
		viewHolder.title.setText(list.get(position).getLg_desc());
		viewHolder.time.setText(list.get(position).getLg_add_time());
		viewHolder.price.setText(list.get(position).getLg_av_amount());
		// Each known lg_type maps to one colour resource. Other types set no colour, so a recycled
		// row keeps the colour it had before.
		switch (list.get(position).getLg_type()) {
		case "order_pay":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z2));
			break;
		case "order_freeze":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z8));
			break;
		case "refund_freeze":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z7));
			break;
		case "open_freeze":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z6));
			break;
		case "order_cancel":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z9));
			break;
		case "recharge":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z4));
			break;
		case "cash_pay":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z3));
			break;
		case "refund":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z5));
			break;
		case "sharing_give":
			viewHolder.price.setTextColor(context.getResources()
					.getColor(R.color.z1));
			break;

		default:
			break;
		}

		return convertView;
	}
	
	/**
	 * Caches a row's three TextViews so rebinding skips findViewById.
	 */
	private class Holder{
		TextView title,time,price;
	}
}
