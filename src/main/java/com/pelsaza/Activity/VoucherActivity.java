/*
 * Shows a two-page voucher screen: a ViewPager with two fragment pages, two tab labels above it,
 * and a cursor image that slides under the selected tab. onCreate binds the views and then sizes
 * and places the cursor before it attaches the adapter, so offSet and bmWidth are ready when the
 * page listener first fires. Tapping a tab label sets the pager page, which fires onPageSelected.
 * That callback animates the cursor from the old tab to the new one and records the new index in
 * currentItem.
 */
package com.pelsaza.Activity;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsaza.Adapter.UserVocherViewPAdapter;
import com.pelsaza.R;

public class VoucherActivity extends FragmentActivity {

	private TextView tv54;
	
	private TextView tv55;
	
	private ViewPager viewPager;

	private ImageView image;
	
	private ImageView imageview;
	private TextView title;
	private Matrix matrix = new Matrix();

	/**
	 * Gap in pixels between the left edge of a tab and the cursor's start, set by initCursor.
	 */
	private int offSet;

	/**
	 * Cursor width, a quarter of the screen width.
	 */
	private int bmWidth;

	/**
	 * Index of the page the cursor currently sits under; onPageSelected reads it before
	 * overwriting it.
	 */
	private int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		initView();
		initCursor();
		// The adapter gets the fragment manager and the values 2 and 0; the tab and cursor
		// handling below covers pages 0 and 1.
		UserVocherViewPAdapter adapter = new UserVocherViewPAdapter(getSupportFragmentManager(), 2,0 );
		viewPager = (ViewPager)findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				// Each case builds a horizontal move from the old tab to the new one. Positions
				// are measured from the cursor's laid-out position, because setFillAfter only
				// keeps the drawn result and never moves the view itself. Example on a 1080-pixel
				// screen: bmWidth is 270 and offSet is 135. Going from page 0 to page 1 moves from
				// 0 to offSet*2+bmWidth = 540, so the cursor shifts from 135–405 to 675–945,
				// centred under the right half.
				Animation animation = null;
				switch (index) {
				case 0 :
					if(currentItem == 1){
						animation = new TranslateAnimation(
								offSet * 2 + bmWidth, 0, 0, 0);
					}else if(currentItem == 2){
						animation = new TranslateAnimation(
								offSet * 4 + bmWidth * 2, 0, 0, 0);
					}
					
					break;
				case 1 :
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, offSet * 2
								+ bmWidth, 0, 0);
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(offSet * 4 + bmWidth
								* 2, offSet * 2 + bmWidth, 0, 0);
					}
					break;
				}
				// This must come after the switch, which needs the previous index to pick the
				// start point.
				currentItem = index;
				animation.setDuration(300);
				// Keeps the cursor drawn at its end position once the 300 ms animation finishes.
				animation.setFillAfter(true);
				imageview.startAnimation(animation);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		// Tab taps only change the page; the cursor then moves through onPageSelected.
		tv54.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				
			}
		});
		
		tv55.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				
			}
		});
	}

	private void initCursor() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		int screenW = wm.getDefaultDisplay().getWidth();
		bmWidth = screenW / 4;

		image = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams para = image.getLayoutParams();
		// 重新定义图片大小
		para.width = bmWidth;
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(para);
		int width = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		image.measure(width, height);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Centres the cursor inside each half-screen tab: the two cursor widths are taken from the
		// full width and the rest is split over four margins, so 1080 gives (1080-540)/4 = 135.
		offSet = (dm.widthPixels - bmWidth * 2) / 4;
		matrix.setTranslate(offSet, 0);
		currentItem = 0;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
				.getLayoutParams();
		// This edits the LayoutParams object the cursor view already holds, so the margin takes
		// effect when the view is laid out, placing the cursor under the first tab.
		params.leftMargin = offSet;

	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("我的代金券");
		tv54 = (TextView) findViewById(R.id.textView54);
		tv55 = (TextView) findViewById(R.id.textView55);
		imageview = (ImageView) findViewById(R.id.cursor);
	}

	/**
	 * Has the View-parameter signature of a layout onClick handler; it closes the screen.
	 */
	public void Backclick(View view) {
		finish();
	}

}
