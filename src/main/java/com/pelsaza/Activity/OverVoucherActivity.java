/*
 * Shows expired vouchers on a two-page ViewPager with two tab labels and an underline cursor.
 * initCursor sizes the cursor to a quarter of the screen width and places it under the first tab.
 * onPageSelected slides the cursor between tab spots with a 300 ms translate animation, choosing
 * the start from the page it came from (currentItem). Tapping a tab label only sets the pager
 * page, which in turn fires onPageSelected.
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

import com.pelsaza.Adapter.OverVocherViewPAdapter;
import com.pelsaza.R;

/**
 * * 过期代金券
 */
public class OverVoucherActivity extends FragmentActivity {
	private ImageView imageview;
	private TextView title;

	private TextView tv54;
	private TextView tv55;


	/**
	 * Integer division, so any remainder pixels of the width are dropped.
	 */
	private int bmWidth;//手机屏幕宽度 1/4
	//下划线 位移动画
	private ImageView image;
	private int currentItem = 0;//标记当前页
	private Matrix matrix = new Matrix();//用来记录下划线的位置
	private int offSet=0;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher);
		initView();
		initCursor();
		OverVocherViewPAdapter adapter = new OverVocherViewPAdapter(getSupportFragmentManager(),2,0);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Translate deltas are relative to the cursor's laid-out spot at leftMargin
				// offSet, so page 0 sits at 0 and page 1 at offSet*2 + bmWidth. On a 1080 px
				// screen, bmWidth is 270 and offSet 135, so page 1 is at 540, exactly half the
				// width.
				Animation animation = null;
				switch (position) {
					case 0:
						if (currentItem == 1) {
							animation = new TranslateAnimation(offSet*2 + bmWidth, 0, 0, 0);
						} else if (currentItem == 2) {
							animation = new TranslateAnimation(offSet*4 + bmWidth*2, 0, 0, 0);
						}
						break;
					case 1:
						if (currentItem == 0) {
							animation = new TranslateAnimation(0, offSet*2 +bmWidth, 0, 0);
						} else if (currentItem == 2) {
							animation = new TranslateAnimation(offSet*4 + bmWidth*2, offSet*2 + bmWidth, 0, 0);
						}
						break;
					default:
						break;
				}
				currentItem = position;
				animation.setDuration(300);
				// setFillAfter keeps the cursor at its end spot; without it the cursor would snap
				// back to page 0 after each slide.
				animation.setFillAfter(true);
				imageview.startAnimation(animation);
			}
		});
		//注册监听事件方式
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

	/**
	 * 游标动画
	 */
	private void initCursor(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width=wm.getDefaultDisplay().getWidth();//手机屏幕宽度
		bmWidth = width/4;
		//下划线
		image = (ImageView) findViewById(R.id.cursor);
		ViewGroup.LayoutParams lp = image.getLayoutParams();
		lp.width = bmWidth;
		lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(lp);
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		image.measure(w,h);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Splits the space left in each half evenly on both sides of the cursor. For 1080 px,
		// (1080 - 540) / 4 = 135, so the cursor spans 135 to 405, centered at 270 in the left
		// half.
		offSet = (dm.widthPixels-bmWidth*2)/4 ;
		//imageView设置平移，使下划线平移到初始位置（平移一个offset）
		matrix.setTranslate(offSet, 0);
		currentItem = 0;
		//偏移量+图片宽度=图片移动一次偏移的距离
		//设置下划线距离左边空（图标距最左侧）
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
		// The cast needs the cursor's parent to be a LinearLayout. This margin is the base
		// position that the page animations offset from.
		params.leftMargin = offSet;
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("过期代金券");
		tv54 = (TextView) findViewById(R.id.textView54);
		tv55 = (TextView) findViewById(R.id.textView55);
		// Same view as image in initCursor, which sizes it; this reference is the one the page
		// listener animates.
		imageview = (ImageView) findViewById(R.id.cursor);
	}

	public void Backclick(View v) {
		finish();
	}

}
