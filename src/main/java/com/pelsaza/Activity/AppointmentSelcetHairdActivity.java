/*
 * Shows a paged, pull-to-refresh list of barbers for an appointment and lets the user pick one
 * before going on to order confirmation. The appointment type, service, time and region arrive as
 * Intent extras. Two spinners and a default-sort label change the sort fields, and each such
 * change or refresh calls requestPost, which posts the current sort, filter and page to the
 * server. A response either replaces allList and the adapter rows or appends the next page. A tap
 * on a row stores its barber_id, and the confirm button forwards it with the extras only when the
 * stored user type is "1"; otherwise a login prompt appears.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentSelcetHairdActivity extends Activity {

	private MybanberListAdapter banberListAdapter;
	/**
	 * 1-based page number sent as "p"; reset to 1 on pull-to-refresh and increased by load-more.
	 */
	int page=1;
	private ProgressDialog dialog;
	private List<JSONObject> list;
	private XRefreshView refreshView;
	private Spinner sp1;
	private Spinner sp2;
	/**
	 * Sort code sent to the server: 1 default order, 2 by star level (barber_star is also sent), 3
	 * by service; whichever control changed it last wins.
	 */
	private int sort = 1;
	private ArrayAdapter adapter;
	private ArrayAdapter adapter2;
	/**
	 * Replaced by each non-appending response's list, which is also handed to the adapter; row
	 * taps index into it by position.
	 */
	private List<JSONObject> allList;
	String region_id;
	String barber_star;
	String service_id;
	String appoint_time;
	String type;
	private TextView defult;
	private ListView barberlist;
	/**
	 * Total page count from the last response; load-more stops once page equals it.
	 */
	private int totlePage;
	private TextView title;
	private TextView select_post;
	/**
	 * barber_id of the last tapped row; null until a row is tapped.
	 */
	String selectHaridId;
	/**
	 * One indicator view per sort control; the code shows one of them to mark the active sort.
	 */
	private  View [] guns;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selecthaird);
		initIntent();
		initView();
		initListener();
		// All indicators are hidden, then the default-sort one is shown, since no filter is chosen
		// yet.
		for (int i=0;i<guns.length;i++)
			guns[i].setVisibility(View.INVISIBLE);
		guns[0].setVisibility(View.VISIBLE);

	}
	//获取上个页面传递过来的数据
	private void initIntent()
	{
		Intent intent=getIntent();
		type=intent.getStringExtra("type");
		service_id=intent.getStringExtra("service_id");
		appoint_time=intent.getStringExtra("appoint_time");
		region_id=intent.getStringExtra("region_id");
	}

	private void initView() {
		allList = new ArrayList<>();
		refreshView = (XRefreshView) findViewById(R.id.xRefreshView);
	    sp1= (Spinner) findViewById(R.id.sp1);
		sp2= (Spinner) findViewById(R.id.sp2);
		title= (TextView) findViewById(R.id.title);
		title.setText("选择发型师");
		select_post= (TextView) findViewById(R.id.select_harid_post);
		guns = new View[3];
		guns[0] = findViewById(R.id.haird_lsit_gun1);
		guns[0].setVisibility(View.VISIBLE);
		guns[1]= findViewById(R.id.haird_lsit_gun2);
		guns[2]= findViewById(R.id.haird_lsit_gun3);
        defult= (TextView) findViewById(R.id.hairdr_selcet_defult);
		try {
			// Spinner entries come from the Constants name arrays; if building them throws, as
			// Arrays.asList does on a null array, the bundled resource arrays are used instead.
			adapter = new ArrayAdapter(this, R.layout.spinner_layout, Constants.hairdLevelsName);
			adapter2= new ArrayAdapter(this, R.layout.spinner_layout, Constants.hairdServerName);
		}catch (Exception e){
			adapter = new ArrayAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.plantes));
			adapter2= new ArrayAdapter(this, R.layout.spinner_layout, getResources().getStringArray(R.array.plantes2));
		}
		try {
			sp2.setAdapter(adapter2);
			sp1.setAdapter(adapter);
		}catch (Exception e){
			e.printStackTrace();
		}
		barberlist= (ListView) findViewById(R.id.barberlist);
		banberListAdapter = new MybanberListAdapter(this,allList);
		barberlist.setAdapter(banberListAdapter);
		if(service_id!=null) {
			// Example: with 5 service entries and "1" passed in, the spinner moves to row 1 and
			// service_id becomes 5 - 1 = "4". Without the extra, service_id defaults to "2" and
			// the spinner stays at row 0.
			sp2.setSelection(Integer.valueOf(service_id),true);
			// 首页传来的是服务在下拉框中的位置，和选择下拉框时一样换成 service_id
			service_id = Integer.toString(adapter2.getCount() - Integer.valueOf(service_id));
		} else
			service_id = "2";
		// The first page is loaded with isAdd false, so the response replaces the rows.
		requestPost(false);


	}
	private void initListener() {
		refreshView.setMoveForHorizontal(false);
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {

				// A refresh stops any pending load-more, returns to page 1 and turns load-more
				// back on, since reaching the last page may have switched it off.
				refreshView.stopLoadMore();
				page=1;
				allList.clear();
				refreshView.setPullLoadEnable(true);
				requestPost(false);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				refreshView.stopRefresh();
				// Example: with totalPage 3 and page 3 shown, the next pull shows the no-more-data
				// toast and turns load-more off; otherwise page goes up and the next page is
				// appended.
				if(totlePage==page){
					Toast.makeText(AppointmentSelcetHairdActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
					refreshView.stopLoadMore();
					refreshView.setPullLoadEnable(false);
				}else{
					page++;
					requestPost(true);

				}
			}
			@Override
			public void onRelease(float direction) {
			}
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}
		});
		defult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i=0;i<guns.length;i++)
					guns[i].setVisibility(View.INVISIBLE);
				guns[0].setVisibility(View.VISIBLE);
				// Restores default order; the list is re-fetched only when it has rows, so an
				// empty list stays empty until a pull-to-refresh.
				sort=1;
				if(allList.size()>0) {

					allList.clear();
					requestPost(false);
				}
			}
		});
		sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Spinner positions are reversed into values: barber_star = entry count -
				// position, so with 5 entries position 1 gives "4". Position 0 restores default
				// sorting with barber_star "0" and leaves the indicators as they are.
				if(position!=0){
					sort = 2;
					barber_star = Integer.toString(adapter.getCount()-position);
					for (int i=0;i<guns.length;i++)
						guns[i].setVisibility(View.INVISIBLE);
					guns[1].setVisibility(View.VISIBLE);
				}else{
					sort = 1;
					barber_star = "0";
				}
				if(allList.size()>0) {
					allList.clear();
					requestPost(false);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same reversed mapping for service_id; position 0 sends service_id "0" with
				// default sorting.
				if(position!=0){
					sort = 3;
					service_id = Integer.toString(adapter2.getCount() - position);
					for (int i=0;i<guns.length;i++)
						guns[i].setVisibility(View.INVISIBLE);
					guns[2].setVisibility(View.VISIBLE);
				}else{
					sort = 1;
					service_id = "0";
				}
				if(allList.size()>0){
					allList.clear();
					requestPost(false);
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		barberlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Passes the tapped position to the adapter and redraws. The barber_id is read
				// from allList at the same position, so this only picks the tapped barber while
				// allList holds the adapter's rows.
				banberListAdapter.theSelect(position);
				banberListAdapter.notifyDataSetChanged();
				try {
					selectHaridId = allList.get(position).getString("barber_id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		select_post.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
               // The stored "type" preference decides access: only "1" continues. Any other value,
               // including the empty default when nothing is stored, opens the login prompt.
               String userlevels=MyApplication.getInstance().shared.getString("type","");
				if(userlevels.equals("1")) {
					// A barber must be tapped first. The service_id forwarded is the current one,
					// which the service spinner may have changed.
					if (selectHaridId != null) {
						Intent intent = new Intent(AppointmentSelcetHairdActivity.this, OrderConfirmActivity.class);
						intent.putExtra("type",type);
						intent.putExtra("service_id",service_id);
						intent.putExtra("appoint_time",appoint_time);
						intent.putExtra("region_id",region_id);
						intent.putExtra("barber_id",selectHaridId);
						startActivity(intent);
					} else {
						Toast.makeText(AppointmentSelcetHairdActivity.this,"请选择发型师", Toast.LENGTH_SHORT).show();
					}
				}
				    else
					loginDialog();
			}
		});

	}

	/**
	 * 显示dialog
	 */
	private void showDialog() {
		// A new dialog is created on every call, and the field keeps only the latest one.
		dialog = new ProgressDialog(AppointmentSelcetHairdActivity.this);
		dialog.setMessage("正在操作请稍候");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/**
	 * 关闭dialog
	 */
	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	//登入提示
    public  void loginDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AppointmentSelcetHairdActivity.this);
        builder.setMessage("您还未登入，登入后更多精彩！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                // This screen is finished before LoginActivity is started with type 1 and request
                // code 1005.
                finish();
                Intent intent = new Intent(AppointmentSelcetHairdActivity.this, LoginActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent,1005);
            }
        });

        // Cancel only lets the dialog close itself.
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {

            }
        });

        builder.setInverseBackgroundForced(false);
        builder.show();
    }


	//返回按钮
	public void Backclick(View v){
		finish();
	}

	public void requestPost(final boolean isAdd)
	{
		// showDialog runs for every request, including refresh and load-more; both callbacks close
		// it.
		showDialog();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("method", "order/chooseBarber_one");
		map.put("appoint_time",appoint_time);
		map.put("region_id",region_id);
		map.put("sort","" + sort);
		// barber_star is sent only for star sorting; service_id and page are always sent.
		if (sort==2)
		map.put("barber_star","" + barber_star);
		map.put("service_id",service_id);
		map.put("p",""+page);
		com.pelsaza.Utils.Log.v("order/chooseBarber_one","map="+map.toString());
		new HttpUtil(AppointmentSelcetHairdActivity.this).HttpUrlConnectionPOST(Constants.SERVICE,
				map, new HttpUtil.RequestListener() {
					@Override
					public void RequestSuccess(String request, JSONObject json)
							throws JSONException {
						closeDialog();
						com.pelsaza.Utils.Log.v(request, json.toString());
						list=new ArrayList<JSONObject>();
						try {
							refreshView.stopRefresh();
							refreshView.stopLoadMore();
							 // totalPage and datas are read from the "success" object. If either
							 // is missing, the JSONException is logged and the shown rows stay as
							 // they were.
							 totlePage=json.getJSONObject("success").getInt("totalPage");
							JSONArray js=json.getJSONObject("success").getJSONArray("datas");
							for (int i=0;i<js.length();i++){
								list.add(js.getJSONObject(i));
							}
							// Load-more appends the next page to the adapter's list, which is
							// allList itself; every other request replaces the rows.
							if(isAdd) {
								banberListAdapter.addData(list);
							}else{
								allList=list;
								banberListAdapter.setData(list);
							}
						} catch (JSONException e) {
							com.pelsaza.Utils.Log.e("json", e.getMessage());
						}
					}
					@Override
					public void RequestError(String request,String error) {
						closeDialog();
						refreshView.stopRefresh();
						refreshView.stopLoadMore();
						// Only socket timeouts get a message; other errors just close the dialog
						// and stop the refresh animations.
						if (error.startsWith("java.net.SocketTimeoutException")) {
							Toast.makeText(AppointmentSelcetHairdActivity.this, "获取发型师列表时间超时,请刷新重试~",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

}
