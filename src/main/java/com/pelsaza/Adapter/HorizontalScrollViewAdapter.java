/*
 * Shows certificate images in square cells one third of the reported screen width, followed by a
 * trailing add cell. The constructor copies the given paths into its own list and always appends
 * the marker "add". The caller's list is therefore left untouched, and getCount is at least 1.
 * getView shows a built-in icon for the markers "add", "voice" and "movie". Any other string is
 * loaded as an image path through ImageLoader with the application's shared options.
 */
package com.pelsaza.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelsaza.R;
import com.pelsaza.Utils.DensityUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 资质历史证书适配器
 *
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
	private List<String> mDatas;
	private LayoutInflater mInflater;
	private Context mContext;

	public HorizontalScrollViewAdapter(Context context,List<String> mDatas) {
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.mDatas = new ArrayList<>();
		// The given list must not be null, since isEmpty is called on it; an empty list yields
		// only the add cell.
		if(!mDatas.isEmpty()){
		  this.mDatas.addAll(mDatas);
	    }
		// The marker goes last, so the add cell always follows every real entry.
		this.mDatas.add("add");
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.certificate, null,false);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iamge);
			viewHolder.lineart= (LinearLayout) convertView.findViewById(R.id.lineart);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//计算出含有内边距的宽度 填满屏幕
		AbsListView.LayoutParams glp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		// Sizes are recomputed on every bind. With a width of 1080 the cell is 360 px square, and
		// the image is 360 minus 20dp in pixels, for example 300 if dip2px returns 60, which
		// leaves a margin inside the cell.
		int w= (MyWindowsManage.getWidth(mContext)/3);
		glp.width=w;
		glp.height = w;
		viewHolder.lineart.setLayoutParams(glp); //设置父容器的 高和宽
		//计算没有 内边距的宽度 减去20dp
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		w=w-DensityUtil.dip2px(mContext,20);
		llp.width = w;
		llp.height =w;
		viewHolder.image.setLayoutParams(llp);
		//设置显示的图片
		if (mDatas.get(position).equals("add")) {
			viewHolder.image.setImageResource(R.mipmap.addpic);
		} else if(mDatas.get(position).equals("voice")){ // 显示录音
			viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.haird_show_voice));
		}else if(mDatas.get(position).equals("movie")){
			viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.haird_show_movie));
		} else {
			String path=mDatas.get(position);
			Log.e("zk","适配器显示的地址是"+path);
			ImageLoader.getInstance().displayImage(path, viewHolder.image, MyApplication.getInstance().ImageOptions);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView image;
		LinearLayout lineart;
	}
}
