/*
 * Shows a store's orders as four swipeable pages under four tab labels, with an indicator image
 * that slides under the selected tab. onCreate calls initView, initResource and initListener in
 * that order. initView finds the views and attaches the four-page adapter. initResource measures
 * the indicator and works out the pixel offset of each tab. initListener keeps the pager, the
 * label colours and the indicator in step, whether the user swipes or taps a label.
 */
package com.pelsaza.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsaza.Adapter.StoreIndentViewPAdapter_me;
import com.pelsaza.Entity.StoreIndentList;
import com.pelsaza.R;

/**
 * 店铺订单
 */
public class StoreMyindentActivity extends FragmentActivity {
	/**
	 * tv1 to tv4 are the tab labels for pages 0 to 3; the selected one is red and the rest are set
	 * back to gray.
	 */
	private TextView title, tv1, tv2, tv3, tv4;
	/**
	 * ivBottomLine and imageView are both looked up from R.id.gun, so the view measured in
	 * initResource is the same one animated in onPageSelected.
	 */
	private ImageView back,ivBottomLine;
	private ImageView imageView;
	private ViewPager viewPager = null;
	private StoreIndentViewPAdapter_me adapter;
	StoreIndentList.SuccessEntity.DatasEntity s;
	/**
	 * currentItem is the last selected page and starts at 0, matching tv1 being coloured red in
	 * initView. position_one to position_three are the x offsets of tabs 1 to 3, counted from tab
	 * 0; on a 1080px-wide screen they are 270, 540 and 810.
	 */
	private int currentItem, offSet, position_one, position_two,position_three;

	/**
	 * initView must run first because both init methods that follow use the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_myindent);
		initView();
		initResource();
		initListener();
	}

	private void initListener() {

		// 页面切换标签情况
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// Slides the indicator from the offset of the previous page (currentItem) to the
			// offset of the new page, greys the old label and reds the new one; going from page 3
			// to page 1 on a 1080px screen animates x from 810 to 270.
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;

				switch (position) {
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(position_one, 0, 0,0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two, 0, 0,0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					}else if(currentItem == 3) {
						animation = new TranslateAnimation(position_three, 0, 0,0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv1.setTextColor(getResources().getColor(R.color.red));
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_one, 0,
								0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					}else if(currentItem == 3) {
						animation = new TranslateAnimation(position_three, position_one, 0,0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv2.setTextColor(getResources().getColor(R.color.red));
					break;
				case 2:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_two, 0,
								0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					}else if(currentItem == 3) {
						animation = new TranslateAnimation(position_three,
								position_two, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv3.setTextColor(getResources().getColor(R.color.red));
					break;
				case 3:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_three, 0,
								0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one,
								position_three, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					}else if(currentItem == 2) {
						animation = new TranslateAnimation(position_two,
								position_three, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					}
					tv4.setTextColor(getResources().getColor(R.color.red));
					break;
				default:
					break;
				}
				// currentItem is updated only after the switch, so the next selection knows where
				// the indicator is starting from.
				currentItem = position;
				// A TranslateAnimation only moves the drawing and never changes the layout
				// position, so without fillAfter the indicator would snap back under tab 0.
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);

			}
		});

		// Tapping a label only changes the pager's page; the colour and indicator changes then
		// come from onPageSelected.
		tv1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
			}
		});
		tv2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
			}
		});
		tv3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
			}
		});
		tv4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(3);
			}
		});

	}

	/**
	 * Gets the indicator's natural width by measuring it with UNSPECIFIED specs, since it has not
	 * been laid out yet during onCreate. It then centres the indicator within one quarter of the
	 * screen width.
	 */
	private void initResource() {
		title.setText("店铺订单");
		ivBottomLine = (ImageView) findViewById(R.id.gun);
		int w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		int h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED);  
		ivBottomLine.measure(w, h);  
		//获取测量后的宽度  
		int width = ivBottomLine.getMeasuredWidth(); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// On a 1080px screen with a 60px indicator: (270 - 60) / 2 = 105px margin.
		offSet = (screenW / 4 - width) / 2;
		// The quarter is worked out in floating point and then truncated; the other tab offsets
		// are multiples of it.
		position_one = (int) (screenW / 4.0);
		position_two = position_one * 2;
		position_three = position_one * 3;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBottomLine .getLayoutParams();

        // The indicator starts centred under tab 0, and the animation offsets are added on top of
        // this margin.
        params.leftMargin = offSet;  

	}

	// 初始化控件
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		imageView = (ImageView) findViewById(R.id.gun);
		tv1.setTextColor(getResources().getColor(R.color.red));

		// The page count of 4 matches the four tab labels and the four cases in onPageSelected.
		adapter = new StoreIndentViewPAdapter_me(
				getSupportFragmentManager(), 4, 0);
		viewPager = (ViewPager) findViewById(R.id.viewPager1111);
		// With 4 pages, a limit of 4 keeps every page alive, so switching tabs does not rebuild
		// their fragments.
		viewPager.setOffscreenPageLimit(4);// 设置缓存的界面
		viewPager.setAdapter(adapter);

	}

	/**
	 * Closes the screen; it takes a View so it can act as a click handler.
	 */
	public void Backclick(View v) {
		finish();
	}
}
