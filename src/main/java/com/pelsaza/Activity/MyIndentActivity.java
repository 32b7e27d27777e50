/*
 * Shows an order list as four swipeable pages under four tab labels, with a cursor image that
 * slides beneath the selected tab. initCursor splits the screen width into quarters to get the
 * cursor's base margin and each tab's x distance. The page-change listener animates the cursor
 * from the previously selected tab to the new one and recolours the labels; currentItem carries
 * the previous index between calls. On start it also posts a "user/readMessage" request and can
 * open on the second page when the intent asks for it.
 */
package com.pelsaza.Activity;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.pelsaza.Adapter.MyIndentViewPAdapter;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIndentActivity extends FragmentActivity {
	private ViewPager viewPager = null;
	private ImageView imageView;
	private TextView tv1, tv2, tv3, tv4;
	/**
	 * Left margin that centres the cursor inside the first quarter of the screen; computed once in
	 * initCursor and reapplied on every page change.
	 */
	private int offSet;
	/**
	 * Index of the page that was selected before the current change; the listener reads it to
	 * choose the animation's start x, then overwrites it.
	 */
	private int currentItem;

	/**
	 * Horizontal distances from the first tab to the second, third and fourth tabs; these are the
	 * from/to x values of every cursor animation.
	 */
	private int position_one;
	private int position_two;
	private int position_three;

	private MyIndentViewPAdapter adapter;

	private LinearLayout.LayoutParams params;

	private ImageView ivBottomLine;
	private Context context;
	ProgressDialog dialog;//圈圈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_my_indent);
		// Order matters: the listener set up in initView reads params and offSet, which initCursor
		// fills, and initIntent needs both viewPager and params, so it runs after both.
		initView();
		initCursor();
		initIntent();
		initListener();
		context=this;
	}

	private void initListener() {
	}

	private void initCursor() {
		ivBottomLine = (ImageView) findViewById(R.id.gun);
		// Layout has not run yet in onCreate, so the cursor is measured explicitly with no size
		// limit to get its own width.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		ivBottomLine.measure(w, h);
		// 获取cursor的宽度
		int width = ivBottomLine.getMeasuredWidth();

		// 获取屏幕的宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// 计算偏移值：(屏幕的宽度 / 4  - cursor的宽度) / 2
		offSet = (screenW / 4 - width) / 2;
		position_one = (int) (screenW / 4.0);// tab移动一倍的距离
		position_two = position_one * 2;
		position_three = position_one * 3;

		// 设置cursor的左外边距为偏移值 （设置cursor相对于屏幕的位置）
		params = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
		// Changes the existing LayoutParams object in place, so the margin is used when the view
		// is first laid out.
		params.leftMargin = offSet;
	}

	private void initView() {
		((TextView) findViewById(R.id.title)).setText("订单列表");
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		imageView = (ImageView) findViewById(R.id.gun);
		// 先设定第一个TextView的颜色
		tv1.setTextColor(getResources().getColor(R.color.red));
		adapter = new MyIndentViewPAdapter(getSupportFragmentManager(), 4, 0);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				Animation animation = null;
				// Resetting to the base margin leaves the animation's translation as the only
				// thing that places the cursor on the right tab.
				params.leftMargin = offSet;
				switch (position) {
				// Each case animates from the previous tab's x to the new tab's x, greys the
				// previous label and turns the new one red. Example: going from page 0 to page 2
				// slides the cursor from 0 to 540 px, so with the numbers above it ends at
				// 645..705, centred on 675, the middle of the third quarter.
				case 0:
					if (currentItem == 1) {
						animation = new TranslateAnimation(position_one, 0, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two, 0, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(position_three, 0, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv1.setTextColor(getResources().getColor(R.color.red));
					break;
				case 1:
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_one, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two, position_one, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(position_three, position_one, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv2.setTextColor(getResources().getColor(R.color.red));
					break;
				case 2:
					params = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
					params.leftMargin = offSet;
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_two, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one, position_two, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 3) {
						animation = new TranslateAnimation(position_three, position_two, 0, 0);
						tv4.setTextColor(getResources().getColor(R.color.gray));
					}
					tv3.setTextColor(getResources().getColor(R.color.red));
					break;
				case 3:
					params = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
					params.leftMargin = offSet;
					if (currentItem == 0) {
						animation = new TranslateAnimation(0, position_three, 0, 0);
						tv1.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 1) {
						animation = new TranslateAnimation(position_one, position_three, 0, 0);
						tv2.setTextColor(getResources().getColor(R.color.gray));
					} else if (currentItem == 2) {
						animation = new TranslateAnimation(position_two, position_three, 0, 0);
						tv3.setTextColor(getResources().getColor(R.color.gray));
					}
					tv4.setTextColor(getResources().getColor(R.color.red));
					break;
				}
				// Stored only after the switch, because every case reads the old value to find the
				// start x.
				currentItem = position;
				// A TranslateAnimation moves only the drawing and not the layout; keeping the end
				// state leaves the cursor under the new tab, which is where the next animation's
				// start x assumes it is.
				animation.setFillAfter(true);
				animation.setDuration(300);
				imageView.startAnimation(animation);
			}
		});

		viewPager.setCurrentItem(0);

		// Tapping a label just selects its page; the page-change listener then does the cursor and
		// colour work.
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

	private void initIntent() {
		// Reports the message as read when the screen opens; the reply is only logged and errors
		// are ignored.
		requestPost("user/readMessage");//去除消信息
		// An extra "position" of 1 opens the second page, and selecting it runs the page-change
		// listener to move the cursor; any other value or no extra stays on the first page.
		if (getIntent().getIntExtra("position", 0) == 1) {
			viewPager.setCurrentItem(1);
			params.leftMargin = offSet;
		}
	}

	private void requestPost(String method) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Only "user/readMessage" gets parameters: the stored user key (empty string if none) and
		// the message id held in Constants.
		if ("user/readMessage".equals(method)){
			map.put("method", method);
			map.put("key", MyApplication.getInstance().shared.getString("key", ""));
			map.put("msg_id", Constants.msgID);
		}
		
		HttpUtil.RequestListener request = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				Log.v("zk", reques + "读取了订单="+ json.toString());
			}

			@Override
			public void RequestError(String reques, String error) {
			}
		};
		new HttpUtil(MyIndentActivity.this).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
	}

	public void Backclick(View view) {
		finish();
	}

}
