/*
 * Polls the server for the logged-in account's messages while the service runs. onStartCommand
 * starts a main-thread Handler loop in which check calls requestPost and reschedules itself every
 * PERIOD. onDestroy stops the loop. Each reply is parsed with Gson. A notification appears only
 * for a newest entry that is unread and differs from Constants.msgID, and that id is then stored.
 */
package com.pelsaza.Service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.pelsaza.Activity.HairdresserYuYueActivity;
import com.pelsaza.Activity.MyIndentActivity;
import com.pelsaza.Activity.StoreMakeAnAppointmentActivity;
import com.pelsaza.Entity.MyMessageEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息服务：定时查询登录账号的消息，最新一条未读时显示通知，并把它的 id 记在 Constants.msgID（user/readMessage 用）
 */
public class MessageService extends Service {
	/**
	 * 60 * 1000 ms, so one poll per minute.
	 */
	private static final long PERIOD = 60 * 1000;
	/**
	 * Created while the service object is built, so it binds to the main looper that services are
	 * constructed on.
	 */
	private final Handler handler = new Handler();
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			requestPost();
			// Rescheduled as soon as the request starts, not when it answers, so polls keep a
			// one-minute rhythm even if a reply is slow.
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Removing any pending check first means that repeated starts do not run two loops side by
		// side.
		handler.removeCallbacks(check);
		handler.post(check);
		// START_STICKY makes the system recreate the service after killing it, and the loop then
		// restarts here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Without this the Handler would keep polling after the service stops, for example after
		// logout in UserDataActivity.
		handler.removeCallbacks(check);
		super.onDestroy();
	}

	private void requestPost() {
		HashMap<String, String> map = new HashMap<>();
		map.put("method", "user/getMessage");
		// The key is read on every poll, so after logout clears the preferences an empty key is
		// sent.
		map.put("key", MyApplication.getInstance().shared.getString("key", ""));
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String method, JSONObject json) throws JSONException {
				// Error replies are ignored silently, and the next poll tries again.
				if (json.getInt("error") != 0) {
					return;
				}
				List<MyMessageEntity.SuccessEntity.DatasEntity> datas = new Gson().fromJson(json.toString(), MyMessageEntity.class).getSuccess().getDatas();
				// 列表按时间倒序，第一条是最新的
				if (datas.isEmpty() || !"0".equals(datas.get(0).getMsg_open()) || datas.get(0).getMsg_id().equals(Constants.msgID)) {
					return;
				}
				Constants.msgID = datas.get(0).getMsg_id();
				showNotification(datas.get(0).getMsg_title(), datas.get(0).getMsg_body());
			}

			@Override
			public void RequestError(String method, String error) {
				// Failures are only logged; the loop carries on.
				Log.v("zk", "消息查询失败 " + error);
			}
		});
	}

	private void showNotification(String title, String body) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android O. Creating the same id again does not add a second
			// channel.
			manager.createNotificationChannel(new NotificationChannel("message", "消息", NotificationManager.IMPORTANCE_DEFAULT));
		}
		// 打开发送 user/readMessage 的页面：会员的订单，发型师或店铺的预约
		String type = MyApplication.getInstance().shared.getString("type", "");
		Class<?> page = "2".equals(type) ? HairdresserYuYueActivity.class
				: "3".equals(type) ? StoreMakeAnAppointmentActivity.class : MyIndentActivity.class;
		PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, page),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1 makes a newer message replace the earlier notification instead of
		// stacking, and auto-cancel removes it once it is tapped.
		manager.notify(1, new NotificationCompat.Builder(this, "message").setSmallIcon(R.mipmap.ic_launcher)
				.setContentTitle(title).setContentText(body).setContentIntent(open).setAutoCancel(true).build());
	}
}
