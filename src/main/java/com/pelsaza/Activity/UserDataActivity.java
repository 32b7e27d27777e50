/*
 * Shows the signed-in user's profile and lets them edit name, sex, birthday and avatar, or log
 * out. onCreate wires the views and calls getData, which posts user/getInitInfo with the stored
 * key and fills the fields from the reply. Tapping the head row opens the gallery with request
 * code 100. onActivityResult copies the chosen image into the cache directory and keeps it in
 * avatorFile, so that save can upload it later as a multipart field along with the edited text.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Entity.PersonalCenter;
import com.pelsaza.R;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人资料：显示并修改姓名、性别、生日、头像，退出登录
 */
public class UserDataActivity extends Activity implements View.OnClickListener {
	private CircleImageView avator;
	private EditText truename, birthday;
	private RadioGroup sex;
	/**
	 * Read-only account figures: getData fills them and save never sends them back.
	 */
	private TextView money, share, voucher, alipay;
	// 从相册选的新头像，没选时为 null
	private File avatorFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android refuses window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user_data);
		((TextView) findViewById(R.id.title)).setText("个人资料");
		TextView right = (TextView) findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setText("退出登录");
		right.setOnClickListener(this);
		findViewById(R.id.user_data_head).setOnClickListener(this);
		findViewById(R.id.user_data_save).setOnClickListener(this);
		avator = (CircleImageView) findViewById(R.id.user_data_avator);
		truename = (EditText) findViewById(R.id.user_data_truename);
		sex = (RadioGroup) findViewById(R.id.user_data_sex);
		birthday = (EditText) findViewById(R.id.user_data_birthday);
		money = (TextView) findViewById(R.id.user_data_money);
		share = (TextView) findViewById(R.id.user_data_share);
		voucher = (TextView) findViewById(R.id.user_data_voucher);
		alipay = (TextView) findViewById(R.id.user_data_alipay);
		// Called last, after every view field is found, because the reply callback writes into all
		// of them.
		getData();
	}

	private void getData() {
		HashMap<String, String> map = new HashMap<>();
		map.put("method", "user/getInitInfo");
		map.put("type", "1");
		// Returns an empty string when nobody is logged in, and the request is still sent.
		map.put("key", MyApplication.getInstance().shared.getString("key", ""));
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				// On a non-zero error the server's text is shown and the fields keep their layout
				// defaults.
				if (json.getInt("error") != 0) {
					Toast.makeText(UserDataActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					return;
				}
				// Gson parses the whole reply into PersonalCenter, and the profile sits under its
				// "success" part.
				PersonalCenter.SuccessEntity data = new Gson().fromJson(json.toString(), PersonalCenter.class).getSuccess();
				// Only null falls back to the default picture; any other value, even an empty
				// string, is handed to ImageLoader.
				if (data.getAvator() == null) {
					avator.setImageResource(R.mipmap.head_photo_default);
				} else {
					ImageLoader.getInstance().displayImage(data.getAvator(), avator, MyApplication.getInstance().ImageOptions);
				}
				truename.setText(data.getTruename() == null ? "" : data.getTruename().toString());
				// Any sex value other than "0" or "1" leaves the group as it was, which on first
				// load means nothing is checked.
				if ("0".equals(data.getSex())) {
					sex.check(R.id.user_data_male);
				} else if ("1".equals(data.getSex())) {
					sex.check(R.id.user_data_female);
				}
				birthday.setText(data.getBirthday());
				// String concatenation prints a null field as the text "null".
				money.setText("余额：￥" + data.getAvailable_predeposit());
				share.setText("分享次数：" + data.getSharing_num());
				voucher.setText("可用优惠券：" + data.getVoucher_num() + "张");
				alipay.setText("支付宝帐号：" + data.getAlipay_account());
			}

			@Override
			public void RequestError(String reques, String error) {
				// HttpUtil calls this only when the request or the JSON parse failed. A
				// JSONException thrown inside RequestSuccess above is only logged there, so no
				// toast appears for it.
				Toast.makeText(UserDataActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Uses xUtils RequestParams instead of HttpUtil because the body may carry a file. Without an
	 * avatar file it sends the same kind of text fields.
	 */
	private void save() {
		RequestParams params = new RequestParams(Constants.SERVICE);
		params.addBodyParameter("method", "user/updateUserInfo");
		params.addBodyParameter("key", MyApplication.getInstance().shared.getString("key", ""));
		params.addBodyParameter("truename", truename.getText().toString().trim());
		// Maps the checked button back to the codes used by getData: male gives "0", female gives
		// "1", and no selection gives an empty value.
		params.addBodyParameter("sex", sex.getCheckedRadioButtonId() == R.id.user_data_male ? "0"
				: sex.getCheckedRadioButtonId() == R.id.user_data_female ? "1" : "");
		params.addBodyParameter("birthday", birthday.getText().toString().trim());
		// If no image was picked, no avator part is sent.
		if (avatorFile != null) {
			params.addBodyParameter("avator", avatorFile);
		}
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// Shows the "success" text when error is 0, otherwise "error_desc". A missing
					// key throws JSONException, which is only printed.
					Toast.makeText(UserDataActivity.this, json.getString(json.getInt("error") == 0 ? "success" : "error_desc"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Toast.makeText(UserDataActivity.this, "对不起，提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_data_head:
				Intent pick = new Intent(Intent.ACTION_PICK);
				pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The request code 100 must match the check in onActivityResult.
				startActivityForResult(pick, 100);
				break;
			case R.id.user_data_save:
				save();
				break;
			case R.id.right:
				// 退出登录：清除通知、停止消息服务、清空 "user"，回到登录页
				((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
				stopService(new Intent(this, MessageService.class));
				// Empties the whole "user" preferences file, key included, and commit writes it
				// synchronously before the login page opens.
				MyApplication.getInstance().shared_edit.clear().commit();
				// NEW_TASK together with CLEAR_TASK drops every activity in the task, so Back from
				// the login page cannot return here.
				startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or any other request code is ignored, and avatorFile keeps its earlier
		// value.
		if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
			// 把选中的图片复制成文件，保存时上传
			try {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// The millisecond timestamp gives each pick its own file in the app's cache
				// directory.
				File file = new File(getCacheDir(), System.currentTimeMillis() + ".jpg");
				OutputStream out = new FileOutputStream(file);
				IOUtil.copy(in, out);
				in.close();
				out.close();
				// Assigned only after the copy finished, so a failed copy leaves the previous
				// choice in place.
				avatorFile = file;
				// The preview comes from the local copy through a file URI, which is the same file
				// that save will upload.
				ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), avator, MyApplication.getInstance().ImageOptions);
			} catch (IOException e) {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Closes the page. The public (View) signature is the form that a layout onClick attribute
	 * needs.
	 */
	public void Backclick(View v) {
		finish();
	}
}
