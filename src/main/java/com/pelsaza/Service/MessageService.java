package com.pelsaza.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 消息服务
 */
public class MessageService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
