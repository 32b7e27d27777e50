/*
 * Shows a hairdresser's reviews, with a summary header (total count and average star rating) above
 * a three-page ViewPager whose pages are kept in step with a RadioGroup of three tabs. onCreate
 * sets things up in a fixed order: initIntent picks the hairdresser id and mode, initView reads
 * those to fill the header, getdata asks the service for the review summary, and the listeners are
 * attached last. When the response arrives, the count, rating bar and score text are overwritten
 * with the server's values.
 */
package com.pelsaza.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsaza.Adapter.HairdressEvaluateViewPAdapter;
import com.pelsaza.Entity.StoreEvaluateList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaidresserEvaluateActivity extends FragmentActivity {
	private RadioGroup rg;
	private RadioButton tv1, tv2, tv3;
	private ViewPager viewpager_evaluate;
	private TextView title, evluateCount,hstarTv;
	private RatingBar ratingBar;
	private List<StoreEvaluateList.SuccessEntity.DatasEntity> datas;
	/**
	 * Static, so the value is shared by every instance and outlives this activity; getdata sends
	 * it as the request's id.
	 */
	public static String id;
	/**
	 * Star value shown in the header until the server's average arrives; it is reassigned only in
	 * "show" mode.
	 */
	public static float star;
	/**
	 * Either "show" or "haird"; initView reads it to decide whether the score text is made
	 * visible.
	 */
	String type="show";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_evaluate);
		initIntent();
		initView();
		getdata("index/getEvalList");
		initResource();
		initListener();
	}
	private void initIntent() {
		Intent nowIntent=getIntent();
		// Any intent without type "show" falls into the else branch and takes the id from
		// HairdresserActivity.barberId, leaving star at its last static value.
		if("show".equals(nowIntent.getStringExtra("type"))){
			Log.v("zk","发型师评论，从发型师展示页面启动"+nowIntent.getStringExtra("type"));
			id=nowIntent.getStringExtra("id");
			star=nowIntent.getFloatExtra("star",0f);
			type="show";
		}else{
			
			id=HairdresserActivity.barberId;
			type="haird";
		}
	}

	private void initListener() {
		viewpager_evaluate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				// The tab is synced only when a swipe starts settling, and only for the three
				// known page positions.
				if (state == ViewPager.SCROLL_STATE_SETTLING) {
					switch (viewpager_evaluate.getCurrentItem()) {
					case 0:
						tv1.setChecked(true);
						break;
					case 1:
						tv2.setChecked(true);
						break;
					case 2:
						tv3.setChecked(true);
						break;
					default:
						break;
					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
			}
		});
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// A tab check moves the pager; when the pager itself checked the tab, this sets
				// the page it is already on.
				switch (checkedId) {
				case R.id.tv1:
					viewpager_evaluate.setCurrentItem(0);
					break;
				case R.id.tv2:
					viewpager_evaluate.setCurrentItem(1);
					break;
				case R.id.tv3:
					viewpager_evaluate.setCurrentItem(2);
					break;
				default:
					break;
				}
			}

		});
	}

	private void initResource() {
		title.setText("发型师评价");
		tv1.setChecked(true);
	}

	private void initView() {
		rg = (RadioGroup) findViewById(R.id.rg);
		title = (TextView) findViewById(R.id.title);
		tv1 = (RadioButton) findViewById(R.id.tv1);
		tv2 = (RadioButton) findViewById(R.id.tv2);
		tv3 = (RadioButton) findViewById(R.id.tv3);
		hstarTv=(TextView) findViewById(R.id.evluate_star_tv);
		// Uses star from initIntent, so initIntent must run first.
		hstarTv.setText(star+"分");
		if("haird".equals(type)){
			hstarTv.setVisibility(View.VISIBLE);
		}
		evluateCount=(TextView) findViewById(R.id.evluate_count);
		ratingBar=(RatingBar) findViewById(R.id.ratingBar3);
		ratingBar.setRating(star);
		viewpager_evaluate = (ViewPager) findViewById(R.id.viewpager_evaluate);
		HairdressEvaluateViewPAdapter viewpageradapter = new HairdressEvaluateViewPAdapter(
				getSupportFragmentManager(), 3, 0);
		viewpager_evaluate.setAdapter(viewpageradapter);
		viewpager_evaluate.setCurrentItem(0);
		// With three pages, a limit of 3 keeps all of them alive while the user switches tabs.
		viewpager_evaluate.setOffscreenPageLimit(3);

	}
	public void getdata(String method) {
		// 请求参数的存放
		HashMap<String, String> map = new HashMap<>();
		// Parameters are added only for this method name: first page and type "2".
		if ("index/getEvalList".equals(method)) {
			map.put("method", method);
			map.put("p", "1");
			map.put("id",id);
			map.put("type", 2 + "");
		}
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				if ("index/getEvalList".equals(reques)) {
					Log.v("zk", "发型师评价Activity"+json.toString());
					evluateCount.setText("全部"+json.getJSONObject("success").getString("eval_count")+"条");
					// average_scores comes back as a string, so "4.5" parses to 4.5f and is shown
					// as "4.5分".
					float f=Float.parseFloat(json.getJSONObject("success").getString("average_scores"));
					Log.v("zk", "发型师评价f"+f);
					ratingBar.setRating(f);
					hstarTv.setText(f+"分");
				}
			}

			@Override
			public void RequestError(String reques, String error) {

			}
		};
		new HttpUtil(HaidresserEvaluateActivity.this).HttpUrlConnectionPOST(
				Constants.SERVICE, map, listener);
	}
	/**
	 * The public void (View) signature is the form Android needs for a layout onClick handler.
	 */
	public void Backclick(View v){
		this.finish();
	}

}
