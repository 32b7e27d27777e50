/*
 * Holds a paged list of barber entries as plain mutable data: a wrapper with status fields, a
 * SuccessEntity with totalPage, hasmore and datas, and one DatasEntity per barber. Values pass
 * through setters and getters unchanged, and a reader goes getSuccess(), then getDatas(), then
 * each entry.
 */
package com.pelsaza.Entity;

import java.util.List;

public  class UserCollectList {
	private int code;
	private int error;
	private String error_desc;
	private String method;
	/**
	 * Null until set, so getSuccess() must be checked before it is dereferenced.
	 */
	private SuccessEntity success;
		
	public void setCode(int code) {
		this.code = code;
	}
	public void setSuccess(SuccessEntity success) {
		this.success = success;
	}
	public void setError(int error) {
		this.error = error;
	}
	public void setError_desc(String error_desc) {
		this.error_desc = error_desc;
	}
	public void setMethod(String method) {
		this.method = method;
	}
	public int getCode() {
		return code;
	}
	public SuccessEntity getSuccess() {
		return success;
	}
	public int getError() {
		return error;
	}
	public String getError_desc() {
		return error_desc;
	}
	public String getMethod() {
		return method;
	}
public static class SuccessEntity {
	private int totalPage;
	private boolean hasmore;
	/**
	 * Stored and returned by reference, with no copy made. Nothing compares its size with
	 * totalPage or hasmore.
	 */
	private List<DatasEntity> datas;
		
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}
	public void setDatas(List<DatasEntity> datas) {
		this.datas = datas;
	}
	public int getTotalPage() {
		return totalPage;
	}
	public boolean isHasmore() {
		return hasmore;
	}
	public List<DatasEntity> getDatas() {
		return datas;
	}
/**
 * Qualified name is UserCollectList.SuccessEntity.DatasEntity; static, so it can be created
 * without an outer instance.
 */
public static class DatasEntity {
	private String barber_id;
	private String avator;
	private String nickname;
	/**
	 * Both star values are Strings and need parsing before numeric use.
	 */
	private String barber_star;
	private String evaluation_star;
	/**
	 * The city, area and region ids are independent Strings; nothing checks that they agree with
	 * each other or with service_address.
	 */
	private String service_cityid;
	private String service_areaid;
	private String service_regionid;
	private String barber_level;
	private String service_address;
		
	public void setBarber_id(String barber_id) {
		this.barber_id = barber_id;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setBarber_star(String barber_star) {
		this.barber_star = barber_star;
	}
	public void setEvaluation_star(String evaluation_star) {
		this.evaluation_star = evaluation_star;
	}
	public void setService_cityid(String service_cityid) {
		this.service_cityid = service_cityid;
	}
	public void setService_areaid(String service_areaid) {
		this.service_areaid = service_areaid;
	}
	public void setService_regionid(String service_regionid) {
		this.service_regionid = service_regionid;
	}
	public void setBarber_level(String barber_level) {
		this.barber_level = barber_level;
	}
	public void setService_address(String service_address) {
		this.service_address = service_address;
	}
	public String getBarber_id() {
		return barber_id;
	}
	public String getAvator() {
		return avator;
	}
	public String getNickname() {
		return nickname;
	}
	public String getBarber_star() {
		return barber_star;
	}
	public String getEvaluation_star() {
		return evaluation_star;
	}
	public String getService_cityid() {
		return service_cityid;
	}
	public String getService_areaid() {
		return service_areaid;
	}
	public String getService_regionid() {
		return service_regionid;
	}
	public String getBarber_level() {
		return barber_level;
	}
	public String getService_address() {
		return service_address;
	}
	}
}
}
