/*
 * Shows the legal notice layout with one back image that finishes the activity; like the other
 * screens, it registers itself with MyApplication.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.MyApplication;

public class LegalNoticeActivity extends Activity {
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_lawshowsthat);
		MyApplication.getInstance().addActivity(this);
		// The back image is the only interactive view here.
		back=(ImageView) findViewById(R.id.law_back);
		back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
