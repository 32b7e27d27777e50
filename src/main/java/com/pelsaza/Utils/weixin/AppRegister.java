/*
 * Broadcast receiver that creates a WeChat API instance for the given context on every broadcast
 * it receives and registers a fixed app id with it.
 */
package com.pelsaza.Utils.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
		// 将应用的appId注册到微信
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}
}
