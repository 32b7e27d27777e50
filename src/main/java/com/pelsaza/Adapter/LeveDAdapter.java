/*
 * Supplies a list or grid with one cell per barber-list entry, each showing that entry's avatar
 * through the shared ImageLoader and its true name. Only the first eight entries are exposed. Each
 * inflated cell keeps its child views in a holder stored in the view tag, so the id lookups run
 * once per view.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsaza.Entity.BarberLista;
import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LeveDAdapter extends BaseAdapter {
	private Context context;
	private List<BarberLista.SuccessEntity.DatasEntity> barlistfoor;

	public LeveDAdapter(Context context,
			List<BarberLista.SuccessEntity.DatasEntity> barlistfoor) {
		this.context = context;
		this.barlistfoor = barlistfoor;
	}

	@Override
	public int getCount() {
		// Caps the count at eight: a list of 12 entries yields 8, and a list of 5 yields 5.
		return barlistfoor.size() <= 8 ? barlistfoor.size() : 8;
	}

	@Override
	public Object getItem(int position) {
		return barlistfoor.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		// First use of this cell: inflate it, look up both children once and park them in the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.index_a, null);
			 vh = new ViewHolder();
			vh.circleImageView_a = (CircleImageView) convertView
					.findViewById(R.id.image_item_a);
			vh.textView_a = (TextView) convertView
					.findViewById(R.id.text_item_a);
			convertView.setTag(vh);

		} else {
			// A recycled cell still has the holder that was set as its tag when it was first
			// inflated.
			vh = (ViewHolder) convertView.getTag();
		}
		// Image and name are rebound on every call, because a recycled cell still shows the
		// previous entry.
		ImageLoader.getInstance().displayImage(
				barlistfoor.get(position).getAvator(), vh.circleImageView_a,
				MyApplication.getInstance().ImageOptions);
		vh.textView_a.setText(barlistfoor.get(position).getTruename());
		return convertView;
	}

	class ViewHolder {
		CircleImageView circleImageView_a;
		TextView textView_a;
	}
}
