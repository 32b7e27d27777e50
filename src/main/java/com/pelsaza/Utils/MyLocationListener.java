/*
 * Copies each location fix into the shared Constants fields: city, district (an empty string when
 * absent) and latitude and longitude as decimal strings, so other code reads the last known place
 * from there.
 */
package com.pelsaza.Utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果：城市、区和经纬度存入 Constants
 */
public class MyLocationListener implements BDLocationListener {
	@Override
	public void onReceiveLocation(BDLocation location) {
		// 没有城市即定位失败，保留原值
		if (location.getCity() == null) {
			return;
		}
		Constants.city = location.getCity();
		Constants.area = location.getDistrict() == null ? "" : location.getDistrict();
		Constants.lat = String.valueOf(location.getLatitude());
		Constants.lng = String.valueOf(location.getLongitude());
	}
}
