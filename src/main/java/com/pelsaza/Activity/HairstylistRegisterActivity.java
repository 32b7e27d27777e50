/*
 * Registers a new stylist account, user/register with type 2, from a form of phone, password,
 * name, service district and photos. Images come from the album or the camera through one dialog,
 * and the request code tells onActivityResult both the source and the target. A camera shot's
 * target file is held in mOutPutFileUri, which survives recreation. The district is chosen through
 * three chained server lookups, city then area then region, each opening the next dialog. submit
 * validates the fields, uploads everything as one multipart post behind a progress dialog, and on
 * success sends the user to the login screen.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pelsaza.Adapter.HorizontalScrollViewAdapter;
import com.pelsaza.Entity.Addr;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.View.CircleImageView;
import com.pelsaza.View.MyHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 成为造型师：手机号、密码、姓名、服务商圈、头像和证书照片，以 user/register type 2 提交，账号待审核
 */
public class HairstylistRegisterActivity extends Activity implements View.OnClickListener {
	private EditText mobile, password, confirm_password, name;
	private TextView area;
	private CircleImageView avatar;
	private MyHorizontalScrollView photos;
	private List<String> photoPaths = new ArrayList<>();
	/**
	 * Avatar file to upload; submit refuses to send while it is null.
	 */
	private File avatarFile;
	private Uri mOutPutFileUri;
	/**
	 * Ids from the three lookup steps, while placeName accumulates the readable names. region_id
	 * is set only at the last step, so a non-null region_id means all three steps were completed.
	 */
	private String city_id, area_id, region_id, placeName;
	/**
	 * Progress dialog of the running submit, dismissed by either result callback.
	 */
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_hairstylist_register);
		((TextView) findViewById(R.id.title)).setText("成为造型师");
		avatar = (CircleImageView) findViewById(R.id.view);
		mobile = (EditText) findViewById(R.id.mobile);
		password = (EditText) findViewById(R.id.password);
		confirm_password = (EditText) findViewById(R.id.confirm_password);
		name = (EditText) findViewById(R.id.hairstylist_name);
		area = (TextView) findViewById(R.id.hairstylist_area);
		photos = (MyHorizontalScrollView) findViewById(R.id.view3);
		avatar.setOnClickListener(this);
		area.setOnClickListener(this);
		findViewById(R.id.textView27).setOnClickListener(this);
		photos.setAdapter(new HorizontalScrollViewAdapter(this, photoPaths));
		photos.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				// Only the "add" item opens the picker; certificates use codes 102 and 103.
				if (photos.getAdapter().getItem(pos).toString().equals("add")) {
					choosePicture(102);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.view:
				choosePicture(100);
				break;
			case R.id.hairstylist_area:
				// Starts the city, area, region chain with no parent id.
				requestPlaces("index/getCitys", null);
				break;
			case R.id.textView27:
				submit();
				break;
		}
	}

	/**
	 * 相册（请求码 request）或拍照（request + 1），头像 100/101，证书 102/103
	 */
	private void choosePicture(final int request) {
		new AlertDialog.Builder(this).setItems(new String[]{"相册", "拍照"}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface d, int which) {
				if (which == 0) {
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, request);
				} else {
					// The camera needs an existing directory to write into, so it is created on
					// demand.
					File path = new File(Constants.IMAGEPATH);
					if (!path.exists()) {
						path.mkdirs();
					}
					// Each shot gets a timestamped file; mOutPutFileUri is overwritten, so only
					// the latest camera request can be read back.
					mOutPutFileUri = Uri.fromFile(new File(path, System.currentTimeMillis() + ".png"));
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
					startActivityForResult(intent, request + 1);
				}
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Odd codes are camera shots, whose image is already at mOutPutFileUri; even codes are
		// album picks resolved from the returned URI. For example 103 is odd and at least 102, so
		// the camera file is added as a certificate; 100 is even and below 102, so the picked
		// image becomes the avatar.
		String path = requestCode % 2 == 1 ? mOutPutFileUri.getPath() : data == null ? null : getPath(this, data.getData());
		if (path == null) {
			return;
		}
		if (requestCode < 102) {
			avatarFile = new File(path);
			// The preview shows the same file that submit will upload.
			avatar.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			photoPaths.add("file://" + path);
			photos.setAdapter(new HorizontalScrollViewAdapter(this, photoPaths));
		}
	}

	// 相册返回的图片在本机的路径
	static String getPath(Activity activity, Uri uri) {
		// file: URIs already carry the path; other URIs are looked up in the media store's DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		// A null cursor or an empty result yields null, which callers treat as nothing picked.
		if (cursor == null) {
			return null;
		}
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		// The cursor is closed whether or not a row was found.
		cursor.close();
		return path;
	}

	/**
	 * 依次选择城市、区域、商圈
	 */
	private void requestPlaces(final String method, String parentId) {
		HashMap<String, String> map = new HashMap<>();
		map.put("method", method);
		// Each lookup after cities is filtered by its parent: areas by cityid, regions by areaid;
		// the city lookup takes no filter.
		if ("index/getAreas".equals(method)) {
			map.put("cityid", parentId);
		} else if ("index/getRegions".equals(method)) {
			map.put("areaid", parentId);
		}
		new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String reques, JSONObject json) throws JSONException {
				if (json.getInt("error") != 0) {
					Toast.makeText(HairstylistRegisterActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					return;
				}
				// The reply is parsed through SpaceAddr, and the dialog items keep the list's
				// order, so the tapped index maps straight back to an Addr.
				final List<Addr> list = new Gson().fromJson(json.toString(), SpaceAddr.class).getSuccess();
				String[] names = new String[list.size()];
				for (int i = 0; i < names.length; i++) {
					names[i] = list.get(i).getArea_name();
				}
				new AlertDialog.Builder(HairstylistRegisterActivity.this).setTitle("请选择服务商圈").setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						Addr addr = list.get(which);
						// Picking a city clears any earlier area and region, so a half-finished
						// new choice cannot be submitted with old ids.
						if ("index/getCitys".equals(method)) {
							city_id = addr.getArea_id();
							area_id = region_id = null;
							placeName = addr.getArea_name();
							requestPlaces("index/getAreas", city_id);
						} else if ("index/getAreas".equals(method)) {
							area_id = addr.getArea_id();
							// Names are joined with spaces: city "A", area "B" and region "C" show
							// as "A B C".
							placeName += " " + addr.getArea_name();
							requestPlaces("index/getRegions", area_id);
						} else {
							region_id = addr.getArea_id();
							// Only at this step is the chosen place written to the form.
							area.setText(placeName + " " + addr.getArea_name());
						}
					}
				}).show();
			}

			@Override
			public void RequestError(String reques, String error) {
				Toast.makeText(HairstylistRegisterActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void submit() {
		String mobile_ = mobile.getText().toString().trim();
		String name_ = name.getText().toString().trim();
		String password_ = password.getText().toString();
		// The checks run in this order and stop at the first failure, so each tap shows at most
		// one toast.
		if (!RegisterActivity.isMobile(mobile_)) {
			Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
		} else if (name_.isEmpty()) {
			Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
		} else if (password_.length() < 6) {
			Toast.makeText(this, "密码长度至少为6位", Toast.LENGTH_SHORT).show();
		} else if (!password_.equals(confirm_password.getText().toString())) {
			Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
		} else if (region_id == null) {
			Toast.makeText(this, "请选择服务商圈", Toast.LENGTH_SHORT).show();
		} else if (avatarFile == null) {
			Toast.makeText(this, "请上传头像", Toast.LENGTH_SHORT).show();
		} else {
			RequestParams params = new RequestParams(Constants.SERVICE);
			params.addBodyParameter("method", "user/register");
			params.addBodyParameter("type", "2");
			params.addBodyParameter("mobile", mobile_);
			params.addBodyParameter("password", password_);
			// The confirmation field sends the same value, since equality was checked above.
			params.addBodyParameter("confirm_password", password_);
			params.addBodyParameter("truename", name_);
			// The real name also fills the nickname.
			params.addBodyParameter("nickname", name_);
			params.addBodyParameter("service_cityid", city_id);
			params.addBodyParameter("service_areaid", area_id);
			params.addBodyParameter("service_regionid", region_id);
			params.addBodyParameter("avator", avatarFile);
			// Certificates are optional; with none picked, no photo fields are sent.
			for (int i = 0; i < photoPaths.size(); i++) {
				params.addBodyParameter("photo[" + i + "]", new File(photoPaths.get(i).replace("file://", "")));
			}
			// The dialog ignores outside taps until a callback dismisses it.
			dialog = new ProgressDialog(this);
			dialog.setMessage("正在提交请稍候");
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			x.http().post(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject result) {
					dialog.dismiss();
					try {
						// error is compared as a string here, and success carries an object whose
						// info text is shown.
						if (result.getString("error").equals("0")) {
							Toast.makeText(HairstylistRegisterActivity.this, result.getJSONObject("success").getString("info"), Toast.LENGTH_SHORT).show();
							// The new account is not logged in, so the user is sent to login and
							// this form is closed.
							startActivity(new Intent(HairstylistRegisterActivity.this, LoginActivity.class));
							finish();
						} else {
							Toast.makeText(HairstylistRegisterActivity.this, result.getString("error_desc"), Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					dialog.dismiss();
					Toast.makeText(HairstylistRegisterActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCancelled(CancelledException cex) {
				}

				@Override
				public void onFinished() {
				}
			});
		}
	}

	public void Backclick(View v) {
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机打开时本页可能被系统重建，拍照文件的地址要随之保留
		outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
	}
}
