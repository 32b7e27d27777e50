/*
 * Runs one Alipay payment. The caller fills the order fields and the optional follow-up Intents
 * through the setters, then calls check. check joins the fields into a quoted key=value order
 * string and runs PayTask.pay on a new thread. The result is posted back to the activity's UI
 * thread, which shows a toast, opens the matching Intent if one is set, and finishes the activity.
 */
package com.pelsaza.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：子线程调起支付，结果在主线程处理
 */
public class AlipayPayUtil {
	private Context context;
	private Activity activity;
	private String goods_name;
	private String goods_details;
	private String goods_price;
	private String pay_sn;
	private String virtual;
	private String callBack;
	// 支付成功、失败后打开的页面（打开时关闭支付的页面）
	private Intent okInten;
	private Intent failInten;

	public AlipayPayUtil(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_details(String goods_details) {
		this.goods_details = goods_details;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}

	public void setCallBack(String callBack) {
		this.callBack = callBack;
	}

	public void setOkInten(Intent okInten) {
		this.okInten = okInten;
	}

	public void setFailInten(Intent failInten) {
		this.failInten = failInten;
	}

	public void check() {
		// Fields that were never set appear as the text "null" inside the order string.
		final String orderInfo = "out_trade_no=\"" + pay_sn + "\"&subject=\"" + goods_name + "\"&body=\"" + goods_details
				+ "\"&total_fee=\"" + goods_price + "\"&notify_url=\"" + callBack + "\"&goods_type=\"" + virtual + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				// pay blocks until the Alipay flow returns, which is why it runs off the UI
				// thread.
				final String result = new PayTask(activity).pay(orderInfo, true);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 结果形如 resultStatus={9000};memo={...};result={...}
						if (result.startsWith("resultStatus={9000}")) {
							Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
							if (okInten != null) {
								activity.startActivity(okInten);
								// Finishing after starting the next page keeps the paying page off
								// the back stack.
								activity.finish();
							}
						} else {
							Log.v("zk", "支付宝支付未完成 " + result);
							Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
							if (failInten != null) {
								activity.startActivity(failInten);
								activity.finish();
							}
						}
					}
				});
			}
		}).start();
	}
}
