/*
 * Serves as the entry screen: it starts a single location fix and loads the city list into
 * Constants.citys. When the saved type is "1", it logs in again with the stored username through
 * xUtils. A successful login stores the new key in the "user" preferences and in
 * Constants.userkey, then opens the main screen and closes this one. Otherwise MyApplication's
 * preference editor clears everything it holds. The preview and register views open the main
 * screen or the registration screen directly.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyLocationListener;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GreetActivity extends Activity implements View.OnClickListener {
	private TextView preview;
	private TextView register;
	private String key;
	private String type;
	private String username;
	private SharedPreferences sp;
	private String version;
	private String url;
	/**
	 * Static, so the client outlives this activity and each onCreate replaces it in initBaiDu.
	 */
	public static LocationClient mLocationClient = null;
	/**
	 * Registered with the client before start(), so the first location fix is delivered to it.
	 */
	public BDLocationListener myListener = new MyLocationListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.greetactivity);
		initBaiDu();
		initCity();
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		version = packInfo.versionName;
		// The version name is only logged here.
		Log.i("TAG", "当前版本" + version);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		//type为1时用保存的用户名自动登录
		key = sp.getString("key", "");
		type = sp.getString("type", "");
		username = sp.getString("username", "");
		// Only type "1" triggers the automatic login; an empty or other type clears the saved data
		// instead.
		if (type.equals("1")) {
			RequestParams params = new RequestParams(Constants.SERVICE);
			params.addBodyParameter("method", "user/login");
			params.addBodyParameter("username", username);
			// The login request sends only the method, the username and the type.
			params.addBodyParameter("type", "1");
			Log.i("TAG", "自动登陆-------------" + username);
			x.http().post(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onSuccess(JSONObject json) {
					Log.i("TAG", "登陆成功跳转中-----------");
					try {
						JSONObject obj = json.getJSONObject("success");
						key = obj.getString("key");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("key", key);
						editor.commit();
						// Also copied into the static Constants.userkey next to the preferences.
						Constants.userkey = key;
						startActivity(new Intent(GreetActivity.this, MainActivity.class));
						// Finishing keeps the greeting screen off the back stack once logged in.
						finish();
					} catch (JSONException e) {
						// A reply without a success object or key is only logged, and the user
						// stays on this screen.
						e.printStackTrace();
					}
				}

				@Override
				public void onFinished() {
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					Log.i("ACTIVITY_TAG", ex.toString());
					// After a network error the user stays here, with preview and register still
					// available.
					Toast.makeText(getApplicationContext(), "网络异常，请您稍后", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancelled(Callback.CancelledException cex) {

				}
			});
		} else {
			MyApplication.getInstance().shared_edit.clear().commit();
		}

		preview = (TextView) findViewById(R.id.preview);
		register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(this);
		preview.setOnClickListener(this);
	}

	private void initCity() {
		HashMap<String, String> map = new HashMap<>();
		map.put("method", "index/getCitys");
		//创建一个监听
		HttpUtil.RequestListener request = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				Log.v("zk", "初始化请求的城市数据是" + json);
				Gson gson = new Gson();
				// The whole reply is parsed into SpaceAddr; a failed request leaves
				// Constants.citys as it was, since RequestError does nothing.
				Constants.citys = gson.fromJson(json.toString(), SpaceAddr.class);
			}

			@Override
			public void RequestError(String reques, String error) {

			}
		};
		//调用HttpUtil请求网络
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, request);
	}

	private void initBaiDu() {
		mLocationClient = new LocationClient(getApplicationContext());
		//声明LocationClient类
		mLocationClient.registerLocationListener(myListener);
		//注册监听函数

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		//可选，设置定位模式，默认高精度
		//LocationMode.Hight_Accuracy：高精度；
		//LocationMode. Battery_Saving：低功耗；
		//LocationMode. Device_Sensors：仅使用设备；

		option.setCoorType("bd09ll");
		//可选，设置返回经纬度坐标类型，默认gcj02
		//gcj02：国测局坐标；
		//bd09ll：百度经纬度坐标；
		//bd09：百度墨卡托坐标；
		//海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

		option.setScanSpan(0);
		//可选，设置发起定位请求的间隔，int类型，单位ms
		//如果设置为0，则代表单次定位，即仅定位一次，默认为0
		//如果设置非0，需设置1000ms以上才有效

		option.setIsNeedAddress(true);
		//可选，设置是否需要地址信息

		option.setOpenGps(true);
		//可选，设置是否使用gps

		option.setLocationNotify(true);
		//可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果

		option.setIsNeedLocationDescribe(true);
		//可选，设置是否需要位置语义化结果

		option.setIsNeedLocationPoiList(true);
		//可选，是否需要POI结果，可以在BDLocation.getPoiList得到

		option.setIgnoreKillProcess(false);
		//可选，定位SDK内部是一个SERVICE，并放到了独立进程。
		//设置是否在stop的时候杀死这个进程

		option.SetIgnoreCacheException(false);
		//可选，设置是否收集CRASH信息

		option.setEnableSimulateGps(false);
		//可选，设置是否需要过滤GPS仿真结果
		mLocationClient.setLocOption(option);
		//需将配置好的LocationClientOption对象，通过setLocOption方法传递给LocationClient对象使用

		mLocationClient.start();
		//调用LocationClient的start()方法，便可发起定位请求
	}

	@Override
	public void onClick(View v) {
		// Only register and preview have this listener attached, so no other ids arrive here.
		switch (v.getId()) {
			case R.id.register:
				startActivity(new Intent(GreetActivity.this, RegisterActivity.class));
				break;
			case R.id.preview:
				// Preview opens the main screen without logging in, and this screen stays on the
				// back stack.
				startActivity(new Intent(GreetActivity.this, MainActivity.class));
				break;
		}
	}
}
