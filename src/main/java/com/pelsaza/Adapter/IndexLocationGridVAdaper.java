/*
 * Shows a grid of location strings, one cell per entry of times, each a quarter of the width that
 * MyWindowsManage.getWidth reports. A parallel list, isSelect, marks which positions are drawn
 * with the selected border and made unclickable. It uses the same border drawables as the
 * hairdresser time grid, and views are recycled through a tagged holder.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.Utils.ViewFindUtils;

import java.util.List;

public class IndexLocationGridVAdaper extends BaseAdapter {
	List<String> times;
	int clickTemp;
	private List<Boolean> isSelect;
	int itemWidth;
	int itemHeigh;
	Context context;
	int count;

	public IndexLocationGridVAdaper(Context context, List<String> times,
			List<Boolean> isSelect) {
		this.isSelect = isSelect;
		this.times = times;
		// The count is taken once, so items added to times later are not shown, and isSelect needs
		// at least this many entries.
		this.count = times.size();
		this.context = context;
		itemWidth = MyWindowsManage.getWidth(context) / 4;
		// Example: a width of 720 gives itemWidth 180 and itemHeigh (int)(180 * 0.613) = 110.
		itemHeigh = (int) (itemWidth * 0.613);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myhodler myhodler;
		if (convertView == null) {
			myhodler = new Myhodler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_loaction_gridviewitem, null, false);
			// The fixed cell params are set only when a view is first inflated; a recycled view
			// keeps them.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeigh));
			myhodler.timeView = ViewFindUtils.find(convertView,
					R.id.index_locatin_gridviewitemText);
			convertView.setTag(myhodler);
		} else {
			myhodler = (Myhodler) convertView.getTag();
		}
		myhodler.timeView.setText(times.get(position));
		// Selected cells get the border background and stop taking clicks; a reused view of a
		// selected cell gets the plain background back.
		if (isSelect.get(position)) {
			convertView.setBackgroundResource(R.drawable.haird_tm_gridview_selcetborder);
			convertView.setClickable(false);
		} else {
			convertView.setBackgroundResource(R.drawable.haird_tm_gridview_unselcetborder);
		}
		return convertView;
	}

	private class Myhodler {
		TextView timeView;
	}

}
