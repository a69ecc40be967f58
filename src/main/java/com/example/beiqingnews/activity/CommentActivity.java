/*
 * Shows the comments on one news item page by page, loads further pages from a list footer, and
 * posts new comments. The news and user ids come from intent extras, 0 when absent. LoadCmTask
 * fetches a page. With no second parameter it replaces the list; with "loadMore" it appends and
 * rolls page back on failure. PublishTask sends a comment, reads the reply as a comment list, and
 * counts success only when that list is longer than the one shown. isloading and the footer's two
 * views track whether a page request is in flight.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.CommentAdapter;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.NetWorkUtil;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.Comment;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.ToastUtils;
import com.example.beiqingnews.view.CommentListView;

import java.util.ArrayList;

public class CommentActivity extends Activity implements AdapterView.OnItemClickListener,
		CommentListView.IXListViewListener, View.OnClickListener {

	private ListView mListView;
	private CommentListView cm_ListView;
	private EditText cm_et;
	private Button cm_publish;
	private int newsId;
	private int userId;
	/**
	 * Footer row under the list; tapping it, when no request is running, asks for the next page.
	 */
	private View footerView;
	private TextView lm_getMore;
	private LinearLayout lm_loading;
	private TextView cm_empty;
	/**
	 * Incremented before each further request, and lowered again when that page fails or is
	 * empty, so the next request asks for the same page.
	 */
	private int page = 1;
	/**
	 * Set by startLoading and cleared by stopLoading, so footer taps are ignored while a page
	 * request runs.
	 */
	private boolean isloading = false;
	private ArrayList<Comment> comments = new ArrayList<Comment>();
	private CommentAdapter cmAdapter;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		MyApplication.getInstance().addActivity(this);
		if (getIntent().hasExtra(Consts.PASS_NEWSID)) {
			newsId = getIntent().getIntExtra(Consts.PASS_NEWSID, 0);
		}
		if (getIntent().hasExtra("userId")) {
			userId = getIntent().getIntExtra("userId", 0);
		}
		mListView = (ListView) findViewById(R.id.cm_listView);
		cm_et = (EditText) findViewById(R.id.cm_et);
		cm_publish = (Button) findViewById(R.id.cm_publish);
		cm_empty = (TextView) findViewById(R.id.cm_empty);
		footerView = getLayoutInflater().inflate(R.layout.layout_loadmore,
				mListView, false);
		lm_getMore = (TextView) footerView.findViewById(R.id.lm_getmore);
		lm_loading = (LinearLayout) footerView.findViewById(R.id.lm_loading);
		footerView.setOnClickListener(this);
		mListView.addFooterView(footerView);
		cm_publish.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		cmAdapter = new CommentAdapter(this, comments);
		mListView.setAdapter(cmAdapter);
		mListView.setEmptyView(cm_empty);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		loadComments();
	}

	private void stopLoading() {
		isloading = false;
		lm_getMore.setVisibility(View.VISIBLE);
		lm_loading.setVisibility(View.GONE);
	}

	private void startLoading() {
		isloading = true;
		lm_getMore.setVisibility(View.GONE);
		lm_loading.setVisibility(View.VISIBLE);
	}

	private void stopLoad() {
		cm_ListView.stopLoadMore();
	}

	@Override
	public void onLoadMore() {
		if (NetWorkUtil.detect(this)) {
			page++;
			new LoadCmTask().execute(PathUrl.getComment(newsId, page),
					"loadMore");
		} else {
			ToastUtils.toast(this, "网络未连接");
		}
		stopLoad();
	}

	/**
	 * page is advanced before the request. When offline no task runs, so the footer has to be
	 * reset here, and page stays advanced.
	 */
	private void onLoad() {
		if (NetWorkUtil.detect(this)) {
			page++;
			new LoadCmTask().execute(PathUrl.getComment(newsId, page),
					"loadMore");
		} else {
			ToastUtils.toast(this, "网络未连接");
			stopLoading();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_publish:
			publish();
			break;
		case R.id.foot_lm:
			// Guarding on isloading keeps a second tap from advancing page again before the first
			// page has arrived.
			if (!isloading) {
				startLoading();
				onLoad();
			}
			break;
		}

	}

	private void publish() {
		String content = cm_et.getText().toString().trim();
		// Empty or whitespace-only input only hides the keyboard and prompts; nothing is sent.
		if (TextUtils.isEmpty(content)) {
			imm.hideSoftInputFromWindow(cm_et.getWindowToken(), 0);
			ToastUtils.toast(this, "请输入发布信息");
		} else {
			new PublishTask().execute(PathUrl.getAddComment(content, userId,
					newsId));
		}

	}

	private void loadComments() {
		// The first load passes no second parameter, so LoadCmTask replaces the list and never
		// lowers page.
		new LoadCmTask().execute(PathUrl.getComment(newsId, page));
	}

	private class PublishTask extends AsyncTask<String, Void, Boolean> {
		ArrayList<Comment> cms = new ArrayList<Comment>();

		@Override
		protected Boolean doInBackground(String... params) {
			String json = HttpUtil.getNetString(params[0]);
			cms = JsonUtils.getComments(json);
			// Success needs more comments than are shown: with 10 shown, 11 returned succeeds,
			// while 10 returned fails.
			if (cms.isEmpty()) {
				return false;
			} else if (cms.size() <= comments.size()) {
				return false;
			} else {
				return true;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			imm.hideSoftInputFromWindow(cm_et.getWindowToken(), 0);
			if (result) {
				ToastUtils.toast(CommentActivity.this, "评论成功");
				cm_et.setText("");
				// Both the field and the adapter take the returned list, so the next size check
				// compares against it.
				comments = cms;
				cmAdapter.setData(cms);
			} else {
				ToastUtils.toast(CommentActivity.this, "评论失败");
			}
		}

	}

	private class LoadCmTask extends AsyncTask<String, Void, String> {

		ArrayList<Comment> cms = new ArrayList<Comment>();
		/**
		 * Empty for the first load and "loadMore" for further pages; it selects between replace
		 * and append, and whether page is rolled back.
		 */
		String lm = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			startLoading();
		}

		@Override
		protected String doInBackground(String... params) {
			String json = HttpUtil.getNetString(params[0]);
			if (params.length > 1) {
				lm = params[1];
			}
			// Returns null when the request yields null, "" for an empty body or no parsed
			// comments, and "ok" otherwise.
			if (!TextUtils.isEmpty(json)) {
				cms = JsonUtils.getComments(json);
				if (cms.isEmpty()) {
					return "";
				} else {
					return "ok";
				}
			}
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			stopLoading();
			// A failed or empty further page undoes the earlier page++: at page 3 with no results,
			// page goes back to 2, so the next tap asks for 3 again.
			if (!"ok".equals(result) && !lm.isEmpty()) {
				page--;
			}
			if (result == null) {
				ToastUtils.toast(CommentActivity.this, "获取评论失败");
			} else if (result.isEmpty()) {
				// An empty first page shows no toast; the list's empty view cm_empty covers that
				// case.
				if (!lm.isEmpty()) {
					ToastUtils.toast(CommentActivity.this, "没有更多评论了");
				}
			} else if (result.equals("ok")) {
				if (lm.isEmpty()) {
					// The field and the adapter share one list, which later pages are appended to.
					comments = cms;
					cmAdapter.setData(cms);
				} else {
					cmAdapter.addItems(cms);
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Comment cm = (Comment) parent.getItemAtPosition(position);
		Intent i = new Intent(CommentActivity.this, ReplyActivity.class);
		// The tapped Comment goes to ReplyActivity, which opens with a slide-up transition.
		i.putExtra(Consts.PASS_COMMENT, cm);
		startActivity(i);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

}
