/*
 * Lets the user pick a city and then one of its areas, and announces the choice by broadcasting an
 * intent with action com.areaselect.ok before closing. On open it shows the areas cached in
 * Constants if there are any; otherwise it finds the current city's id in the cached city list and
 * requests that city's areas from the server. Each response is parsed into Constants, the type
 * field is set, and upDataUI rebuilds the grid's names, ids and flags from it. Picking a city in
 * the sort screen (request 120, result 200) or tapping a city tile starts a new area request.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.pelsaza.Adapter.IndexLocationGridVAdaper;
import com.pelsaza.Entity.IndexRegionsInfo;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.View.MyGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 位置选择类 ,通过区域与城市id进行选择并广播所选的区域id
 * 
 */
public class LocationSelectActivity extends Activity {
	private TextView title, defultLoaction,otherCity;
	private GridView gridView;
	private List<Boolean> booleans;
	/**
	 * Names and IDs are parallel lists: index i of each belongs to the same grid tile, and
	 * booleans holds one false flag per tile.
	 */
	private List<String> Names, IDs;// 名字,id
	Context context = this;
	private IndexRegionsInfo regions;
	/**
	 * Selects which list upDataUI draws; only "city" and "area" have a branch there.
	 */
	String type = "area";
	/**
	 * Static, so the chosen city outlives this activity instance; when the name is null the
	 * broadcast falls back to Constants.city.
	 */
	private static String selectCityId,selectCityName;
	private Gson gson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loation_selcet);
		initView();
		initData();
		initListener();

	}

	private void initListener() {
		otherCity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request code 120 must match the check in onActivityResult, or the chosen
				// city is ignored.
				startActivityForResult(new Intent(LocationSelectActivity.this,LoactionSortActivity.class), 120);
			}
		});
		
	}

	int resultCode = 100;
	/**
	 * Both area click listeners send this action, so receivers must register for exactly this
	 * string.
	 */
	String aciton = "com.areaselect.ok";

	private void initData() {
		gson = new Gson();
		title.setText("位置选择");
		gridView.setNumColumns(4);
		defultLoaction.setText(Constants.city + " " + Constants.area);
		booleans = new ArrayList<Boolean>();
		Names = new ArrayList<String>();
		IDs = new ArrayList<String>();
		if (Constants.areas != null) {
			booleans.clear();
			for (int i = 0; i < Constants.areas.getSuccess().size(); i++) {
				Names.add(Constants.areas.getSuccess().get(i).getArea_name());
				IDs.add(Constants.areas.getSuccess().get(i).getArea_id());
				booleans.add(false);
			}
			gridView.setAdapter(new IndexLocationGridVAdaper(context, Names,
					booleans));
			type = "area";
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// cityid carries selectCityId as it stands, with no fallback, while
							// cityname falls back to the located city.
							sendBroadcast(new Intent(aciton)
							.putExtra("cityname", selectCityName == null ? Constants.city : selectCityName)
							.putExtra("cityid", selectCityId)
							.putExtra("areaname", Names.get(position))
							.putExtra("areaid", IDs.get(position)));
							finish();
						}
					});

		} else {
			ToastUtils.showToast(context, "默认数据为空",2000);
			try {
				// If Constants.citys is null the exception is caught below, so neither an area
				// request nor the second toast happens.
				for (int i = 0; i < Constants.citys.getSuccess().size(); i++) {
					if (Constants.citys.getSuccess().get(i).getArea_name()
							.equals(Constants.city)) {
						selectCityId = Constants.citys.getSuccess().get(i).getArea_id();
						selectCityName = Constants.city;
						// Returning here skips the failure toast below once a matching city is
						// found.
						requsetPost("index/getAreas");
						return;
					}
				}
				ToastUtils.showToast(context, "定位失败请选择城市",2000);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void initView() {
		gridView = (MyGridView) findViewById(R.id.index_locationSelcet_gridView);
		title = (TextView) findViewById(R.id.title);
		defultLoaction = (TextView) findViewById(R.id.index_locationSelcet_defuletTv);
		otherCity = (TextView) findViewById(R.id.index_location_otherCity);
	}

	/**
	 * getAreas needs selectCityId to be set before the call; an unrecognised method sends a map
	 * with no entries.
	 */
	private void requsetPost(final String method) {
		HashMap<String, String> map = new HashMap<String, String>();
		if ("index/getCitys".equals(method)) {
			map.put("method", method);
		} else if ("index/getAreas".equals(method)) {
			map.put("method", method);
			map.put("cityid", selectCityId);
		} else if ("index/getRegionsByName".equals(method)) {
			map.put("method", method);
			map.put("city_name", Constants.city);
			map.put("area_name", Constants.area);
		}
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map,
				new HttpUtil.RequestListener() {

					@Override
					public void RequestSuccess(final String reques, JSONObject json)
							throws JSONException {
						Log.v("zk", "地址选择测试=" + json.toString());
						// Only error code 0 is handled; any other code produces no change and no
						// message.
						if (json.getInt("error") == 0) {
							if ("index/getCitys".equals(reques)) {
								Constants.citys = gson.fromJson(json.toString(), SpaceAddr.class);
								type = "city";
								upDataUI();
							} else if ("index/getAreas".equals(reques)) {
								Constants.areas = gson.fromJson(json.toString(), SpaceAddr.class);
								type = "area";
								// run() is called directly, so upDataUI executes synchronously on
								// whatever thread delivers RequestSuccess.
								new Runnable() {
									@Override
									public void run() {
										upDataUI();
									}
								}.run();
							} else if ("index/getRegionsByName".equals(method)) {
								type = "region";
								regions = gson.fromJson(json.toString(),
										IndexRegionsInfo.class);
								upDataUI();
							}
						}

					}

					@Override
					public void RequestError(String reques, String error) {
						// Only timeouts produce a toast; other errors leave the grid unchanged
						// without feedback.
						if (error.startsWith("java.net.SocketTimeoutException")) {
							ToastUtils.showToast(context, "请求超时", 800);
						}
					}
				});
	}

	/**
	 * Each branch clears and refills the shared lists, then sets a new adapter and replaces the
	 * click listener, so tiles and their actions always come from the same list.
	 */
	private void upDataUI() {
		if ("city".equals(type)) {
			try {
				Names.clear();
				IDs.clear();
				booleans.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < Constants.citys.getSuccess().size(); i++) {
				Names.add(Constants.citys.getSuccess().get(i).getArea_name());
				IDs.add(Constants.citys.getSuccess().get(i).getArea_id());
				booleans.add(false);

			}
			gridView.setAdapter(new IndexLocationGridVAdaper(context, Names,
					booleans));

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Tapping a city stores it as the selection; the getAreas response
							// then switches the grid to area mode, e.g. tile 2 sends IDs.get(2) as
							// cityid.
							selectCityId = IDs.get(position);
							selectCityName = Names.get(position);
							requsetPost("index/getAreas");
						}
					});
		}
		if ("area".equals(type)) {
			try {
				Names.clear();
				IDs.clear();
				booleans.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int i = 0; i < Constants.areas.getSuccess().size(); i++) {
				Names.add(Constants.areas.getSuccess().get(i).getArea_name());
				IDs.add(Constants.areas.getSuccess().get(i).getArea_id());
				booleans.add(false);
			}
			gridView.setAdapter(new IndexLocationGridVAdaper(context, Names,
					booleans));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					sendBroadcast(new Intent(aciton)
							.putExtra("cityname", selectCityName == null ? Constants.city : selectCityName)
							.putExtra("cityid", selectCityId)
							.putExtra("areaname", Names.get(position))
							.putExtra("areaid", IDs.get(position)));
					finish();
				}
			});
		}

	}

	/**
	 * Closes without sending a broadcast.
	 */
	public void Backclick(View view) {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Any other combination, such as the user backing out of the sort screen, leaves the
		// current grid and selection untouched.
		if (resultCode != 200|| requestCode != 120) {
			return;
		}
		// The sort screen must return cityid and cityname extras; they become the selection used
		// by the area request below.
		selectCityId = data.getStringExtra("cityid");
		selectCityName = data.getStringExtra("cityname");
		requsetPost("index/getAreas");
	}
	

}
