/*
 * Turns a list of barber JSON objects into rows of item_barber_index2 showing avatar, price, name,
 * grade, service count and rating, each with a link to that barber's resume page. Rows reuse their
 * views through the Holder tag, and the row at selectedPosition gets the selected border.
 */
package com.pelsaza.Activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Barber list rows built from JSON objects. selectedPosition holds the selected row, with -1 meaning
 * none.
 */
class MybanberListAdapter extends BaseAdapter
{
	private Context context;// 获取页面信息
	private List<JSONObject> list;
	/**
	 * Holds the row being bound in getView and is overwritten on every call, so the click handler
	 * copies it into a local instead of reading it later.
	 */
	private JSONObject json;
	int selectedPosition = -1;
	/**
	 * 构造方法：初始化页面和数据
	 * 
	 * @param context
	 * @param list
	 */
	MybanberListAdapter(Context context, List<JSONObject> list)
	{
		this.context = context;
		this.list = list;
	}

	/**
	 * Appends to the current list and refreshes only when addAll reports a change; an empty list
	 * returns false without a redraw.
	 */
	public boolean addData(List<JSONObject> obj){
		if(list.addAll(obj)){
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	/**
	 * Swaps in the given list reference without copying it, so later changes to obj show up here.
	 * It always returns false even though the swap happened.
	 */
	public boolean setData(List<JSONObject> obj){
		list = obj;
		notifyDataSetChanged();
		return false;
	}

	/**
	 * 记录选中项，用于改变其背景
	 * @param position
	 */
	public void theSelect(int position){
		// No notifyDataSetChanged here: the new border appears only when rows are next rebound.
		selectedPosition=position;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Rows read from list directly, so getItem gives callers nothing.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Holder h;
		if (convertView == null)
		{
			h = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_barber_index2, null);
			h.barberimg = (CircleImageView) convertView.findViewById(R.id.barberimg);
			h.barberprice = (TextView) convertView.findViewById(R.id.barberprice);
			h.barbername = (TextView) convertView.findViewById(R.id.barbername);
			h.rank = (TextView) convertView.findViewById(R.id.rank);
			h.rating = (RatingBar) convertView.findViewById(R.id.rating);
			h.more = (TextView) convertView.findViewById(R.id.more);
			h.showMore = (RelativeLayout) convertView.findViewById(R.id.barber_list_showMore);
			convertView.setTag(h);
		} else
		{
			h = (Holder) convertView.getTag();
		}
		try
		{
			if (list.size() > 0)
			{
				json = list.get(position);
			}
				// Maps barber_star to a grade label, from "4" giving A down to "1" giving D;
				// anything else, such as "0" or "5", shows no grade. A missing field throws into
				// the catch, leaving the recycled row's old texts in place.
				switch (json.getString("barber_star")) {
					case "4":
						h.rank.setText("A级发型师");
						break;
					case "3":
						h.rank.setText("B级发型师");
						break;
					case "2":
						h.rank.setText("C级发型师");
						break;
					case "1":
						h.rank.setText("D级发型师");
						break;
					default:
						h.rank.setText("暂无等级");
						break;
				}
					ImageLoader.getInstance().displayImage(json.getString("avator"), h.barberimg,
							MyApplication.getInstance().ImageOptions);
					h.barberprice.setText("变样价:￥" + json.getString("price"));
					h.barbername.setText("姓名:" + json.getString("truename")); //名字
					h.more.setText(json.getString("service_nums")); //总的服务次数
				// The server sends the literal string "null" when there is no rating; the rating
				// bar then shows no stars.
				if ("null".equals(json.getString("evaluation_star"))) {
					h.rating.setRating(0f);
				} else {
					// A non-numeric value throws NumberFormatException, which the catch below also
					// absorbs.
					h.rating.setRating(Float.parseFloat(json.getString("evaluation_star")));
				}
					// 点击时使用本行绑定的数据，而不是最后一次绑定的
					final JSONObject item = json;
					h.showMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								Intent intent = new Intent(context, HairdresserResumeActivity.class);
								intent.putExtra("barberId", item.getString("barber_id")).putExtra("type", "A");
								context.startActivity(intent);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			// The background is set outside the try, so even a row whose data failed to bind gets
			// the right border. Both branches are needed so a recycled view loses an earlier
			// selection.
			if (position == selectedPosition&&selectedPosition!=-1) {
				convertView.setBackgroundResource(R.drawable.haird_tm_gridview_selcetborder);
			}else {
				convertView.setBackgroundResource(R.drawable.haird_tm_gridview_unselcetborder);
			}
			return convertView;
	}

	class Holder
	{
		CircleImageView barberimg;
		TextView barberprice,
				barbername,
				rank,
				more;
		RatingBar rating;
		RelativeLayout showMore;
	}
}
