/*
 * Shows one hairdresser order. It takes order_id from the launching intent, posts
 * order/getBarberOrderInfo with the stored key, and fills the labels from the reply's success
 * object. The numeric order_state, refined by the timeout, barber_state, refund_state and
 * evaluation_state flags, is mapped to a status text. Once data arrives the call row is given a
 * listener that dials the buyer; until then tapping it does nothing. Request errors and replies
 * with a non-zero error show a toast.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发型师订单详情页面
 */
public class HairdresserIndendetailstActivity extends Activity {
	private TextView title;// 标题
	private TextView order_code; // 订单编码
	private TextView order_state;// 状态名称
	private TextView order_sn;// 订单号
	private TextView xiadan_time;// 下单时间
	private TextView all_price;// 订单总额
	private TextView service_name;// 服务项目
	private TextView service_price;// 服务价格
	private TextView yuyue_time;// 预约时间
	private TextView user_name;// 用户名称
	private TextView user_phone_tv;// 用户电话号码
	private TextView store_addr;// 门店名称
	private RelativeLayout call_layout;
	/**
	 * Set only when the type extra is orderList or yuyueList; both cases read the same order_id
	 * extra.
	 */
	private String order_id;// 订单ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairdresser_indent);
		// initIntent must run before requestPost, which sends order_id, and initView before
		// initResource, which writes the title.
		initIntent();
		initView();
		initResource();// 初始化资源
		requestPost("order/getBarberOrderInfo");

	}

	// 获取意图传递的参数
	private void initIntent() {
		if ("orderList".equals(getIntent().getStringExtra("type"))) {
			order_id = getIntent().getStringExtra("order_id");
			Log.i("zk", "order==orderList=" + order_id);
		}
		if ("yuyueList".equals(getIntent().getStringExtra("type"))) {
			order_id = getIntent().getStringExtra("order_id");
			Log.i("zk", "order==orderList=" + order_id);
		}

	}

	// 2.初始化资源
	private void initResource() {
		title.setText("订单详情");

	}

	// 1.初始化控件
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		order_code = (TextView) findViewById(R.id.imageView19);
		order_state = (TextView) findViewById(R.id.textView21);
		order_sn = (TextView) findViewById(R.id.textView24);
		xiadan_time = (TextView) findViewById(R.id.textView25);
		all_price = (TextView) findViewById(R.id.imageView27);
		service_name = (TextView) findViewById(R.id.textView130);
		service_price = (TextView) findViewById(R.id.imageView29);
		yuyue_time = (TextView) findViewById(R.id.imageView31);
		user_name = (TextView) findViewById(R.id.textView34);
		user_phone_tv = (TextView) findViewById(R.id.imageView33);
		store_addr = (TextView) findViewById(R.id.imageView36);
		call_layout = (RelativeLayout) this.findViewById(R.id.call_layout);

	}

	// 订单详情的数据请求方法
	private void requestPost(final String flag) {
		HashMap<String, String> map = new HashMap<String, String>();
		if ("order/getBarberOrderInfo".equals(flag)) {
			map.put("method", flag);
			map.put("key", MyApplication.getInstance().shared.getString("key",
					""));
			map.put("order_id", order_id);

		}
		HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

			@Override
			public void RequestSuccess(String flag, JSONObject allJson)
					throws JSONException {
				Log.v("zk", "发型师订单详情请求成功json：" + allJson);
				// Views are filled only when error is 0; ob is final so the call listener below
				// can read buyer_phone from it when clicked.
				if (allJson.getJSONObject("success") != null
						&& allJson.getInt("error") == 0) {
					final JSONObject ob = allJson.getJSONObject("success");
					order_code.setText(ob.getString("order_code"));
					/*
					 * 订单状态 0：已取消、10：待付款、20：预约中、30：服务中、40：已完成、50：已超时、60：已关闭。
					 * 20 时按超时状态和到店状态细分；40 时按退款状态、超时状态和评价状态细分。
					 */
					switch (Integer.parseInt(ob.getString("order_state"))) {
					case 0:
						order_state.setText("已取消");
						break;
					case 10:
						order_state.setText("待付款");
						break;
					case 20:
						// In state 20 a timeout of 0 shows arrived when barber_state is 1 and
						// booked otherwise, a timeout of 1 shows timed out, and any other timeout
						// value leaves the label unchanged.
						if (ob.getString("timeout").equals("0")) {
							if (ob.getString("barber_state").equals("1")) {
								order_state.setText("已到店");
							} else {
								order_state.setText("预约中");
							}
						}
						if (ob.getString("timeout").equals("1")) {
							order_state.setText("已超时");
						}
						break;
					case 30:
						order_state.setText("服务中");
						break;
					case 40:
						// A refund_state of 0 checks timeout before evaluation, so a timed-out
						// order never shows awaiting review; the inner break statements leave the
						// outer switch directly.
						if (ob.getString("refund_state").equals("0")) {
							if (ob.getString("timeout").equals("1")) {
								order_state.setText("以超时");
								break;
							}
							if (ob.getString("evaluation_state").equals("0")) {
								order_state.setText("待评价");
								break;
							} else {
								order_state.setText("已完成");
								break;
							}
						} else if (ob.getString("refund_state").equals("1")) {
							order_state.setText("售后中");
						} else if (ob.getString("refund_state").equals("2")) {
							order_state.setText("已售后");
						} else if (ob.getString("refund_state").equals("3")) {
							order_state.setText("已关闭");
						} else {
							order_state.setText("查询中");
						}
						break;
					case 50:
						order_state.setText("已超时");
						break;
					case 60:
						order_state.setText("已关闭");
						break;
					default:
						// Any state code outside the listed ones falls back to the same querying
						// text.
						order_state.setText("查询中");
						break;
					}
					order_sn.setText(ob.getString("order_sn"));
					xiadan_time.setText(ob.getString("add_time"));
					// Both amounts get a ￥ prefix, while the two times are shown exactly as the
					// server sends them.
					all_price.setText("￥" + ob.getString("order_amount"));
					service_name.setText(ob.getString("service_name"));
					service_price.setText("￥" + ob.getString("service_price"));
					yuyue_time.setText(ob.getString("appoint_time"));
					user_name.setText(ob.getString("buyer_name"));
					store_addr.setText(ob.getString("store_name"));
					call_layout.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								// The number is read and trimmed at click time; ACTION_CALL dials
								// straight away and needs the CALL_PHONE permission on Android.
								String tel = ob.getString("buyer_phone").trim();
								Intent myIntentDial = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:" + tel));
								HairdresserIndendetailstActivity.this
										.startActivity(myIntentDial);
							} catch (JSONException e) {
								// If buyer_phone is missing, the exception is only printed and the
								// tap does nothing.
								e.printStackTrace();
							}
						}
					});
				} else {
					// Reached when error is not 0; the labels keep their layout defaults.
					Toast.makeText(HairdresserIndendetailstActivity.this, "木有数据",
							Toast.LENGTH_SHORT).show();

				}

			}

			@Override
			public void RequestError(String flag, String error) {
				Toast.makeText(HairdresserIndendetailstActivity.this, "获取失败,请重试",
						Toast.LENGTH_SHORT).show();
			}
		};

		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map,
				requestListener);

	}

	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void Backclick(View v) {
		finish();
	}
}
