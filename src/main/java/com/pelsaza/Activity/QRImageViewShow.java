/*
 * Shows one image, loaded from the "url" intent extra with the application's shared ImageLoader
 * options. PhotoViewAttacher makes the image zoomable, starting from a centred fit.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 二维码，显示大图
 */
public class QRImageViewShow extends Activity {
	 private PhotoViewAttacher mAttacher;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_qr_imageshow);
		TextView title = (TextView) findViewById(R.id.title);
		 title.setText("图片预览");
		ImageView imageView = (ImageView) findViewById(R.id.iv_photo);
		String url = getIntent().getStringExtra("url");
		// The attacher is attached before the image is loaded, with FIT_CENTER as its starting
		// scale.
		mAttacher = new PhotoViewAttacher(imageView);
		mAttacher.setScaleType(ScaleType.FIT_CENTER);
		ImageLoader.getInstance().displayImage(url, imageView,  MyApplication.getInstance().ImageOptions);
	}
	public void Backclick(View v){
		finish();
	} 
}
