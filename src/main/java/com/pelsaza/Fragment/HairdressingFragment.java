/*
 * Shows a four-tab pager in which labels tv1 to tv4 sit above a ViewPager and a sliding indicator
 * image marks the selected tab. onCreateView inflates the layout only once. It then calls
 * initView, which sets up the adapter, the page-change listener and the label clicks, and
 * initCursor, which works out the indicator's geometry from the screen width. On each page
 * selection, the listener turns the label being left gray and the new one red. It also slides the
 * indicator from the old tab's x offset to the new one. The field currentItem records which page
 * was shown before, and the pager opens on page 1.
 */
package com.pelsaza.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.Adapter.MyIndentViewPAdapter;
import com.pelsaza.R;

/** 
 * 美发
 */
public class HairdressingFragment extends Fragment{
	
	/**
	 * The labels of tabs 0 to 3, in order; the selected tab's label is red and the others are
	 * gray.
	 */
	private TextView tv1,tv2,tv3,tv4;
	private ImageView imageView;
	private MyIndentViewPAdapter adapter;
	
	private ViewPager viewPager = null;
	private RelativeLayout.LayoutParams params;
	/**
	 * Looked up from the same R.id.gun as imageView, so both fields hold one view: margins are set
	 * through this field and animations run on imageView.
	 */
	private ImageView ivBottomLine;// 动画图片
	/**
	 * offSet centres the indicator inside a quarter of the screen width; position_one to
	 * position_three are the x distances from tab 0 to tabs 1, 2 and 3.
	 */
	private int offSet;// 动画图片偏移量
	private int position_one;// 水平移动单位偏移量
	private int position_two;// 水平移动单位偏移量
	private int position_three;// 水平移动单位偏移量
	
	private View contentView;
	
	/**
	 * The page shown before the latest selection, starting at 0; onPageSelected reads it to choose
	 * the animation start and the label to gray, then overwrites it.
	 */
	private int currentItem;
	
	private Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// The view is built only once and reused when the fragment's view is recreated, so the tab
		// state and listeners stay in place; context is refreshed on every call.
		if(contentView==null){
			contentView = inflater.inflate(R.layout.hairdressing_fragment, null, false);
			initView();
			initCursor();
			initListener();
		}
		context = getActivity();
		
		return contentView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initListener(){
		
	}
	
	
	/**
	 * 初始化游标
	 */
	private void initCursor() {
		ivBottomLine = (ImageView) contentView.findViewById(R.id.gun);
		// 获取图片宽度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		ivBottomLine.measure(w, h);
		int width = ivBottomLine.getMeasuredWidth();
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: with screenW 1080 and width 60, offSet is (270 - 60) / 2 = 105, position_one is
		// 270, position_two is 540 and position_three is 810.
		offSet = (screenW / 4 - width) / 2;// 计算偏移量
		position_one = (int) (screenW / 4.0);
		position_two = position_one* 2;
		position_three = position_one * 3;
		// The starting margin places the indicator under tab 1, matching the page the pager opens
		// on; with the numbers above it is 105 + 270 = 375.
		params = (RelativeLayout.LayoutParams) ivBottomLine.getLayoutParams();
		params.leftMargin = offSet + position_one;
	}
	
	/**
	 * 初始化View
	 */
	private void initView() {
		tv1 = (TextView)contentView.findViewById(R.id.tv1);
		tv2 = (TextView)contentView.findViewById(R.id.tv2);
		tv3 = (TextView)contentView.findViewById(R.id.tv3);
		tv4 = (TextView)contentView.findViewById(R.id.tv4);
		imageView = (ImageView)contentView.findViewById(R.id.gun);
		// tv2 starts red because setCurrentItem(1) below selects the second page.
		tv2.setTextColor(getResources().getColor(R.color.red));
		

		adapter = new MyIndentViewPAdapter(getActivity().getSupportFragmentManager(),4,1);
		viewPager = (ViewPager)contentView.findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				// Each case grays the label of the page being left and colours the new page's
				// label red. The animation runs from the old tab's x distance to the new tab's.
				// For example, going from page 3 to page 0 with position_one at 270 slides the
				// indicator from 810 to 0.
				switch (position) {
				case 0:
					params = (RelativeLayout.LayoutParams) ivBottomLine
							.getLayoutParams();
					params.leftMargin = offSet;
					if (currentItem == 1) {
						animation = new TranslateAnimation(position_one,
								0, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two,
								0, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(position_three,
								0, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv1.setTextColor(getResources().getColor(R.color.red));
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0,
								position_one, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two,
								position_one, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(position_three,
								position_one, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv2.setTextColor(getResources().getColor(R.color.red));
					break;

				case 2:
					params = (RelativeLayout.LayoutParams) ivBottomLine
							.getLayoutParams();
					params.leftMargin = offSet;
					if (currentItem == 0) {
						animation = new TranslateAnimation(0,
								position_two, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one,
								position_two, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(
								position_three, position_two, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv3.setTextColor(getResources().getColor(R.color.red));
					break;
				case 3:
					params = (RelativeLayout.LayoutParams) ivBottomLine
							.getLayoutParams();
					params.leftMargin = offSet;
					if (currentItem == 0) {
						animation = new TranslateAnimation(0,
								position_three, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one,
								position_three, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two,
								position_three, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					}
					tv4.setTextColor(getResources().getColor(R.color.red));
					break;
				}
				
				currentItem = position;
				// Fill-after keeps the indicator at the end of the 300 ms slide, and the next
				// animation starts from that position.
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		// The pager opens on the second page.
		viewPager.setCurrentItem(1);
		// Each label click only selects its page; the page-change listener then does the
		// recolouring and the indicator slide.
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
	
	@Override
	public void onDestroyView() {
		((ViewGroup)getView()).removeView(contentView);
		super.onDestroyView();
	}

}
