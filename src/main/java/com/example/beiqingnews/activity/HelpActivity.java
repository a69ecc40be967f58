/*
 * Help screen with a back image that finishes it and two buttons: one opens GuideActivity, the
 * other LegalNoticeActivity. onCreate registers the activity with MyApplication. initView then
 * looks up the three views and sends their clicks to the one onClick, which switches on the view
 * id.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.MyApplication;

public class HelpActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private Button legal_notice;
	private Button instruct;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_help);
		MyApplication.getInstance().addActivity(this);
		initView();
	}

	public void initView(){
		back = (ImageView) findViewById(R.id.help_back);
		legal_notice=(Button) findViewById(R.id.btn_help_falvshengming);
		instruct=(Button) findViewById(R.id.btn_help_shuoming);
		instruct.setOnClickListener(this);
		back.setOnClickListener(this);
		legal_notice.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Ids without a case are ignored. Both buttons start a new activity on top of this one, so
		// back returns here.
		switch (v.getId()) {
		case R.id.help_back:
			finish();
			break;
		case R.id.btn_help_shuoming:
			Intent guideIntent=new Intent(HelpActivity.this,GuideActivity.class);
			startActivity(guideIntent);
			break;
		case R.id.btn_help_falvshengming:
			Intent intent=new Intent(HelpActivity.this,LegalNoticeActivity.class);
			startActivity(intent);
			break;
		}
		
	}

}
