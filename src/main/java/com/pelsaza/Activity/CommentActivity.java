package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Adapter.HorizontalScrollViewAdapter;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.MyHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评价：星级、内容和相册里选的图片
 */
public class CommentActivity extends Activity {
	private RatingBar ratingBar;
	private EditText content;
	private String order_id;
	private MyHorizontalScrollView photos;
	/**
	 * Picked photos in the order they were picked; duplicates are kept, so picking the same image
	 * twice uploads it twice.
	 */
	private List<String> photoPaths = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		((TextView) findViewById(R.id.title)).setText("评价");
		order_id = getIntent().getStringExtra("order_id");
		ratingBar = (RatingBar) findViewById(R.id.comment_star);
		content = (EditText) findViewById(R.id.comment_content);
		photos = (MyHorizontalScrollView) findViewById(R.id.comment_photos);
		photos.setAdapter(new HorizontalScrollViewAdapter(this, photoPaths));
		photos.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
			@Override
			public void onClick(View view, int pos) {
				// Only the strip item whose value reads "add" opens the album; tapping an existing
				// photo does nothing.
				if (photos.getAdapter().getItem(pos).toString().equals("add")) {
					Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
					openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(openAlbumIntent, 100);
				}
			}
		});
		findViewById(R.id.comment_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestPost();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// getPath turns the picked URI into a file path; it yields null when the media store has
		// no row, and then nothing is added.
		String path = requestCode == 100 && resultCode == RESULT_OK && data != null
				? HairstylistRegisterActivity.getPath(this, data.getData()) : null;
		if (path != null) {
			photoPaths.add("file://" + path);
			// A new adapter is set over the same list so the strip redraws with the added photo.
			photos.setAdapter(new HorizontalScrollViewAdapter(this, photoPaths));
		}
	}

	//提交评价，图片作为文件一并上传
	private void requestPost() {
		RequestParams params = new RequestParams(Constants.SERVICE);
		params.addBodyParameter("method", "order/addEval");
		params.addBodyParameter("key", MyApplication.getInstance().shared.getString("key", ""));
		params.addBodyParameter("order_id", order_id);
		// The rating is truncated to a whole star: 3.5 is sent as "3".
		params.addBodyParameter("star", (int) ratingBar.getRating() + "");
		params.addBodyParameter("content", content.getText().toString());
		for (int i = 0; i < photoPaths.size(); i++) {
			// Fields are numbered image[0], image[1] and so on in list order; with no photos none
			// are sent.
			params.addBodyParameter("image[" + i + "]", new File(photoPaths.get(i).replace("file://", "")));
		}
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject json) {
				try {
					// The server signals success with error 0; anything else shows error_desc and
					// keeps the form for another try.
					if (json.getInt("error") == 0) {
						Toast.makeText(CommentActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
						//订单列表刷新
						sendBroadcast(new Intent("com.pelsaza.UserIndentAdapter"));
						finish();
					} else {
						Toast.makeText(CommentActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or HTTP failures only show a toast; the form stays filled so the user
				// can resubmit.
				Toast.makeText(CommentActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	public void Backclick(View v) {
		finish();
	}
}
