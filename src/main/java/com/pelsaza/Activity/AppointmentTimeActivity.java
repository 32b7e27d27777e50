/*
 * Lets the user choose an appointment day, a half-hour slot and a city, area and street, then
 * hands them to the next booking screen. onCreate must run initView, initData, initTime,
 * initResource and initListener in that order, because later steps use the views, labels and
 * arrays that earlier ones build. Picks live in shared fields: tempDate and selectPoint combine
 * into selectFinalTime, which the time label shows, while the location wheels fill the selcet*
 * names and IDs. The next-step button goes straight on for type A or, for type B, first asks the
 * server for booked times.
 */
package com.pelsaza.Activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Entity.Addr;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.Fragment.IndexFragment;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.View.wheel.widget.OnWheelChangedListener;
import com.pelsaza.View.wheel.widget.WheelView;
import com.pelsaza.View.wheel.widget.adapters.ArrayWheelAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentTimeActivity extends Activity implements View.OnClickListener {
	TextView date1;
	TextView date2;
	TextView date3;
	TextView date4;
	TextView date5;
	TextView date6;
	TextView timetv;
	TextView nextStep;
	TextView spaceTv;
	View nomle;

	private View view;
	private View view2;
	private View view3;

	private TextView timeOk;
	private TextView timeShow;
	private TextView primaryShow;
	private TextView wheelOk;
	private TextView wheelShow;
	private TextView primaryOk;

	private PopupWindow window;

	private WheelView numberPicker;
	private WheelView cityPicker;
	private WheelView areaPicker;
	private WheelView regionsPicker;

	private WheelView yearPicker;
	private WheelView monthPicker;
	private WheelView dayPicker;

	/**
	 * Every half-hour slot from 10:00 to 23:30, 28 entries, used for later days and for today
	 * before 10:00.
	 */
	String[] times;
	/**
	 * Today's remaining slots; built in initResource and rebuilt each time the first tab is
	 * clicked between 10:00 and 22:59.
	 */
	String[] times1;
	
	/**
	 * Wheel items for the location pickers; once a server list arrives, index 0 is a placeholder,
	 * so wheel index n maps to list entry n - 1.
	 */
	String[] citys;
	String[] areas;
	String[] regions;
	
	private String[] years;
	private String[] months;
	
	/**
	 * Day wheel items for the picked month: a placeholder at index 0, then the day numbers from 1
	 * up to the month length.
	 */
	private String[] days2;

	private String selectPoint;
	private String selectYear;
	private String selectMonth;
	private String selectDay;
	/**
	 * The date and slot shown in timetv, normally tempDate plus a space plus selectPoint; after
	 * 23:00 on today's tab it holds a warning text instead.
	 */
	private String selectFinalTime;
	
	/**
	 * The six day tabs in order: indices 0 to 4 are today through four days ahead, and index 5
	 * opens the year/month/day picker.
	 */
	List<TextView> timeViews;
	/**
	 * Month-day labels for the first five tabs; days1 holds the matching today, tomorrow,
	 * day-after or weekday labels.
	 */
	List<String> days;
	List<String> days1;
	/**
	 * Days ahead of today for the selected tab, used for the weekday in the time popup header.
	 */
	private int dayOffset = 0;
	/**
	 * The chosen date, also sent as the day in the booked-time request. Its substrings 0-4, 5-7
	 * and 8-10 are read as year, month and day, so it needs four year digits, then two-digit month
	 * and day, with one separator between each.
	 */
	private String tempDate;

	// 传递的固定参数
	private String type;// A或B流程
	private String service_id;// 服务id
	/**
	 * Read from the intent only when type is not "A"; sent with the booked-time request and to the
	 * confirmation screen.
	 */
	private String barber_id;
	
	/**
	 * Parallel to citys, areas and regions, but without the placeholder entry for server-filled
	 * lists.
	 */
	private List<Addr> cityList;
	private List<Addr> areaList;
	private List<Addr> regionList;

	/**
	 * Start from the selection made on the index screen; initData then replaces the three names
	 * with the saved location.
	 */
	private String selcetCityValue = IndexFragment.select_city_name;
	private String selcetCityID = IndexFragment.select_city_id;
	private String selcetAreaValue = IndexFragment.select_area_name;
	private String selcetAreaID = IndexFragment.select_area_id;
	private String selcetRegionValue = IndexFragment.select_reg_name;
	private String selcetRegionID = IndexFragment.select_reg_id;
	private ProgressDialog dialog;

	/**
	 * Reads type and service_id, plus barber_id for any type other than "A", so a null type takes
	 * the second path. The city wheel starts with a placeholder and one fixed city until the
	 * index/getCitys response replaces the list. index/getAreas is sent first, with the city ID
	 * taken from the index screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_time);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		if (type != null && "A".equals(type)) {
			service_id = intent.getStringExtra("service_id");
			Log.v("zk","时间地点选择页面，传来的"+ "--type==A---"+ "服务ID="+ service_id);
			Log.v("zk", "A流程首页获取到的街道id="+selcetRegionID);
		} else {
			service_id = intent.getStringExtra("service_id");
			barber_id = intent.getStringExtra("barber_id");
			Log.v("zk","时间地点选择页面，传来的"+ "--type==B---"+ "服务ID="+ service_id+"；发型师Id="+barber_id);
		}
		initView();
		initData();
		initTime();
		initResource();
		initListener();
		
		citys = new String[2];
		cityList = new ArrayList<Addr>();
		for (int i = 0; i < 2; i++) {
			Addr addr = new Addr();
			if (i==0) {
				addr.setArea_name("---请选择城市---");
				addr.setArea_id("000");
				citys[0] ="---请选择城市---";
			}else {
				addr.setArea_name("深圳市");
				addr.setArea_id("291");
				citys[i] = "深圳市";
			}
			cityList.add(addr);
		}
		cityPicker.setCurrentItem(1);
		cityPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, citys));
		requestPost("index/getAreas");
		requestPost("index/getCitys");
		

	}
	
	//取出根据定位得到的地址
	private void initData() {

		// Overwrites the names copied from the index screen with the stored location, falling back
		// to a prompt text when a key is absent; the IDs are left as they were.
		SharedPreferences shared = MyApplication.getInstance().location_shared;
		selcetCityValue = shared.getString("city", "请选择");
		selcetAreaValue = shared.getString("area", "请选择");
		selcetRegionValue = shared.getString("region", "请选择");
	}
	
	/**
	 * Must run after initView and initResource, since it attaches listeners to the popup wheels
	 * and reads the arrays initResource builds. The first five tabs get their click listener in
	 * initResource; only the sixth is set here.
	 */
	private void initListener() {
		timeViews.get(5).setOnClickListener(this);
		timetv.setOnClickListener(this);
		spaceTv.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		timeOk.setOnClickListener(this);
		wheelOk.setOnClickListener(this);

		//选择城市的标签点击事件
		cityPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 is the placeholder and is ignored. A new city clears the area and street
				// names, so the next-step check refuses to go on until both are picked again; then
				// the new city's areas are requested.
				if (newValue != 0) {
					selcetCityValue = citys[wheel.getCurrentItem()];
					selcetCityID = cityList.get(newValue-1).getArea_id();
					// The new city's area and street are still to be chosen.
					selcetAreaValue = null;
					selcetRegionValue = null;
					Log.v("zk","选择的城市名字"+selcetCityValue+":城市Id="+selcetCityID);
					upDateArea();
				}

			}
		});
		//选择区域的标签点击事件
		areaPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				Log.v("zk", "oldv="+oldValue+";newV="+newValue);
				// Same scheme one level down: clearing the street name forces a new street pick
				// before the next step, and the street list is requested for the chosen area.
				if (newValue != 0) {
					selcetAreaValue = areas[wheel.getCurrentItem()];
					selcetAreaID = areaList.get(newValue-1).getArea_id();
					selcetRegionValue = null;
					upDateRegions();
					Log.v("zk","选择的区域名字"+selcetAreaValue+":区域Id="+selcetAreaID);
				}

			}
		});
		
		//选择街道的标签点击事件
		regionsPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A street pick only sets the name and ID; nothing is requested below this level.
				if (newValue != 0) {
					selcetRegionValue = regions[wheel.getCurrentItem()];
					selcetRegionID = regionList.get(newValue-1).getArea_id();
					Log.v("zk","选择的街道名字"+selcetRegionValue+":区域Id="+selcetRegionID);
				}
			}
		});
		primaryOk.setOnClickListener(this);
		/**
		 * 年份监听事件
		 */
		yearPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// years has no placeholder, so every index is a real year; the month wheel goes
				// back to its placeholder so a month must be picked again for the new year.
				selectYear = years[newValue];
				Log.v("zk", "选择的年是" + selectYear);
				monthPicker.setCurrentItem(0);
			}

		});

		/**
		 * 月份监听事件
		 */
		monthPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Picking a month is what fills the day wheel. For a month of 30 days, days2 gets
				// 31 items: "----", then "1" to "30". Month and day strings here are unpadded; the
				// year popup's OK pads them.
				if (newValue != 0) {
					selectMonth = months[newValue];
					int howDays = DateUtils.getHowDays(selectYear, selectMonth);
					days2 = new String[howDays + 1];
					for (int i = 0; i < howDays + 1; i++) {
						if (i == 0) {
							days2[0] = "----";
						} else {
							days2[i] = i + "";
						}
					}
					dayPicker.setViewAdapter(new ArrayWheelAdapter<String>(AppointmentTimeActivity.this, days2));
					dayPicker.setCurrentItem(0);
					Log.v("zk", "选择的月是" + selectMonth + "，一共有=" + howDays + "天");
				}
			}
		});

		/**
		 * 日期监听事件
		 */
		dayPicker.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Index 0 sets the day to the placeholder text.
				selectDay = days2[newValue];
				Log.v("zk", "选择的日是" + selectDay);
				Log.v("zk", "选择的日期是" + selectYear + "-" + selectMonth + "-" + selectDay + " " + selectPoint);
			}

		});

	}
	//向网络请求所有与街道一级相关的数据
	private void upDateRegions() {
		// The street wheel is refilled in the requestPost callback, using the area ID that is
		// current when this is called.
		requestPost("index/getRegions");
	}
	//向网络请求所有与区一级相关的数据
	private void upDateArea() {
		requestPost("index/getAreas");
	}

	/**
	 * Derives today's default slot and date, builds the slot lists, and fills the tab labels and
	 * the year and month wheels. Needs the tabs from initView and the labels from initTime.
	 */
	private void initResource() {
		String nowHour = DateUtils.getNowHour();
		String nowMinu = DateUtils.getNowMinu();
		int nowHourInt = Integer.parseInt(nowHour);
		int nowMinuInt = Integer.parseInt(nowMinu);
		
		// Shows the names loaded by initData; a part with no stored value shows its fallback text.
		spaceTv.setText(selcetCityValue+selcetAreaValue+selcetRegionValue);
		
		//默认街道的ID
		selcetRegionID = IndexFragment.select_reg_id;
		Log.v("zk", "时间选择页面的默认街道id是=="+IndexFragment.select_reg_id);
		// The default slot: before 10:00, and from 23:00 when today can no longer be booked, it is
		// "10:00". With minutes 1 to 29 it is the same hour at :30 (14:20 gives "14:30").
		// Otherwise it is the next full hour (14:45 and 14:00 both give "15:00").
		if (nowHourInt < 10 || nowHourInt >= 23) {
			selectPoint = "10:00";
		} else if (nowMinuInt > 0 && nowMinuInt < 30) {
			selectPoint = nowHourInt + ":" + "30";

		} else {
			selectPoint = nowHourInt + 1 + ":00";
		}
		// Starts on today, split into the year, month and day fields that the time popup's OK
		// button joins back together.
		tempDate = DateUtils.getCurrentDate(0);
		selectYear = tempDate.substring(0, 4);
		selectMonth = tempDate.substring(5, 7);
		selectDay = tempDate.substring(8, 10);
		selectFinalTime = tempDate + " " + selectPoint;

		// Two slots per hour over the 14 hours from 10 to 23 give 28 entries. An even counter adds
		// :00; an odd one adds :30 and moves to the next hour.
		int timesCount = 28;
		int startHour = 10;
		int is = 0;

		times = new String[timesCount];

		for (int i = 0; i < timesCount; i++) {
			if (is % 2 == 0) {
				times[i] = Integer.toString(startHour) + ":00";
				is++;
			} else {
				times[i] = Integer.toString(startHour) + ":30";
				is++;
				startHour++;
			}
		}

		// From 10:00 on, today's wheel lists only slots still ahead. Half past or later moves to
		// the next hour, and minutes 2 to 29 start at :30. So 14:45 gives 18 slots, 15:00 to
		// 23:30, while 14:20 starts at "14:30".
		if (nowHourInt >= 10) {
			if (nowMinuInt >= 30) {
				nowHourInt++;
			}

			int timesCount1 = (23 - nowHourInt + 1) * 2;

			int startHour1 = nowHourInt;
			int is1= 0;
			if (nowMinuInt >1 && nowMinuInt <30) {
				is1= 1;
			}
			times1 = new String[timesCount1];
			for (int i = 0; i < timesCount1; i++) {
				if (is1% 2 == 0) {
					times1[i] = Integer.toString(startHour1) + ":00";
					is1++;
				} else {
					times1[i] = Integer.toString(startHour1) + ":30";
					is1++;
					startHour1++;
				}
			}
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times1));
		} else {
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
		}

		// Skips the last tab, which keeps its layout label and gets its listener in initListener;
		// days and days1 have exactly five entries.
		for (int i = 0; i < timeViews.size() - 1; i++) {
			timeViews.get(i).setText(Html.fromHtml(days.get(i) + "<br/>" + days1.get(i)));
			timeViews.get(i).setOnClickListener(this);
		}

		// Five years from the current one. months has a placeholder at 0, then the unpadded
		// numbers 1 to 12.
		int nowYear = Integer.valueOf(DateUtils.getNowYear());
		years = new String[5];
		months = new String[13];
		selectYear = DateUtils.getNowYear();
		for (int a = 0; a < 5; a++) {
			years[a] = nowYear + a + "";
		}
		for (int b = 0; b < 13; b++) {
			if (b == 0) {
				months[0] = "----";
			} else {
				months[b] = b + "";
			}
		}
		yearPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
		monthPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
	}

	/**
	 * Inflates the three popup layouts once. showPop reuses them, so the wheels found inside keep
	 * their state between openings.
	 */
	private void initView() {
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("时间地点选择");
		timeViews = new ArrayList<TextView>();
		date1 = (TextView) findViewById(R.id.Order_date_tv1);
		timeViews.add(date1);
		date2 = (TextView) findViewById(R.id.Order_date_tv2);
		timeViews.add(date2);
		date3 = (TextView) findViewById(R.id.Order_date_tv3);
		timeViews.add(date3);
		date4 = (TextView) findViewById(R.id.Order_date_tv4);
		timeViews.add(date4);
		date5 = (TextView) findViewById(R.id.Order_date_tv5);
		timeViews.add(date5);
		date6 = (TextView) findViewById(R.id.Order_date_tv6);
		timeViews.add(date6);
		timetv = (TextView) findViewById(R.id.Order_timeSelect_tv);
		spaceTv = (TextView) findViewById(R.id.OrderplaceSelect_tv);
		nextStep = (TextView) findViewById(R.id.Order_next_tv);

		nomle = findViewById(R.id.appointment_nomle);
		view = LayoutInflater.from(this).inflate(R.layout.popwindow_order_timepicker, null);
		view2 = LayoutInflater.from(this).inflate(R.layout.popwindow_order_wheelpicker, null);
		view3 = LayoutInflater.from(this).inflate(R.layout.popwindow_order_yearpicker, null);

		timeOk = (TextView) view.findViewById(R.id.Order_timeSelect_pop_ok);
		timeShow = (TextView) view.findViewById(R.id.Order_timeSelect_pop_show);
		numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
		wheelOk = (TextView) view2.findViewById(R.id.Order_wheelSelect_pop_ok);
		wheelShow = (TextView) view2.findViewById(R.id.Order_wheelSelect_pop_show);

		cityPicker = (WheelView) view2.findViewById(R.id.Order_timeSelect_pop_citypicker);
		areaPicker = (WheelView) view2.findViewById(R.id.Order_timeSelect_pop_Areapicker);
		regionsPicker = (WheelView) view2.findViewById(R.id.Order_timeSelect_pop_Regionspicker);

		primaryOk = (TextView) view3.findViewById(R.id.Order_yearSelect_pop_ok);
		primaryShow = (TextView) view3.findViewById(R.id.Order_yearSelect_pop_show);
		yearPicker = (WheelView) view3.findViewById(R.id.Order_timeSelect_pop_yearpicker);
		monthPicker = (WheelView) view3.findViewById(R.id.Order_timeSelect_pop_monthpicker);
		dayPicker = (WheelView) view3.findViewById(R.id.Order_timeSelect_pop_daypicker);

	}
	
	
	// 网络请求
	private void requestPost(String reques) {
		// Every call posts to one service address with the request name under "method". Only the
		// four names below add parameters, and the callback matches the response by the name it
		// receives. Area and street requests send whatever city or area ID is current at call
		// time.
		HashMap<String, String> params = new HashMap<String, String>();
				if ("index/getCitys".equals(reques)) {
					params.put("method", reques);
				}
				if ("index/getAreas".equals(reques)) {
					params.put("method", reques);
					params.put("cityid", selcetCityID);
				}
				
				if ("index/getRegions".equals(reques)) {
					params.put("method", reques);
					params.put("areaid", selcetAreaID);
				}
				
				if ("order/getUsedTime".equals(reques)) {
					params.put("method", reques);
					params.put("barber_id", barber_id);
					params.put("day", tempDate);
					Log.v("zk", "请求的day是="+tempDate);
				}
				
				HttpUtil.RequestListener request = new HttpUtil.RequestListener() {

					@Override
					public void RequestSuccess(String reques, JSONObject successed) throws JSONException {
						// Closes the progress dialog shown for the booked-time request;
						// closeDialog does nothing when none is showing.
						closeDialog();
						Log.e("reques", "reques" + reques + "==" + successed.toString());
						Gson gson = new Gson();
						if ("index/getCitys".equals(reques)) {
							if (successed.has("success")) {
								if (successed.get("success") != null) {
									// Each list response is parsed into Addr entries and turned
									// into wheel items with the placeholder in front, so a list of
									// 12 areas gives 13 items.
									cityList = gson.fromJson(successed.toString(), SpaceAddr.class).getSuccess();
									citys = new String[cityList.size()+1];
									for (int i = 0; i < cityList.size() + 1; i++) {
										if (i==0) {
											citys[0] ="----";
										}else {
											citys[i] = cityList.get(i-1).getArea_name();
										}
									}
									 cityPicker.setCurrentItem(3);
						             cityPicker.setViewAdapter(new ArrayWheelAdapter<String>(AppointmentTimeActivity.this, citys));
								}
							}
							
						}
						if ("index/getAreas".equals(reques)) {
							if (successed.has("success")) {
								if (successed.get("success") != null) {
									areaList = gson.fromJson(successed.toString(), SpaceAddr.class).getSuccess();
									areas = new String[areaList.size() + 1];  
									for (int i = 0; i < areaList.size() + 1; i++) {
										if (i == 0) {
											areas[0] = "----";
										} else {
											areas[i] = areaList.get(i - 1).getArea_name();
										}
									}  
									// Resetting to the placeholder leaves the area unchosen until
									// the user turns the wheel.
									areaPicker.setViewAdapter(new ArrayWheelAdapter<String>(AppointmentTimeActivity.this, areas));
						            areaPicker.setCurrentItem(0);
								}
							}
							
						}
						if ("index/getRegions".equals(reques)) {
							if (successed.has("success")) {
								if (successed.get("success") != null) {
									regionList = gson.fromJson(successed.toString(), SpaceAddr.class).getSuccess();
									regions = new String[regionList.size()+1];  
									for (int i = 0; i < regionList.size() + 1; i++) {
										if (i==0) {
											regions[0] ="----";
										}else {
											regions[i] = regionList.get(i-1).getArea_name();
										}
									}  
									regionsPicker.setViewAdapter(new ArrayWheelAdapter<String>(AppointmentTimeActivity.this, regions));
						            regionsPicker.setCurrentItem(0);
								}
							}
							
						}
						
						// An empty string under success means the barber has no booked times, so
						// the confirmation screen opens at once with the shown time, street ID,
						// barber and service.
						if ("order/getUsedTime".equals(reques)) {
							if (successed.has("success")) { // 没有已预约时间
								if (successed.get("success").equals("")) {
									Intent intentB = new Intent(AppointmentTimeActivity.this, OrderConfirmActivity.class);
									intentB.putExtra("type", type);
									intentB.putExtra("service_id", service_id);
									intentB.putExtra("appoint_time", timetv.getText().toString());
									intentB.putExtra("region_id", selcetRegionID);
									intentB.putExtra("barber_id", barber_id);
									startActivity(intentB);
									Log.v("zk", "B下一步--服务ID"+service_id+"选择的时间="+timetv.getText().toString()+"街道ID="+selcetRegionID+"发型师ID="+barber_id);
								}  
							}
							// Otherwise success is read as an array of booked times, compared by
							// exact text with timetv; this is why picked dates are zero-padded. A
							// match shows a toast and stops. With at least one entry and no match,
							// the confirmation screen opens. An empty array opens nothing, and a
							// value that is not an array is caught and ignored.
							if (successed.has("success")) {
			                     if (!successed.get("success").equals("")) {
			                    	 
								try {
									JSONArray successArray = successed.getJSONArray("success");
									if (successArray.length() > 0) { // 被预约时间
										for (int i = 0; i < successArray.length(); i++) {
											if (timetv.getText().toString().equals(successArray.get(i))) {
												Toast.makeText(getApplicationContext(), "此时间段已被预约,请更换时间", Toast.LENGTH_LONG).show();
												return;
											}
										}
										Intent intentB = new Intent(AppointmentTimeActivity.this, OrderConfirmActivity.class);
										intentB.putExtra("type", type);
										intentB.putExtra("service_id", service_id);
										intentB.putExtra("appoint_time", timetv.getText().toString());
										intentB.putExtra("region_id", selcetRegionID);
										intentB.putExtra("barber_id", barber_id);
										startActivity(intentB);
										Log.v("zk", "B下一步--服务ID"+service_id+"选择的时间="+timetv.getText().toString()+"街道ID="+selcetRegionID+"发型师ID="+barber_id);
									}
								} catch (Exception e) {
								}
							}
			                     }
						}
					}

					@Override
					public void RequestError(String reques, String failed) {
						closeDialog();
						// Only timeouts, recognised by the failure text starting with the
						// exception class name, show a message, with separate wording for the
						// booked-time request. Other failures just close the dialog.
						if (failed.startsWith("java.net.SocketTimeoutException")) {
							if ("order/getUsedTime".equals(reques)) {
								Toast.makeText(AppointmentTimeActivity.this, "获取发型师休息时间超时,请重试~", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(AppointmentTimeActivity.this, "请求超时,请重试~", Toast.LENGTH_SHORT).show();
							}
						}
					}
				};

				HttpUtil util = new HttpUtil(AppointmentTimeActivity.this);
				util.HttpUrlConnectionPOST(Constants.SERVICE, params, request);
	}

	/**
	 * Labels the first five tabs: offsets 0 to 2 get the today, tomorrow and day-after words, and
	 * offsets 3 and 4 get their weekday.
	 */
	private void initTime() {
		days = new ArrayList<String>();
		days1 = new ArrayList<String>();
		for (int i = 0; i < 5; i++) {
			days.add(DateUtils.getCurrentMDTwo(i));
			switch (i) {
			case 0:
				days1.add("今天");
				break;
			case 1:
				days1.add("明天");
				break;
			case 2:
				days1.add("后天");
				break;

			default:
				days1.add(DateUtils.getCurrentWeakDay(i));
				break;
			}
		}

	}

	/**
	 * Routes clicks from the tabs, the time and place labels, the next-step button and the three
	 * popup OK buttons; the OK buttons are wired in initListener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.Order_date_tv1:// 今天
			setColor(0);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			String nowHour = DateUtils.getNowHour();
			String nowMinu = DateUtils.getNowMinu();
			int nowHourInt = Integer.parseInt(nowHour);
			int nowMinuInt = Integer.parseInt(nowMinu);
			// From 10:00 to 22:59, today's slots start at the next hour. 14:20 gives a default of
			// 15:00 and 18 slots, 15:00 to 23:30; 14:45 gives a default of 15:30 and 17 slots,
			// 15:30 to 23:30. The list is rebuilt here because time has moved on since
			// initResource.
			if (23 > nowHourInt && nowHourInt >= 10) {
				if (nowMinuInt > 30) {
					selectPoint = nowHourInt + 1 + ":30";
				} else {
					selectPoint = nowHourInt + 1 + ":00";
				}
				int timesCount;
				int startHour;
				int is;
				if (nowMinuInt > 0 && nowMinuInt < 30) {
					timesCount = (23 - nowHourInt + 1) * 2 - 2;
					startHour = nowHourInt;
					startHour++;
					is = 0;
				} else {
					timesCount = (23 - nowHourInt + 1) * 2 - 3;
					startHour = nowHourInt;
					startHour++;
					is = 1;
				}
				times1 = new String[timesCount];
				for (int i = 0; i < timesCount; i++) {
					if (is % 2 == 0) {
						times1[i] = Integer.toString(startHour) + ":00";
						is++;
					} else {
						times1[i] = Integer.toString(startHour) + ":30";
						is++;
						startHour++;
					}
				}

				selectFinalTime = tempDate + " " + selectPoint;
				numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times1));
				numberPicker.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						// The length check keeps a wheel index past the end of times1 from being
						// read.
						if (newValue < times1.length) selectPoint = times1[newValue];
						selectFinalTime = tempDate + " " + selectPoint;
					}
				});

			} else if (nowHourInt >= 23) {
				// At 23:00 or later today cannot be booked. The warning text is shown, and the
				// time label and next-step button only show a toast until another tab is picked.
				selectFinalTime = "不可再预约今天的时间了";
				timetv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastUtils.showToast(AppointmentTimeActivity.this, "亲 太晚了，不可再预约今天的时间了", 2000);
					}
				});
				nextStep.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastUtils.showToast(AppointmentTimeActivity.this, "亲 太晚了，不可再预约今天的时间了", 2000);
					}
				});
			} else {
				// Before 10:00 the full list applies, and its first slot is the default.
				selectPoint = "10:00";
				selectFinalTime = tempDate + " " + selectPoint;
				numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
				numberPicker.addChangingListener(new OnWheelChangedListener() {
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						selectPoint = times[newValue];
						selectFinalTime = tempDate + " " + selectPoint;
					}
				});
			}
			timetv.setText(selectFinalTime);
			break;
		// Later-day tabs: setColor has already set tempDate and the label, so only the full slot
		// list is attached. selectPoint keeps its previous value until the wheel moves.
		case R.id.Order_date_tv2:// 第二天
			setColor(1);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
			numberPicker.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectPoint = times[newValue];
					selectFinalTime = tempDate + " " + selectPoint;
				}
			});
			break;
		case R.id.Order_date_tv3:// 第三天
			setColor(2);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
			numberPicker.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectPoint = times[newValue];
					selectFinalTime = tempDate + " " + selectPoint;
				}
			});

			break;
		case R.id.Order_date_tv4:// 第四天
			setColor(3);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
			numberPicker.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectPoint = times[newValue];
					selectFinalTime = tempDate + " " + selectPoint;
				}
			});

			break;
		case R.id.Order_date_tv5:// 第五天
			setColor(4);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
			numberPicker.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectPoint = times[newValue];
					selectFinalTime = tempDate + " " + selectPoint;
				}
			});
			break;

		// The sixth tab takes its date from the year/month/day popup. setColor leaves tempDate
		// untouched for it, and the shown date changes only when that popup's OK is pressed.
		case R.id.Order_date_tv6:// 选择年月日
			setColor(5);
			numberPicker = null;
			numberPicker = (WheelView) view.findViewById(R.id.Order_timeSelect_pop_picker);
			numberPicker.setViewAdapter(new ArrayWheelAdapter<String>(this, times));
			numberPicker.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					selectPoint = times[newValue];
					selectFinalTime = tempDate + " " + selectPoint;
				}
			});
			showPop(nomle, 3);
			break;

		case R.id.Order_timeSelect_tv:
			// The time popup opens only once a day tab is selected, since the slots depend on the
			// day.
			if (date1.isSelected() || date2.isSelected() || date3.isSelected() || date4.isSelected()
					|| date5.isSelected() || date6.isSelected()) {
				showPop(nomle, 1);
			} else {
				Toast.makeText(AppointmentTimeActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.OrderplaceSelect_tv:
			// For type "B" the place is fixed, so the location popup is not offered.
			if ("B".equals(type)) {
				Toast.makeText(AppointmentTimeActivity.this, "发型师服务地点已确定\n请到首页重新选择商圈", Toast.LENGTH_SHORT).show();
			}else {
				showPop(nomle, 2);
			}
			
			break;
		case R.id.Order_next_tv:
			if (date1.isSelected() || date2.isSelected() || date3.isSelected() || date4.isSelected()
					|| date5.isSelected() || date6.isSelected()) {
				Log.v("zk", "最终的时间是="+timetv.getText().toString()+";街道ID是="+selcetRegionID);
				Log.v("zk", "下一步：selectFinalTime="+selectFinalTime+";selcetRegionID="+selcetRegionID+";selcetCityValue="+selcetCityValue+";selcetAreaValue="+selcetAreaValue+";selcetRegionValue="+selcetRegionValue);
				// All five values must be set. Area and street names are null after a city or area
				// change until picked again, and selectFinalTime comes from the tab or the popups.
				if (selectFinalTime!=null && selcetRegionID!=null && selcetCityValue!=null && selcetAreaValue!=null && selcetRegionValue!=null) {
					
					if (type != null && type.equals("A")) {
						Intent intent = new Intent(AppointmentTimeActivity.this, AppointmentSelcetHairdActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("service_id", service_id);
						intent.putExtra("appoint_time", timetv.getText().toString());
						intent.putExtra("region_id", selcetRegionID);
						startActivity(intent);
						Log.v("zk", "A下一步--服务ID="+service_id+"选择的时间="+timetv.getText().toString()+"街道ID是="+selcetRegionID);
					} else {
						if (type != null && type.equals("B")) {
							// A stored "type" of "1" lets the booked-time check run; any other
							// value, including the empty default, shows the login prompt.
							// Navigation itself happens in the request callback.
							if (MyApplication.getInstance().shared.getString("type", "").equals("1")) {
								showDialog();
								requestPost("order/getUsedTime");
							}else {
								
								loginDialog();
								
							}
							
						}
					}
					
				}else {
					Toast.makeText(AppointmentTimeActivity.this, "请选择时间地点", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(AppointmentTimeActivity.this, "请选择日期", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.Order_timeSelect_pop_ok:
			if (window.isShowing()) {
				window.dismiss();
				// Rebuilds the text from the split date fields and the chosen slot; these come
				// from setColor or from the year popup.
				selectFinalTime = selectYear + "-" + selectMonth + "-" + selectDay + " " + selectPoint;
				timetv.setText(selectFinalTime);
			}
			break;
		case R.id.Order_wheelSelect_pop_ok:
			if (window.isShowing()) {
				window.dismiss();
				// Any missing part shows a prompt instead of a partial place.
				if (selcetCityValue!=null && selcetAreaValue!=null && selcetRegionValue!=null) {
					spaceTv.setText(selcetCityValue+selcetAreaValue+selcetRegionValue);
				} else {
					spaceTv.setText("请选择地点");
				}
			}
			break;
		case R.id.Order_yearSelect_pop_ok:
			if (window.isShowing()) {
				window.dismiss();
				// Booked times come zero-padded, so the picked date is padded the same way.
				if (selectMonth.length() < 2) selectMonth = "0" + selectMonth;
				if (selectDay.length() < 2) selectDay = "0" + selectDay;
				tempDate = selectYear + "-" + selectMonth + "-" + selectDay;
				selectFinalTime = tempDate + " " + selectPoint;
				timetv.setText(selectFinalTime);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Creates a new window on each call around one of the reused inflated views: 1 is the time
	 * wheel, 2 the location wheels and 3 the year/month/day wheels. The window fills the screen
	 * below the anchor, ignores outside touches and is closed by the matching OK button.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void showPop(View v, int Type) {
		window = new PopupWindow(this);
		if (Type == 1) {
			window.setContentView(view);
			window.setWidth(LayoutParams.MATCH_PARENT);
			window.setHeight(LayoutParams.MATCH_PARENT);
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(false);
			window.showAsDropDown(v);
			// dayOffset is set by setColor for tabs 0 to 4, so the header weekday matches the tab
			// that set tempDate.
			timeShow.setText("服务时间" + tempDate + "日 " + DateUtils.getCurrentWeakDay(dayOffset));
		} else if (Type == 2) {
			window.setContentView(view2);
			window.setWidth(LayoutParams.MATCH_PARENT);
			window.setHeight(LayoutParams.MATCH_PARENT);
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(false);
			window.showAsDropDown(v);
			wheelShow.setText("");
		} else if (Type == 3) {
			window.setContentView(view3);
			window.setWidth(LayoutParams.MATCH_PARENT);
			window.setHeight(LayoutParams.MATCH_PARENT);
			window.setFocusable(false);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setOutsideTouchable(false);
			window.showAsDropDown(v);
		}
	}

	/**
	 * Marks one tab selected in red and the rest grey. Tabs 0 to 4 also set tempDate to that many
	 * days ahead, split it into the date fields, update the label with the current slot and set
	 * dayOffset.
	 */
	private void setColor(int position) {
		// Today's tab after 23:00 replaces these two listeners; any tab puts them back first.
		timetv.setOnClickListener(this);
		nextStep.setOnClickListener(this);
		for (int i = 0; i < timeViews.size(); i++) {
			timeViews.get(i).setSelected(false);
			timeViews.get(i).setTextColor(0xFF605D5D);
		}
		if (position == 5) {
			timeViews.get(position).setSelected(true);
			timeViews.get(position).setTextColor(Color.RED);
		} else {
			timeViews.get(position).setSelected(true);
			timeViews.get(position).setTextColor(Color.RED);
			tempDate = DateUtils.getCurrentDate(position);
			selectYear = tempDate.substring(0, 4);
			selectMonth = tempDate.substring(5, 7);
			selectDay = tempDate.substring(8, 10);
			selectFinalTime = tempDate + " " + selectPoint;
			timetv.setText(selectFinalTime);
			dayOffset = position;
		}

	}
	
	/**
	 * Shown only before the booked-time request; both request callbacks close it.
	 */
	private void showDialog() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在操作请稍候");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Confirming finishes this screen and opens the login screen with a type extra of 1 and
	 * request code 1005; cancelling only dismisses the dialog.
	 */
	public void loginDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentTimeActivity.this);
		builder.setMessage("您还未登入，登入后更多精彩！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				AppointmentTimeActivity.this.finish();
				Intent intent = new Intent(AppointmentTimeActivity.this, LoginActivity.class);
				intent.putExtra("type", 1);
				startActivityForResult(intent, 1005);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		builder.setInverseBackgroundForced(false);
		builder.show();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Public with one View parameter, the shape a layout onClick handler needs; it just closes the
	 * screen.
	 */
	public void Backclick(View v) {
		finish();
	}
}
