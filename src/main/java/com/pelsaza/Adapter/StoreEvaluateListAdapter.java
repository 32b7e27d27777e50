/*
 * Lists store reviews, each showing nickname, time, score, text and avatar. Each row also has a
 * gallery of review photos that is rebuilt on every bind. Tapping a photo opens ImageViewShow with
 * all of that review's image URLs and the tapped index. addData appends to the held list and
 * setdData replaces it; both call notifyDataSetChanged so the list redraws. Rows reuse their views
 * through a holder kept in the view tag.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsaza.Activity.ImageViewShow;
import com.pelsaza.Entity.StoreEvaluateList;
import com.pelsaza.R;
import com.pelsaza.Utils.DensityUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StoreEvaluateListAdapter extends BaseAdapter {

	private String images;
	/**
	 * The constructor and setdData overwrite this with caller-supplied lists, not copies.
	 */
	private List<StoreEvaluateList.SuccessEntity.DatasEntity> userl = new ArrayList<>();
	private Context context;
	private int text;

	public StoreEvaluateListAdapter(Context context, List<StoreEvaluateList.SuccessEntity.DatasEntity> datas, int text) {
		this.context = context;
		this.userl = datas;
		this.text =text;
	}





	/**
	 * Appends to whatever list is held, which is a caller's list. Returns addAll's result, so an
	 * empty batch returns false and skips the redraw.
	 */
	public boolean addData(List<StoreEvaluateList.SuccessEntity.DatasEntity> datas) {
		boolean b=false;
		if (userl.addAll(datas)) {
			notifyDataSetChanged();
			b=true;
		}else{
			b=false;
		}
			return b;

	}
	public boolean setdData(List<StoreEvaluateList.SuccessEntity.DatasEntity> datas) {
		// Swaps in the given list itself, so later addData calls append to that list.
		userl=datas;
		notifyDataSetChanged();

		return true;
	}




	@Override
	public int getCount() {
		// One row per review, so an empty list shows no rows.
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
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.store_evaluate_item, null, false);

			viewHolder.tv11 = (TextView) convertView.findViewById(R.id.textView112);
			viewHolder.tv12 = (TextView) convertView.findViewById(R.id.textview1112);
			viewHolder.tv21 = (TextView) convertView.findViewById(R.id.textView113);
			viewHolder.tv31 = (TextView) convertView.findViewById(R.id.textView114);
			viewHolder.gallery = (LinearLayout) convertView.findViewById(R.id.gallery);


			convertView.setTag(viewHolder);
			// Looked up after setTag. It still ends up in the tag's holder, since the tag holds
			// this same object.
			viewHolder.barberIcon = (ImageView) convertView.findViewById(R.id.view8);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		try {
			// Clears the photos left by the previous binding. Without this, a recycled row would
			// keep the old photos and stack new ones after them. Any exception is ignored.
			viewHolder.gallery.removeAllViews();

		} catch (Exception e) {

		}


		viewHolder.tv11.setText(userl.get(position).getNickname());
		viewHolder.tv12.setText(userl.get(position).getTime());
		// Shows the score between fixed text, e.g. a score of 4 gives "评分:4分".
		viewHolder.tv21.setText("评分:" + userl.get(position).getEval_scores() + "分");
		viewHolder.tv31.setText(userl.get(position).getContent());
		ImageLoader.getInstance().displayImage(userl.get(position).getAvator(), viewHolder.barberIcon, MyApplication.getInstance().ImageOptions);

		// getImages() must not be null, and each element must be a String URL.
		if (userl.get(position).getImages().size() > 0 ) {
			//商铺评论图片
			for (int i = 0; i < userl.get(position).getImages().size(); i++) {
				ImageView imageView = new ImageView(context);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				// Square side is a quarter of the MyWindowsManage.getWidth value minus
				// DensityUtil.dip2px(context, 20). For example, a width of 1080 with dip2px
				// returning 60 gives 270 − 60 = 210.
				int ww = MyWindowsManage.getWidth(context) / 4 - DensityUtil.dip2px(context, 20);
				llp.width = ww;
				llp.height = ww;
				// Adds 10 pixels of padding on each side inside that square.
				imageView.setPadding(10,10,10,10);
				imageView.setLayoutParams(llp);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(userl.get(position).getImages().get(i), imageView, MyApplication.getInstance().ListImageOptions);
				Log.v("zk","店铺评价=imgUrl="+i+"="+userl.get(position).getImages().get(i));

				// A final copy of the loop index lets each listener keep its own photo's position.
				final int imageIndex = i;
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, ImageViewShow.class);	 //创建Intent对象
						// The URL array is rebuilt from this review's current images at click
						// time. Its order matches the order in which the photos were added to the
						// gallery.
						String[] urls=new String[userl.get(position).getImages().size()];
						for (int i = 0; i < userl.get(position).getImages().size(); i++) {
							urls[i]=userl.get(position).getImages().get(i);
						}
						intent.putExtra("urls", urls);	//将选择的项放人Intent中
						intent.putExtra("position", imageIndex);
						context.startActivity(intent);
					}
				});
				// Photos are added in list order, so the index sent to ImageViewShow matches the
				// photo's place in urls.
				viewHolder.gallery.addView(imageView);
			}
		}
	return convertView;
}

	private class ViewHolder {
		private TextView tv11;
		private LinearLayout gallery;
		private TextView tv12;
		private TextView tv21;
		private TextView tv31;
		private ImageView barberIcon;

	}
}
