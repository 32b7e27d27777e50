/*
 * Holds the status fields and a single SuccessEntity of one store's summary values as plain
 * mutable data. Setters store values unchanged and getters return them, with no checks or
 * conversions.
 */
package com.pelsaza.Entity;

public class StorePersonalCenter {
	/**
	 * Both int fields start at 0 and stay there until set.
	 */
	private int code;
	private int error;
	private String error_desc;
	private String method;
	/**
	 * A single object, not a paged list; it stays null until setSuccess runs.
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
/**
 * Static nested, so it can be built alone. It is a separate type from the SuccessEntity classes of
 * the other files.
 */
public static class SuccessEntity {
	private String avator;
	private String store_id;
	private String store_name;
	/**
	 * The star ratings are Strings, so any numeric use needs parsing and fails on non-numeric
	 * text.
	 */
	private String store_star;
	private String evaluation_star;
	private String store_seat_num;
	private String store_telphone;
	/**
	 * The amounts are text; parse them before doing arithmetic or ordering them.
	 */
	private String total_amount;
	private String available_predeposit;
	/**
	 * Counts are Strings too, so "10" sorts before "9" as text unless they are parsed.
	 */
	private String appoint_count;
	private String sharing_num;
		
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setStore_star(String store_star) {
		this.store_star = store_star;
	}
	public void setEvaluation_star(String evaluation_star) {
		this.evaluation_star = evaluation_star;
	}
	public void setStore_seat_num(String store_seat_num) {
		this.store_seat_num = store_seat_num;
	}
	public void setStore_telphone(String store_telphone) {
		this.store_telphone = store_telphone;
	}
	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}
	public void setAvailable_predeposit(String available_predeposit) {
		this.available_predeposit = available_predeposit;
	}
	public void setAppoint_count(String appoint_count) {
		this.appoint_count = appoint_count;
	}
	public void setSharing_num(String sharing_num) {
		this.sharing_num = sharing_num;
	}
	public String getAvator() {
		return avator;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getStore_star() {
		return store_star;
	}
	public String getEvaluation_star() {
		return evaluation_star;
	}
	public String getStore_seat_num() {
		return store_seat_num;
	}
	public String getStore_telphone() {
		return store_telphone;
	}
	public String getTotal_amount() {
		return total_amount;
	}
	public String getAvailable_predeposit() {
		return available_predeposit;
	}
	public String getAppoint_count() {
		return appoint_count;
	}
	public String getSharing_num() {
		return sharing_num;
	}
	}
}
