/*
 * Launch splash screen that prepares the app folder on external storage, then either shows an ad
 * or goes straight to the main screen. With a network, GetBitmapTask fetches the ad description
 * from PathUrl.LOADING_ADV and downloads its image. It saves a decodable copy as a PNG and passes
 * the raw bytes to AdverActivity after two seconds. Offline, or when no ad bytes arrive,
 * MainActivity opens after one second. Every delayed move goes through one Handler, whose
 * callbacks onDestroy removes.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.NetWorkUtil;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.Adver;
import com.example.beiqingnews.utils.AppUtil;
import com.example.beiqingnews.utils.BitmapHelp;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LoadingActivity extends Activity {
	
	private BitmapUtils bitmapUtils;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are set before setContentView, as
		// requestWindowFeature must come before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		MyApplication.getInstance().addActivity(this);
		handler = new Handler(); //定时
		if (bitmapUtils == null) {
			bitmapUtils = BitmapHelp.getBitmapUtils(this);
		}
		
		if(AppUtil.isAvailable()){
			// Consts.APP_FILE_PATH is set only when AppUtil.isAvailable() is true; saveAderImg
			// builds its path from it and is only called under the same check.
			String appFilePath =AppUtil.getSdCardPath()+Consts.APP_FILE_NAME;
			File f = new File(appFilePath);
			if (!f.exists()) {
				f.mkdir();
			}
			Consts.APP_FILE_PATH=appFilePath;
		}
		
		if(NetWorkUtil.detect(this)){
			getAdvPic();
		}else{
			openMain();
		}
	}

	private void getAdvPic(){
		new GetBitmapTask().execute(PathUrl.LOADING_ADV);
	}
	
	//获取广告对象，获取广告图片url
	private class GetBitmapTask extends AsyncTask<String, Void, byte[]>{
		@Override
		protected byte[] doInBackground(String... params) {
			byte[] imgBytes = null;
			String jsStr = HttpUtil.getNetString(params[0]);
			System.out.println("--loading adver--"+jsStr);
			// A body that is the literal text "null" is treated like no ad at all.
			if(!TextUtils.isEmpty(jsStr)&&!jsStr.equals("null")){
				Adver adver = JsonUtils.getLoadingAdver(jsStr);
				if(adver!=null){
					System.out.println("--adver--"+adver.toString());
					// The ad's img value is relative and is prefixed with PathUrl.PATH to form the
					// download address.
					byte[] data=HttpUtil.getImgBytesFromUrl(PathUrl.PATH+adver.img);
					if (data != null) {
						Bitmap bm=BitmapFactory.decodeByteArray(data, 0, data.length);
						// 图片字节无法解码时bm为null，不保存
						if(bm!=null&&AppUtil.isAvailable()){
							saveAderImg(bm);
						}
						// The bytes are passed on even if decoding or saving failed, so
						// AdverActivity still receives them.
						imgBytes=data;
					}
				}
			}
		
			return imgBytes;
		}
		@Override
		protected void onPostExecute(byte[] result) {
			super.onPostExecute(result);
			if(result!=null){
				openAdver(result);
			}else{
				openMain();
			}
		}
		
	}

	private void openMain(){
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
				finish();
			}
		}, 1000);
	}
	
	private void openAdver(final byte[] data){
		    handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
					Intent i = new Intent(LoadingActivity.this, AdverActivity.class);
					// The whole downloaded image travels to AdverActivity as a byte array extra.
					i.putExtra(Consts.PASS_BITMAP, data);
					startActivity(i);
					finish();
			}
		}, 2000);
	}

	// 提前退出（返回键）时取消尚未执行的跳转
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}

	private static boolean saveAderImg(Bitmap bm){
		boolean isSave=false;
        File file = new File(Consts.APP_FILE_PATH+File.separator+Consts.LADV_PICNAME);
    	// ADVER_PIC_PATH is only updated when the file did not exist yet. For an existing file
    	// createNewFile just returns false, and the stream overwrites it.
    	if (!file.exists()) {
    		file.getParentFile().mkdirs();
    		Consts.ADVER_PIC_PATH=file.getAbsolutePath();
    	}
		try {
			file.createNewFile();
	        FileOutputStream fos = new FileOutputStream(file);
			// PNG is lossless, so the quality argument 100 has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			isSave=true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		// True only when the write, flush and close all completed without an IOException.
		return isSave;
	} 
	 
}
