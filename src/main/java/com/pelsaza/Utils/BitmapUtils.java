/*
 * Decodes image files down by a power-of-two sample size so the longer side fits a limit. It also
 * saves bitmaps as JPEG at quality 80 under Constants.IMAGEPATH and returns the path.
 */
package com.pelsaza.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
	/**
	 * 读图片，长边缩到 800 像素以内
	 */
	public static Bitmap decodeFile(File file) {
		return decode(file.getAbsolutePath(), 800);
	}

	/**
	 * 读大图片，长边缩到 1280 像素以内
	 */
	public static Bitmap getCompressImage(String path) {
		return decode(path, 1280);
	}

	/**
	 * 以 JPEG 存到 Constants.IMAGEPATH 下，返回文件路径
	 */
	public static String saveImg(Bitmap bitmap, String name) throws Exception {
		File dir = new File(Constants.IMAGEPATH);
		// Creates any missing folders and does nothing if they already exist.
		dir.mkdirs();
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		return file.getAbsolutePath();
	}

	private static Bitmap decode(String path, int maxSide) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Example: for 3000x2000 with a limit of 800, the loop tries 3000, then 1500, then 750, so
		// the sample is 4 and the result is about 750x500. An unreadable file leaves the sizes at
		// -1, so the sample stays 1 and the second decode returns null.
		while (Math.max(options.outWidth, options.outHeight) / sample > maxSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
