/*
 * Holds one paged list of order records as plain mutable data: a wrapper with status fields, a
 * SuccessEntity with totalPage, hasmore and datas, and one DatasEntity per order. Setters store
 * values unchanged and getters return them, with no validation or cross-field logic. A reader goes
 * getSuccess(), then getDatas(), then each entry's getters, and each object reference on that path
 * stays null until set.
 */
package com.pelsaza.Entity;

import java.util.List;

public  class UserIndentList {
	/**
	 * The int status fields default to 0, which a reader cannot tell apart from an explicit 0.
	 */
	private int code;
	private int error;
	/**
	 * Null until setError_desc is called; setting error does not fill it.
	 */
	private String error_desc;
	private String method;
	/**
	 * Null until set, so chained calls like getSuccess().getDatas() throw NullPointerException on
	 * an empty wrapper.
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
 * Static nested, so it needs no enclosing UserIndentList. It is a distinct type from
 * StoreIndentList.SuccessEntity even though its members match.
 */
public static class SuccessEntity {
	/**
	 * totalPage and hasmore are independent fields; neither is computed from datas.
	 */
	private int totalPage;
	private boolean hasmore;
	/**
	 * Null and empty are distinct: only an empty list can be looped over safely.
	 */
	private List<DatasEntity> datas;
		
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}
	public void setDatas(List<DatasEntity> datas) {
		// Keeps the given list itself, so caller changes to it show through getDatas().
		this.datas = datas;
	}
	public int getTotalPage() {
		return totalPage;
	}
	/**
	 * The is prefix on this boolean getter gives the JavaBeans property name hasmore.
	 */
	public boolean isHasmore() {
		return hasmore;
	}
	public List<DatasEntity> getDatas() {
		return datas;
	}
/**
 * Qualified name is UserIndentList.SuccessEntity.DatasEntity; static, so it can be created without
 * an outer instance.
 */
public static class DatasEntity {
	/**
	 * Ids are Strings, so equality needs equals, and the text is kept as written.
	 */
	private String order_id;
	private String order_sn;
	private String order_code;
	private String buyer_id;
	private String buyer_name;
	private String buyer_phone;
	private String barber_id;
	private String barber_name;
	private String barber_state;
	private String barber_phone;
	private String store_id;
	private String store_name;
	private String area_id;
	private String appoint_time;
	private String add_time;
	/**
	 * order_amount is text; parsing it with BigDecimal or Integer throws NumberFormatException on
	 * empty or non-numeric input.
	 */
	private String order_amount;
	/**
	 * Here pd_amount, payment_time and payment_code are Object, whereas
	 * StoreIndentList.DatasEntity types them as String, so moving values between the two needs a
	 * check and a conversion.
	 */
	private Object pd_amount;
	private Object voucher_amount;
	private Object payment_time;
	private Object payment_code;
	/**
	 * Object fields accept any value; callers must test instanceof before casting.
	 */
	private Object trans_id;
	private Object finished_time;
	/**
	 * The state fields are free text, and no allowed set is enforced.
	 */
	private String order_state;
	private String service_id;
	private String service_name;
	private String service_price;
	private String evaluation_state;
	private String refund_state;
	private Object refund_add_time;
	private Object refund_finished_time;
	private Object refund_reason;
	private Object refund_reason_info;
	private String order_remind;
	private String order_service;
	private String order_service_barber;
	private String order_service_shop;
	private String timeout;
	private String barber_avator;
	private String store_address;
	private String order_twoCode;
		
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setOrder_code(String order_code) {
		this.order_code = order_code;
	}
	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}
	public void setBuyer_name(String buyer_name) {
		this.buyer_name = buyer_name;
	}
	public void setBuyer_phone(String buyer_phone) {
		this.buyer_phone = buyer_phone;
	}
	public void setBarber_id(String barber_id) {
		this.barber_id = barber_id;
	}
	public void setBarber_name(String barber_name) {
		this.barber_name = barber_name;
	}
	public void setBarber_state(String barber_state) {
		this.barber_state = barber_state;
	}
	public void setBarber_phone(String barber_phone) {
		this.barber_phone = barber_phone;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}
	public void setAppoint_time(String appoint_time) {
		this.appoint_time = appoint_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	/**
	 * Stores any Object unchanged, including a Number or a String.
	 */
	public void setPd_amount(Object pd_amount) {
		this.pd_amount = pd_amount;
	}
	public void setVoucher_amount(Object voucher_amount) {
		this.voucher_amount = voucher_amount;
	}
	/**
	 * Takes Object, so a String time or any other value is accepted as is.
	 */
	public void setPayment_time(Object payment_time) {
		this.payment_time = payment_time;
	}
	public void setPayment_code(Object payment_code) {
		this.payment_code = payment_code;
	}
	public void setTrans_id(Object trans_id) {
		this.trans_id = trans_id;
	}
	public void setFinished_time(Object finished_time) {
		this.finished_time = finished_time;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
	public void setService_name(String service_name) {
		this.service_name = service_name;
	}
	public void setService_price(String service_price) {
		this.service_price = service_price;
	}
	public void setEvaluation_state(String evaluation_state) {
		this.evaluation_state = evaluation_state;
	}
	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}
	public void setRefund_add_time(Object refund_add_time) {
		this.refund_add_time = refund_add_time;
	}
	public void setRefund_finished_time(Object refund_finished_time) {
		this.refund_finished_time = refund_finished_time;
	}
	public void setRefund_reason(Object refund_reason) {
		this.refund_reason = refund_reason;
	}
	public void setRefund_reason_info(Object refund_reason_info) {
		this.refund_reason_info = refund_reason_info;
	}
	public void setOrder_remind(String order_remind) {
		this.order_remind = order_remind;
	}
	public void setOrder_service(String order_service) {
		this.order_service = order_service;
	}
	public void setOrder_service_barber(String order_service_barber) {
		this.order_service_barber = order_service_barber;
	}
	public void setOrder_service_shop(String order_service_shop) {
		this.order_service_shop = order_service_shop;
	}
	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}
	public void setBarber_avator(String barber_avator) {
		this.barber_avator = barber_avator;
	}
	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}
	public void setOrder_twoCode(String order_twoCode) {
		this.order_twoCode = order_twoCode;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public String getOrder_code() {
		return order_code;
	}
	public String getBuyer_id() {
		return buyer_id;
	}
	public String getBuyer_name() {
		return buyer_name;
	}
	public String getBuyer_phone() {
		return buyer_phone;
	}
	public String getBarber_id() {
		return barber_id;
	}
	public String getBarber_name() {
		return barber_name;
	}
	public String getBarber_state() {
		return barber_state;
	}
	public String getBarber_phone() {
		return barber_phone;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getArea_id() {
		return area_id;
	}
	public String getAppoint_time() {
		return appoint_time;
	}
	public String getAdd_time() {
		return add_time;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	/**
	 * Returns the stored Object; casting it to String throws ClassCastException if a non-String
	 * was set.
	 */
	public Object getPd_amount() {
		return pd_amount;
	}
	public Object getVoucher_amount() {
		return voucher_amount;
	}
	public Object getPayment_time() {
		return payment_time;
	}
	public Object getPayment_code() {
		return payment_code;
	}
	public Object getTrans_id() {
		return trans_id;
	}
	public Object getFinished_time() {
		return finished_time;
	}
	public String getOrder_state() {
		return order_state;
	}
	public String getService_id() {
		return service_id;
	}
	public String getService_name() {
		return service_name;
	}
	public String getService_price() {
		return service_price;
	}
	public String getEvaluation_state() {
		return evaluation_state;
	}
	public String getRefund_state() {
		return refund_state;
	}
	/**
	 * Null until set; no default time is supplied.
	 */
	public Object getRefund_add_time() {
		return refund_add_time;
	}
	public Object getRefund_finished_time() {
		return refund_finished_time;
	}
	public Object getRefund_reason() {
		return refund_reason;
	}
	public Object getRefund_reason_info() {
		return refund_reason_info;
	}
	public String getOrder_remind() {
		return order_remind;
	}
	public String getOrder_service() {
		return order_service;
	}
	public String getOrder_service_barber() {
		return order_service_barber;
	}
	public String getOrder_service_shop() {
		return order_service_shop;
	}
	public String getTimeout() {
		return timeout;
	}
	public String getBarber_avator() {
		return barber_avator;
	}
	public String getStore_address() {
		return store_address;
	}
	/**
	 * Plain getter that returns null if setOrder_twoCode never ran.
	 */
	public String getOrder_twoCode() {
		return order_twoCode;
	}
	}
}
}
