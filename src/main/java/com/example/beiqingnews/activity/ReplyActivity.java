/*
 * Sends a reply of at most 140 characters to the comment passed in the intent. The user id is read
 * from the USER_SP preferences. ReplyTask treats the server's reply as a comment list, and a
 * non-empty list means the reply was stored. The screen closes only on success.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.TextLimitWatcher;
import com.example.beiqingnews.utils.ToastUtils;

/**
 * 回复一条评论
 */
public class ReplyActivity extends Activity implements View.OnClickListener {

	private static final int MAX_NUM = 140;
	private EditText et_reply;
	private Comment comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reply);
		MyApplication.getInstance().addActivity(this);
		// Must be present in the intent; onClick reads its news id.
		comment = getIntent().getParcelableExtra(Consts.PASS_COMMENT);
		et_reply = (EditText) findViewById(R.id.et_reply);
		et_reply.addTextChangedListener(new TextLimitWatcher(
				(TextView) findViewById(R.id.tv_reply_hasnum), MAX_NUM));
		findViewById(R.id.btn_reply_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String content = et_reply.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.toast(this, "请输入回复内容");
		} else {
			// Without a saved login the id defaults to 0, and the reply is still sent as user 0.
			int userId = getSharedPreferences(Consts.USER_SP, MODE_PRIVATE).getInt("id", 0);
			// The reply is posted against the news id of the comment, not the comment's own id.
			new ReplyTask().execute(PathUrl.getReply(content, userId, comment.getNewsId()));
		}
	}

	/** 后台返回新闻的全部评论，非空即回复成功 */
	private class ReplyTask extends AsyncTask<String, Void, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// Success means at least one comment was parsed from the response.
			return !JsonUtils.getComments(HttpUtil.getNetString(params[0])).isEmpty();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				ToastUtils.toast(ReplyActivity.this, "回复成功");
				// Closes only on success, so after a failure the typed text stays in the field for
				// another try.
				finish();
			} else {
				ToastUtils.toast(ReplyActivity.this, "回复失败");
			}
		}
	}
}
