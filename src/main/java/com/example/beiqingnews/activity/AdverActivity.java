/*
 * Shows a splash advertisement from image bytes passed by the launching screen, then after two
 * seconds opens MainActivity with id 0 and finishes itself. The Handler created in onCreate holds
 * that pending move, and onDestroy clears it.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.utils.BitmapHelp;

public class AdverActivity extends Activity {

	ImageView adView;
	Handler mHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_adver);
		adView = (ImageView) findViewById(R.id.adver_img);
		if(getIntent().hasExtra(Consts.PASS_BITMAP)){
			byte[] data=getIntent().getByteArrayExtra(Consts.PASS_BITMAP);
			if(data!=null){
				// Decoding is sampled toward 480 by 800 so a large ad is shrunk rather than loaded
				// at full size; with no extra or null bytes the view is left as the layout sets
				// it.
				Bitmap bm=BitmapHelp.decodeSampledBitmapFromByteArray(data, 480, 800);
				adView.setImageBitmap(bm);
			}
		}
		mHandler = new Handler();
		openMain();
	}
	
	private void openMain(){
		   mHandler.postDelayed(new Runnable() {
			   
			   @Override
			   public void run() {
				    Intent intent = new Intent(AdverActivity.this, MainActivity.class);
				    intent.putExtra("id", 0);
				    startActivity(intent);
				    // finish takes the ad off the back stack, so back from MainActivity does not
				    // return here.
				    finish();
			   }
		   }, 2000);

	}

	// Leaving the ad early (back) cancels the pending move to MainActivity.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.removeCallbacksAndMessages(null);
	}


}
