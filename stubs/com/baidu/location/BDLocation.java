// Stand-in for the Baidu location SDK's BDLocation: one position fix with its address.
package com.baidu.location;

public class BDLocation {

    /** Location type of a successful network fix. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude, longitude;
    private final String city, district;

    BDLocation(int locType, double latitude, double longitude, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return city == null ? null : city + district;
    }
}
