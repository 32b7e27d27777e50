/*
 * Hosts the four main tabs in a ViewPager whose pages are all kept alive and linked both ways with
 * a RadioGroup. Swiping checks the matching radio button, and checking a button moves the pager
 * and updates the title. The pager and a Handler are public static so other code can switch pages;
 * a message with arg1 5414 shows page 1. For accounts whose stored type is "1", the message
 * service is started.
 */
package com.pelsaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelsaza.Fragment.HairdresserFragment;
import com.pelsaza.Fragment.HairdressingFragment;
import com.pelsaza.Fragment.IndexFragment;
import com.pelsaza.Fragment.MyFragment;
import com.pelsaza.R;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.MyApplication;

/**
 * 主页：首页、发型师、美发（我的订单）、我的 四个页面
 */
public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
	public static ViewPager viewpager;
	public static Handler handler;
	/**
	 * TABS and TITLES share indexes with the pager pages, so their order must match getItem.
	 */
	private static final int[] TABS = {R.id.main_tab_index, R.id.main_tab_hairdresser, R.id.main_tab_hairdressing, R.id.main_tab_my};
	private static final String[] TITLES = {"首页", "发型师", "美发", "我的"};
	private RadioGroup tabs;
	private TextView title, cityTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		title = (TextView) findViewById(R.id.title);
		cityTv = (TextView) findViewById(R.id.all_titl_cityTv);
		findViewById(R.id.back).setVisibility(View.GONE);
		tabs = (RadioGroup) findViewById(R.id.main_tabs);
		viewpager = (ViewPager) findViewById(R.id.main_viewpager);
		// 四个页面都保留，第1页（发型师）是FragmentManager里的第二个fragment
		viewpager.setOffscreenPageLimit(3);
		viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				switch (position) {
					case 0:
						return new IndexFragment();
					case 1:
						return new HairdresserFragment();
					case 2:
						return new HairdressingFragment();
					default:
						return new MyFragment();
				}
			}

			@Override
			public int getCount() {
				return TABS.length;
			}
		});
		// Swiping only checks the button; the onCheckedChanged call that follows is what updates
		// the title.
		viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				((RadioButton) findViewById(TABS[position])).setChecked(true);
			}
		});
		tabs.setOnCheckedChangeListener(this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Any other message is ignored.
				if (msg.arg1 == 5414) {
					viewpager.setCurrentItem(1);
				}
			}
		};
		showPage(0);
		if ("1".equals(MyApplication.getInstance().shared.getString("type", ""))) {
			startService(new Intent(this, MessageService.class));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Setting the pager to the page it already shows does not fire onPageSelected again, and
		// rechecking a checked button fires nothing, so the two listeners stop after one round.
		for (int i = 0; i < TABS.length; i++) {
			if (TABS[i] == checkedId) {
				viewpager.setCurrentItem(i);
				showPage(i);
			}
		}
	}

	private void showPage(int position) {
		// Only the home page shows the city label.
		title.setText(TITLES[position]);
		cityTv.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
	}
}
