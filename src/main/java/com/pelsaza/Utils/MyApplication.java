/*
 * Application singleton created before any activity or service. onCreate stores the instance,
 * starts xUtils, opens the "user" and "location" preferences with one editor each, and sets up
 * ImageLoader with two display option sets. Other classes reach all of these through
 * getInstance(), which returns null until onCreate has run.
 */
package com.pelsaza.Utils;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.xutils.x;

public class MyApplication extends Application {
	private static MyApplication instance;
	// 用户信息 "user"
	public SharedPreferences shared;
	public SharedPreferences.Editor shared_edit;
	// 选中的城市、区、商圈 "location"
	public SharedPreferences location_shared;
	public SharedPreferences.Editor location_sharedEdit;
	// 图片显示参数；ListImageOptions 用于列表中的小图
	public DisplayImageOptions ImageOptions;
	public DisplayImageOptions ListImageOptions;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		shared = getSharedPreferences("user", MODE_PRIVATE);
		// One editor is shared app-wide, so edits from different places pile up together until
		// someone calls commit or apply.
		shared_edit = shared.edit();
		location_shared = getSharedPreferences("location", MODE_PRIVATE);
		location_sharedEdit = location_shared.edit();
		// Must be initialised before any displayImage call, which is why it happens here.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		ImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ListImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}
}
