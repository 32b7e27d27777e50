// Stand-in for the Baidu location SDK's LocationClient (a device and a service): reports the position set in system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Reports one fix on the main thread: pelsaza.location.city/district/lat/lng, or a place in Hangzhou. */
    public void start() {
        boolean address = option.isNeedAddress;
        final BDLocation location = new BDLocation(
                Double.parseDouble(System.getProperty("pelsaza.location.lat", "30.2741")),
                Double.parseDouble(System.getProperty("pelsaza.location.lng", "120.1551")),
                address ? System.getProperty("pelsaza.location.city", "杭州市") : null,
                address ? System.getProperty("pelsaza.location.district", "西湖区") : null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
