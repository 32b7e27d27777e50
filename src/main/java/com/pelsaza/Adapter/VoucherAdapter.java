/*
 * Backs a list view of vouchers. Each row is inflated from one of two item layouts, chosen by the
 * text flag given at construction, and its three text views are filled from the DatasEntity at
 * that position. Rows are recycled through a ViewHolder stored as the view's tag. The list can be
 * appended to or replaced, and each change asks the view to redraw.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.VoucherList;
import com.pelsaza.R;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {

	/**
	 * Rows to display. The constructor replaces this initial list with the caller's list by
	 * reference, so addData appends into that caller-owned list.
	 */
	private List<VoucherList.SuccessEntity.DatasEntity> userl = new ArrayList<VoucherList.SuccessEntity.DatasEntity>();
	private Context context;
    /**
     * Layout selector: "voucher" or "0" picks the voucher item layout, and any other value picks
     * the coupon layout. It must not be null, because getView calls equals on it.
     */
    private String text;

	public VoucherAdapter( Context context,
			List<VoucherList.SuccessEntity.DatasEntity> data,String text) {
		this.context = context;
		userl = data;
        this.text=text;
	}

	// 添加数据
	public boolean addData(List<VoucherList.SuccessEntity.DatasEntity> data) {
		boolean result = false;
		// addAll returns false when the incoming list is empty, so no redraw is requested and
		// false is returned.
		if (userl.addAll(data)) {
			notifyDataSetChanged();
			result = true;
		}
		return result;
	}

	// 重置数据
	public boolean setData(List<VoucherList.SuccessEntity.DatasEntity> data) {
		// Swaps the list reference without copying, so later changes to the passed list show up on
		// the next redraw.
		userl = data;
		notifyDataSetChanged();
		return true;
	}

	@Override
	public int getCount() {
		return userl.size();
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
		// 声明一个ViewHolder
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// 通过LayoutInflater 获取一个item的view
            if (text.equals("voucher")||text.equals("0")){
                // The layout is chosen only when a new row is inflated, and a recycled convertView
                // keeps whichever layout it was built with.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.user_voucher_item, null, false);
            }else {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.user_coupon_item, null, false);

            }
			// The same three lookups run for either layout, so both layouts must contain tv11,
			// tv12 and tv22.
			viewHolder.tv1=(TextView)convertView.findViewById(R.id.tv11);
            viewHolder.tv2=(TextView)convertView.findViewById(R.id.tv12);
            viewHolder.tv4=(TextView)convertView.findViewById(R.id.tv22);




			// Storing the holder as the tag lets recycled rows skip the findViewById lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

        // Type "1" shows a price after the ￥ sign, so a price of 20 gives ￥20. Any other type
        // shows the discount followed by 折, so a discount of 8 gives 8折.
        if (userl.get(position).getVoucher_type().equals("1")){
            viewHolder.tv1.setText("￥"+userl.get(position).getVoucher_price());
        }else {
            viewHolder.tv1.setText(userl.get(position).getVoucher_discount()+"折");
        }
        viewHolder.tv2.setText("此代金券为"+userl.get(position).getVoucher_limit()+"代金券,可以享"+userl.get(position).getVoucher_title()+"优惠");
        viewHolder.tv4.setText("有效期至: "+userl.get(position).getVoucher_end_date());


        return convertView;
	}

	private class ViewHolder{
		private TextView tv1,tv2,tv4;

	}

}
