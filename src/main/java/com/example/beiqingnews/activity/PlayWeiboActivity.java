/*
 * Lets the user edit a text of at most 140 characters, prefilled from the "content" extra, and
 * hands it to the Sina Weibo app through an ACTION_SEND intent. The screen closes only when that
 * app was started or the close button was pressed.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.utils.TextLimitWatcher;
import com.example.beiqingnews.utils.ToastUtils;

/**
 * 分享到新浪微博：编辑文字（最多140字）后交给微博应用
 */
public class PlayWeiboActivity extends Activity implements View.OnClickListener {

	private static final int MAX_NUM = 140;
	private EditText etEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_play_weibo_);
		MyApplication.getInstance().addActivity(this);
		etEdit = (EditText) findViewById(R.id.etEdit);
		// The watcher is attached before setText, so the prefilled text is counted too.
		etEdit.addTextChangedListener(new TextLimitWatcher(
				(TextView) findViewById(R.id.tv_text_limit), MAX_NUM));
		etEdit.setText(getIntent().getStringExtra("content"));
		findViewById(R.id.btnClose).setOnClickListener(this);
		findViewById(R.id.btnSend).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.btnSend:
			// Trimmed first, so text made only of spaces counts as empty and nothing is sent.
			String text = etEdit.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				ToastUtils.toast(this, "请输入分享内容");
				break;
			}
			// setPackage limits the share to the Weibo app; without that app, startActivity throws
			// instead of offering other apps.
			Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.setPackage("com.sina.weibo").putExtra(Intent.EXTRA_TEXT, text);
			try {
				startActivity(intent);
				finish();
			} catch (ActivityNotFoundException e) {
				ToastUtils.toast(this, "未安装新浪微博");
			}
			break;
		}
	}
}
