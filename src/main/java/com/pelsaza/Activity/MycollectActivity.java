/*
 * Shows the user's saved barbers. onCreate binds views, sets the title, requests
 * "user/getMyFavorite" with the stored key and wires row clicks. The reply is parsed with Gson
 * into UserCollectList, and its datas list backs a new MycollectAdapter. Tapping row N opens the
 * resume page for the barber at datas[N]. A progress dialog covers the request and is closed on
 * success or error.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsaza.Adapter.MycollectAdapter;
import com.pelsaza.Entity.UserCollectList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MycollectActivity extends Activity {

	private TextView title;
	private ListView lv;
	ProgressDialog dialog;
	/**
	 * Set only in RequestSuccess. It is the same list handed to the adapter, so click positions
	 * index into it directly.
	 */
	private List<UserCollectList.SuccessEntity.DatasEntity> datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollect);
		// initView must come first, since initResource and itemlistener use title and lv.
		initView();
		initResource();
		getData();
		itemlistener();
	}

	/**
	 * 点击条目监听事件
	 */
	private void itemlistener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("TAG","点击了");
				Intent intent = new Intent(MycollectActivity.this, HairdresserResumeActivity.class);
				intent.putExtra("barberId",datas.get(position).getBarber_id());
				startActivity(intent);
			}
		});
	}
	private void initResource() {
		title.setText("我的收藏");
	}
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		lv = (ListView) findViewById(R.id.listView5);
	}
	public void Backclick(View v) {
		finish();
	}

	/**
	 * 获取我的收藏列表数据
	 */
	public void getData() {

		// Reads the login key from the "user" preferences file; with no key stored, an empty
		// string is sent.
		SharedPreferences preferences = getSharedPreferences("user",MODE_PRIVATE);

		String key = preferences.getString("key","");
		Log.i("TAG",key);
		HashMap<String, String> hm = new HashMap<String,String>();
		hm.put("method", "user/getMyFavorite");//请求的接口
		hm.put("key", key);
		showDialog();
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json)
					throws JSONException {
				Log.i("TAG", "请求成功进入了");
				closeDialog();

				Gson gson = new Gson();
				UserCollectList entity = gson.fromJson(json.toString(),UserCollectList.class);
				datas = entity.getSuccess().getDatas();
				Log.i("TAG", "Uils-----"+datas.toString());
				MycollectAdapter adapter = new MycollectAdapter(MycollectActivity.this,datas);
				lv.setAdapter(adapter);
				Log.i("TAG","我是 ---  001");
			}

			@Override
			public void RequestError(String reques, String str) {
				Log.i("TAG", "请求失败");
				closeDialog();
			}
		};
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, hm, listener);
	}

	/**
	 * 显示进度对话框
	 */
	private void showDialog() {
		// Each call makes a new dialog and replaces the reference, so closeDialog only dismisses
		// the latest one.
		dialog = new ProgressDialog(this);
		dialog.setMessage("大人，正在为您拼命加载中~");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 关闭进度对话框
	 */
	private void closeDialog() {
		// Guarded so a second close, or one before showDialog, does nothing.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
