/*
 * Picks a city. The full city list is fetched once on open and shown by name, and the tapped
 * city's id and name go back with result code 200 as cityid and cityname.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsaza.Entity.Addr;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择城市：列出全部城市，点击后返回200及cityid、cityname
 */
public class LoactionSortActivity extends Activity {
	private ListView listView;
	/**
	 * Filled from the server reply; the list receives its adapter only then, with names in the
	 * same order, so a click always finds citys set and position i is citys[i].
	 */
	private List<Addr> citys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loaction_sort);
		((TextView) findViewById(R.id.title)).setText("选择城市");
		listView = (ListView) findViewById(R.id.loaction_sort_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(200, new Intent().putExtra("cityid", citys.get(position).getArea_id())
						.putExtra("cityname", citys.get(position).getArea_name()));
				finish();
			}
		});
		// Requested after the listener is attached; the list stays empty until the reply arrives.
		getCitys();
	}

	/**
	 * 请求城市列表
	 */
	private void getCitys() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "index/getCitys");
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				// A non-zero error shows error_desc and leaves the list empty, so the user can
				// only go back.
				if (json.getInt("error") != 0) {
					ToastUtils.showToast(LoactionSortActivity.this, json.getString("error_desc"), 1000);
					return;
				}
				citys = new Gson().fromJson(json.toString(), SpaceAddr.class).getSuccess();
				List<String> names = new ArrayList<String>();
				for (Addr city : citys) {
					names.add(city.getArea_name());
				}
				listView.setAdapter(new ArrayAdapter<String>(LoactionSortActivity.this, R.layout.spinner_layout, names));
			}

			@Override
			public void RequestError(String reques, String error) {
				ToastUtils.showToast(LoactionSortActivity.this, "网络异常，请您稍后", 1000);
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
