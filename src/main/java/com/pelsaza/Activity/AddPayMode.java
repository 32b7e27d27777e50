/*
 * Lets the user enter a payment number twice for the payment type given in the intent, stores it
 * in the "paymode" preferences and hands it back to the caller. The first tap on the action button
 * validates and saves; the second returns the number with paytype as the result code. The back
 * button returns result code 500 with no data.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;

/**
 * 添加付款方式界面
 *
 */
public class AddPayMode extends Activity {

	String mPayName;int paytype;
	EditText payNum;
	EditText payPass;
	TextView payName;
	TextView addPayMode;
	
	ImageView back;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haird_addpaymode);
		Intent it = getIntent();
		mPayName = it.getStringExtra("payname");
		// When the intent has no type, 500 is used, which is the same code the back button
		// returns.
		paytype = it.getIntExtra("type", 500);
		initView();
		initResource();
		initListener();
	}
	/**
	 * Switches the action button from saving to returning; it is set only after a successful save.
	 */
	boolean isAdd = false;
	private void initListener() {
		addPayMode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isAdd){
				if(decideRule()){
				isAdd = true;
				Toast.makeText(AddPayMode.this, "保存成功", Toast.LENGTH_SHORT).show();
				// Keys are suffixed with the type, so each payment type keeps its own stored
				// number and second entry.
				preferences.edit().putString("paynum"+paytype, num).putString("pass"+paytype, pass).commit();
				mLinearLayout.setVisibility(View.INVISIBLE);
				tiShi.setVisibility(View.VISIBLE);
				addPayMode.setText("返回");
				}else{
					Toast.makeText(AddPayMode.this, "您输入的信息有误请检查后再试", Toast.LENGTH_SHORT).show();
				}
				}else{
					Intent it = new Intent();
					it.putExtra("num", num);
					setResult(paytype, it);
					finish();
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				setResult(500);
				finish();
				
			}
		});
		
	}
	private String num,pass;
	/**
	 * Also fills num and pass, which the save and return steps read; returns true only when both
	 * fields are non-empty and identical.
	 */
	private boolean decideRule(){
		num = payNum.getText().toString();
		pass = payPass.getText().toString();
		if(num.isEmpty()||pass.isEmpty()){
			return false; 
		}else{
			if(num.equals(pass)){
				
				return true;
			}
			
			
		}
		return false;
	}
	private void initResource() {
		preferences = getApplicationContext().getSharedPreferences("paymode", MODE_PRIVATE);
		title.setText("添加支付方式");
		payName.setText(mPayName);
		// Prefills the number saved earlier for this type, or an empty field if none was saved.
		num = preferences.getString("paynum"+paytype, "");
		
		payNum.setText(num);
	}
	private SharedPreferences preferences;
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		payName = (TextView) findViewById(R.id.addpaymode_payName);
		addPayMode = (TextView) findViewById(R.id.addpaymode_addPayMode);
		payNum = (EditText) findViewById(R.id.addpaymode_payNum);
		payPass = (EditText) findViewById(R.id.addpaymode_payPass);
		mLinearLayout = (LinearLayout) findViewById(R.id.linearLayout);
		tiShi = (TextView) findViewById(R.id.textView48);
		
		
	}
	
	LinearLayout mLinearLayout;
	TextView tiShi;
	
	
	
}
