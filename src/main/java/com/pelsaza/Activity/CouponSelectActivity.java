/*
 * Lists the vouchers handed over by the order confirmation screen as parallel string arrays. It
 * returns the tapped one with result code 200 rather than RESULT_OK, so the caller must test for
 * 200.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsaza.Adapter.CouponSelcetVoucherAdapter;
import com.pelsaza.R;

/**
 * 选择代金券：列出订单确认页传来的卡券，选中后以结果码 200 带回卡券ID、抵扣金额、折扣和名称
 */
public class CouponSelectActivity extends Activity {
	/**
	 * names, ids, prices and discounts are read by list position, so each array must be at least
	 * as long as the list the adapter shows.
	 */
	private String[] names;
	private String[] ids;
	private String[] prices;
	private String[] discounts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_coupon_select);
		((TextView) findViewById(R.id.title)).setText("选择代金券");
		Intent intent = getIntent();
		names = intent.getStringArrayExtra("names");
		ids = intent.getStringArrayExtra("ids");
		prices = intent.getStringArrayExtra("prices");
		discounts = intent.getStringArrayExtra("discounts");
		ListView listView = (ListView) findViewById(R.id.coupon_select_list);
		// Times and types are only displayed; they are not part of the result.
		listView.setAdapter(new CouponSelcetVoucherAdapter(this, names, ids, intent.getStringArrayExtra("times"), prices,
				intent.getStringArrayExtra("types"), discounts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("voucher_id", ids[position]);
				data.putExtra("price", prices[position]);
				data.putExtra("discount", discounts[position]);
				data.putExtra("voucher_title", names[position]);
				setResult(200, data);
				finish();
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
