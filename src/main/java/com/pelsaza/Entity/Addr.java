/*
 * Holds one area item as an id and a display name, both strings, with plain getters and setters.
 */
package com.pelsaza.Entity;

/**
 * 城市、区或商圈：index/getCitys、getAreas、getRegions 返回的一项
 */
public class Addr {
	private String area_id;
	private String area_name;

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
