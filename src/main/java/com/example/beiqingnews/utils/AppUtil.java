/*
 * Checks external storage and gives its path, and shows a simple tip dialog.
 */
package com.example.beiqingnews.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储卡与提示框
 */
public class AppUtil {

	/** 存储卡是否可用 */
	public static boolean isAvailable() {
		// True only in the MEDIA_MOUNTED state; a read-only mount counts as unavailable.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存储卡路径，以分隔符结尾 */
	public static String getSdCardPath() {
		// The trailing separator lets callers append a file name directly.
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static void showTipsAlert(Context context, String msg) {
		// A null listener means the OK button just closes the dialog.
		new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
