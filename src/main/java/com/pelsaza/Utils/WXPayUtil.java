/*
 * Gathers order details through setters on one instance and then, in pay(), builds a PayReq and
 * hands it to the WeChat app through the SDK. The setters must be called before pay(), because
 * pay() reads the fields as they stand. Only the hand-off happens here. A refused hand-off shows a
 * short toast.
 */
package com.pelsaza.Utils;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：调起微信，支付结果由微信回调页面处理
 */
public class WXPayUtil {
	// 与 weixin.AppRegister 注册的 appId 相同
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Context context;
	private String body;
	private String attach;
	private String out_trade_no;
	private String total_fee;
	private String notify_url;
	private String virtual;

	public WXPayUtil(Context context) {
		this.context = context;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}

	// 单位为分
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	// 交易类型，APP
	public void setVirtual(String virtual) {
		this.virtual = virtual;
	}

	public void pay() {
		Log.v("zk", "微信支付 " + out_trade_no + " " + body + " " + total_fee + "分 " + virtual + " 通知 " + notify_url);
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		// The app id is registered with the SDK before sending, on every pay() call.
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// 没有商户后台下的预支付单，以订单号代替
		req.prepayId = out_trade_no;
		req.packageValue = "Sign=WXPay";
		// The hex form of the nanosecond clock gives a different nonce on each call.
		req.nonceStr = Long.toHexString(System.nanoTime());
		// Seconds since the epoch, as a decimal string.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.extData = attach;
		// sendReq returns false when the request could not be passed to WeChat. A true result says
		// nothing about whether the payment succeeded.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "支付未完成", Toast.LENGTH_SHORT).show();
		}
	}
}
