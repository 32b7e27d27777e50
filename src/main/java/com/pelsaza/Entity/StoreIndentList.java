/*
 * Holds one paged list of order records as plain mutable data: an outer wrapper with status
 * fields, a SuccessEntity with paging values and a list, and one DatasEntity per order in that
 * list. Values get in only through setters and out only through getters, and no method checks,
 * converts or links one value to another. A reader walks getSuccess(), then getDatas(), then each
 * entry's getters, and each object reference on that path stays null until its setter has been
 * called.
 */
package com.pelsaza.Entity;

import java.util.List;

public  class StoreIndentList {
	/**
	 * Both int fields start at 0, so a wrapper whose setters were never called reads 0 here, the
	 * same as one given an explicit 0.
	 */
	private int code;
	private int error;
	/**
	 * error_desc and method stay null until set; nothing fills them in when error is set.
	 */
	private String error_desc;
	private String method;
	/**
	 * Null until setSuccess runs, so getSuccess().getDatas() throws NullPointerException on a
	 * wrapper that never received a success part.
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
 * Declared static, so it can be created without an enclosing StoreIndentList instance. Every file
 * here declares its own SuccessEntity, and these are separate types that share a simple name, so
 * code using two of them must qualify the name.
 */
public static class SuccessEntity {
	/**
	 * totalPage and hasmore are stored independently; nothing derives one from the other or from
	 * the size of datas.
	 */
	private int totalPage;
	private boolean hasmore;
	/**
	 * An empty list and a null list are different states here, and only the empty one can be
	 * iterated safely.
	 */
	private List<DatasEntity> datas;
		
	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	public void setHasmore(boolean hasmore) {
		this.hasmore = hasmore;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getDatas().
	 */
	public void setDatas(List<DatasEntity> datas) {
		this.datas = datas;
	}
	public int getTotalPage() {
		return totalPage;
	}
	/**
	 * The boolean getter uses the is prefix, which makes the JavaBeans property name hasmore.
	 */
	public boolean isHasmore() {
		return hasmore;
	}
	public List<DatasEntity> getDatas() {
		return datas;
	}
/**
 * Nested inside SuccessEntity, so its qualified name is StoreIndentList.SuccessEntity.DatasEntity;
 * being static, it also needs no enclosing instance.
 */
public static class DatasEntity {
	/**
	 * Every id is kept as a String, so two ids must be compared with equals, not ==, and leading
	 * zeros or spaces survive as written.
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
	 * Money values are text, so sums or comparisons need parsing first; Integer.parseInt or new
	 * BigDecimal throw NumberFormatException on empty or non-numeric text.
	 */
	private String order_amount;
	private String pd_amount;
	/**
	 * Typed as Object, so any value fits; callers must check instanceof before casting.
	 * voucher_amount, trans_id, finished_time and the four refund fields all share this typing,
	 * while the other fields are Strings.
	 */
	private Object voucher_amount;
	private String payment_time;
	private String payment_code;
	private Object trans_id;
	private Object finished_time;
	/**
	 * order_state, evaluation_state and refund_state are free text with no allowed set enforced,
	 * so any string is accepted.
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
	public void setPd_amount(String pd_amount) {
		this.pd_amount = pd_amount;
	}
	/**
	 * Accepts any Object, including a Number or a String, and stores it unchanged.
	 */
	public void setVoucher_amount(Object voucher_amount) {
		this.voucher_amount = voucher_amount;
	}
	public void setPayment_time(String payment_time) {
		this.payment_time = payment_time;
	}
	public void setPayment_code(String payment_code) {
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
	public String getPd_amount() {
		return pd_amount;
	}
	/**
	 * Returns whatever was stored, with no conversion; a cast to String fails with
	 * ClassCastException if a non-String was set.
	 */
	public Object getVoucher_amount() {
		return voucher_amount;
	}
	public String getPayment_time() {
		return payment_time;
	}
	public String getPayment_code() {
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
	 * Null until set, like the other Object fields; no default time is supplied.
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
	 * Plain getter; like all the other String getters, it returns null if the matching setter
	 * never ran.
	 */
	public String getOrder_twoCode() {
		return order_twoCode;
	}
	}
}
}
