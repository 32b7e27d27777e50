/*
 * Shows the logged-in store's summary (name, star rating, totals, appointment count and avatar)
 * and opens the store's sub-screens. The summary is fetched from user/getInitInfo on every
 * onResume, and that fetch also publishes the store id through the static store_id for other
 * screens. If the server asks for login while a key is still stored, the session is treated as
 * taken over. A non-cancelable dialog then clears the stored session, stops the message service
 * and restarts at login.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelsaza.Entity.StorePersonalCenter;
import com.pelsaza.R;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺中心：店铺的评分、收益、预约数，以及店铺各页面的入口
 */
public class StoreCenterActivity extends Activity implements View.OnClickListener {
	/**
	 * Set by each successful summary fetch; null until the first one returns.
	 */
	public static String store_id;
	private CircleImageView avatar;
	private TextView name, total, balance, appointNum;
	private RatingBar rating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_store_center);
		((TextView) findViewById(R.id.title)).setText("店铺中心");
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		avatar = (CircleImageView) findViewById(R.id.store_center_avatar);
		name = (TextView) findViewById(R.id.store_center_name);
		rating = (RatingBar) findViewById(R.id.store_center_rating);
		total = (TextView) findViewById(R.id.store_center_total);
		balance = (TextView) findViewById(R.id.store_center_balance);
		appointNum = (TextView) findViewById(R.id.store_center_appoint_num);
		int[] entries = {R.id.store_center_data, R.id.store_center_appoint, R.id.store_center_order,
				R.id.store_center_earnings, R.id.store_center_evaluate, R.id.store_center_show};
		// All entries share this activity as their listener, and onClick routes by view id.
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		// Started on each creation of this screen; showUnLoginWindow is where it is stopped.
		startService(new Intent(this, MessageService.class));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从子页面回来时刷新收益和预约数
		getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.store_center_data:
				startActivity(new Intent(this, StoreDataActivity.class));
				break;
			case R.id.store_center_appoint:
				startActivity(new Intent(this, StoreMakeAnAppointmentActivity.class));
				break;
			case R.id.store_center_order:
				startActivity(new Intent(this, StoreMyindentActivity.class));
				break;
			case R.id.store_center_earnings:
				startActivity(new Intent(this, StoreEarningsActivity.class));
				break;
			case R.id.store_center_evaluate:
				startActivity(new Intent(this, StoreEvaluateActivity.class));
				break;
			case R.id.store_center_show:
				startActivity(new Intent(this, StoreShowActivity.class));
				break;
		}
	}

	/**
	 * 获取店铺信息
	 */
	private void getData() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("method", "user/getInitInfo");
		// type and key come from the stored login; an absent value is sent as an empty string.
		hm.put("type", MyApplication.getInstance().shared.getString("type", ""));
		hm.put("key", MyApplication.getInstance().shared.getString("key", ""));
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, hm, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				Log.v("zk", reques + "店铺中心=" + json.toString());
				if (json.getInt("error") == 0) {
					StorePersonalCenter.SuccessEntity info = new Gson().fromJson(json.toString(), StorePersonalCenter.class).getSuccess();
					store_id = info.getStore_id();
					name.setText(info.getStore_name());
					// Star text that is null or not a number gives a zero rating instead of
					// aborting the rest of the update.
					try {
						rating.setRating(Float.parseFloat(info.getEvaluation_star()));
					} catch (Exception e) {
						rating.setRating(0);
					}
					total.setText(info.getTotal_amount());
					balance.setText(info.getAvailable_predeposit());
					appointNum.setText(info.getAppoint_count());
					// The avatar loads asynchronously with the app's shared display options.
					ImageLoader.getInstance().displayImage(info.getAvator(), avatar, MyApplication.getInstance().ImageOptions);
				} else if (json.getString("error_desc").equals("请登录")
						&& MyApplication.getInstance().shared.getString("key", null) != null) {
					// Reached only when the server asks for login although a key is still stored;
					// with no key stored, the reply is ignored.
					showUnLoginWindow();
				}
			}

			@Override
			public void RequestError(String reques, String error) {
				// Network failures are only logged, and the last shown values stay on screen.
				Log.i("zk", reques + "请求失败");
			}
		});
	}

	/**
	 * 账号在其他设备登录时的下线处理
	 */
	private void showUnLoginWindow() {
		// The shared flag is set before the dialog appears, so code that reads it sees the lost
		// session at once.
		Constants.isLost = true;
		new AlertDialog.Builder(this).setTitle("您的账号在其他设备登录，您已被迫下线，请重新登录，请注意密码安全!")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
						stopService(new Intent(StoreCenterActivity.this, MessageService.class));
						// commit writes synchronously, so the stored key and type are gone before
						// the login screen starts.
						MyApplication.getInstance().shared_edit.clear().commit();
						Intent intent = new Intent(StoreCenterActivity.this, LoginActivity.class);
						// NEW_TASK together with CLEAR_TASK removes this screen and everything
						// under it, so back cannot return to the logged-out store.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}).setCancelable(false).show();
	}
}
