/*
 * Scans an order QR code by photographing it: the camera app writes the photo to a file under
 * Constants.IMAGEPATH, ZXing decodes that file, and the text goes back to the caller as extra
 * "result" with RESULT_OK. mOutPutFileUri is the only state shared between launching the camera
 * and reading its result, so it is saved and restored across recreation. A failed decode keeps
 * this screen open with a toast, and the camera button starts another attempt.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;

import java.io.File;

/**
 * 扫一扫：拍一张订单二维码的照片，读出其中的文字，以 extra "result" 返回 RESULT_OK
 */
public class CaptureActivity extends Activity implements View.OnClickListener {
	/**
	 * File URI the current camera request writes to; onActivityResult reads it back, and it is
	 * kept in the instance state.
	 */
	private Uri mOutPutFileUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_capture);
		((TextView) findViewById(R.id.title)).setText("扫一扫");
		findViewById(R.id.capture_camera).setOnClickListener(this);
		// Only a fresh start opens the camera; on recreation, for example while the camera app was
		// in front, launching again would start a second capture request.
		if (savedInstanceState == null) {
			takePicture();
		}
	}

	@Override
	public void onClick(View v) {
		takePicture();
	}

	// 拍照，照片写到 IMAGEPATH 下
	private void takePicture() {
		File path = new File(Constants.IMAGEPATH);
		if (!path.exists()) {
			path.mkdirs();
		}
		// A timestamped name gives each attempt its own file, so a new shot never reads an older
		// photo.
		mOutPutFileUri = Uri.fromFile(new File(path, "qr_" + System.currentTimeMillis() + ".png"));
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
		startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or a foreign request code leaves the screen open without a result.
		if (requestCode != 100 || resultCode != RESULT_OK) {
			return;
		}
		String text = decode(mOutPutFileUri.getPath());
		if (text == null) {
			Toast.makeText(this, "未识别到二维码，请重新扫描", Toast.LENGTH_SHORT).show();
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("result", text));
		finish();
	}

	// 读出图片里的二维码文字，没有则返回 null；照片缩到长边约 1024 像素再读
	private static String decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Subsample so the longer side lands near 1024 pixels: a 4032x3024 photo gives 4032 / 1024
		// = 3, while anything up to 2047 pixels stays at 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// decodeFile yields null when the file is missing or unreadable, and that is reported as
		// no code found.
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// Any ZXing failure, such as no code found or a checksum or format error, becomes null.
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Finishing without setResult leaves the caller with RESULT_CANCELED.
	 */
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
