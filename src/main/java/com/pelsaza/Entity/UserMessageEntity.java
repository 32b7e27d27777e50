/*
 * Holds a paged list of messages, each with an id and a body, inside a wrapper with status fields.
 * Values pass through setters and getters unchanged.
 */
package com.pelsaza.Entity;

import java.util.List;

public  class UserMessageEntity {
	private int code;
	private int error;
	private String error_desc;
	private String method;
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
	 * Stored and returned by reference, and it stays null until setDatas runs.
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
 * Qualified name is UserMessageEntity.SuccessEntity.DatasEntity; both fields are Strings that stay
 * null until set.
 */
public static class DatasEntity {
	private String msg_id;
	private String msg_body;
		
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public void setMsg_body(String msg_body) {
		this.msg_body = msg_body;
	}
	public String getMsg_id() {
		return msg_id;
	}
	public String getMsg_body() {
		return msg_body;
	}
	}
}
}
