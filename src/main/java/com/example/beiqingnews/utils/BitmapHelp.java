/*
 * Supplies one shared BitmapUtils image loader, and decodes byte arrays at a power-of-two reduced
 * size.
 */
package com.example.beiqingnews.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lidroid.xutils.BitmapUtils;

/**
 * 图片加载
 */
public class BitmapHelp {

	private static BitmapUtils bitmapUtils;

	/** 整个应用共用一个BitmapUtils */
	public static BitmapUtils getBitmapUtils(Context context) {
		if (bitmapUtils == null) {
			// Built from the application context, so the shared loader does not keep an activity
			// alive.
			bitmapUtils = new BitmapUtils(context.getApplicationContext());
		}
		return bitmapUtils;
	}

	/** 按不超过 reqWidth x reqHeight 的采样率解码 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int inSampleSize = 1;
		// The factor doubles while the halved size still meets both limits. For a 1600x1200 image
		// and 400x300 requested, 2 passes, 4 passes (400x300), and 8 fails (200 < 400), so the
		// factor is 4.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth
				&& options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
