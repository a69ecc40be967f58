/*
 * Lists the current user's collected news items from the server, and lets the user open one or
 * clear them all. onCreate reads the user id from the Consts.USER_SP preferences (0 when absent),
 * binds the adapter to labelList and starts GetTask. GetTask parses the response into labelList on
 * the background thread and hands it to the adapter on the UI thread. The popup menu's
 * btn_take_photo button starts ClearTask, which on a "delAll" reply empties both the list and the
 * adapter. Both tasks share the one dialog field for their progress spinner.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.CollectAdapter;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.ToastUtils;
import com.example.beiqingnews.view.SelectPicPopupWindow;

import java.util.ArrayList;

public class CollectsActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mListView;
	private TextView back;
	private TextView openMenu;
	private ArrayList<News> labelList = new ArrayList<News>();
	private SharedPreferences userPrefer;
	private int userId;
	private CollectAdapter collectAdapter;
	private SelectPicPopupWindow menuWindow;
	private ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collects);
		mListView = (ListView) findViewById(R.id.col_listView);
		back = (TextView) findViewById(R.id.col_close);
		openMenu = (TextView) findViewById(R.id.col_open_menu);
		back.setOnClickListener(this);
		openMenu.setOnClickListener(this);
		collectAdapter = new CollectAdapter(CollectsActivity.this, labelList);
		mListView.setAdapter(collectAdapter);
		mListView.setOnItemClickListener(this);
		userPrefer = getSharedPreferences(Consts.USER_SP, MODE_PRIVATE);
		userId = userPrefer.getInt("id", 0);
		asynchronous();
	}

	private void asynchronous() {
		new GetTask().execute(PathUrl.getCols(userId));
	}

	// 异步任务
	private class GetTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(CollectsActivity.this, "正在加载",
					"请稍后...");
		}

		@Override
		protected String doInBackground(String... params) {
			// Result is null when the request yields null, "" when the body is empty or parses to
			// no news, and "ok" otherwise; onPostExecute branches on these three values.
			String str = HttpUtil.getNetString(params[0]);
			if (!TextUtils.isEmpty(str)) {
				// labelList is replaced here on the background thread, but the adapter only sees
				// the new list once onPostExecute calls setData.
				labelList = JsonUtils.getNewsList(str);
				if (labelList.isEmpty()) {
					str = "";
				} else {
					str = "ok";
				}
			}
			return str;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			if (result == null) {
				ToastUtils.toast(CollectsActivity.this,
						"请求数据失败");
			} else if (result.isEmpty()) {
				ToastUtils.toast(CollectsActivity.this,
						"暂无数据");
			} else if (result.equals("ok")) {
				collectAdapter.setData(labelList);
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		News n=(News) parent.getItemAtPosition(position);
		Intent i=new Intent(CollectsActivity.this,NewsContentActivity.class);
		// Sends the tapped News object, together with PASS_FROM_COL set to true, to
		// NewsContentActivity.
		i.putExtra(Consts.PASS_FROM_COL, true);
		i.putExtra(Consts.PASS_NEWS, n);
		startActivity(i);
	}

	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.col_close:
			finish();
			break;
		case R.id.col_open_menu:
			openMenu();
			break;
		}

	}
	
	private void openMenu(){
		menuWindow = new SelectPicPopupWindow(CollectsActivity.this, itemsOnClick);
		// The popup is anchored to the col_root view at the bottom centre with no offset.
		menuWindow.showAtLocation((View) findViewById(R.id.col_root), Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	// 为弹出窗口实现监听类
		private View.OnClickListener itemsOnClick = new View.OnClickListener() {

			public void onClick(View v) {
				// Every popup button closes the popup first; only btn_take_photo then sends the
				// clear request.
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					new ClearTask().execute(PathUrl.getClearCols(userId));
					break;
				default:
					break;
				}
			}

		};
		
		private class ClearTask extends AsyncTask<String, Void, String>{
			  @Override
			protected void onPreExecute() {
				super.onPreExecute();
				dialog=ProgressDialog.show(CollectsActivity.this, "正在清空所有新闻标签", "请稍后...");
			}
			  
			@Override
			protected String doInBackground(String... params) {
				return HttpUtil.getNetString(params[0]);
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				 // Only the exact reply "delAll" counts as success, and equals on the literal also
				 // copes with null. Any other reply shows the failure toast and leaves the list
				 // unchanged.
				 if("delAll".equals(result)){
					 labelList.clear();
					 collectAdapter.setData(labelList);
					 ToastUtils.toast(CollectsActivity.this, "清空所有新闻标签");
				 }else{
					 ToastUtils.toast(CollectsActivity.this, "清空失败");
				 }
			}
			  
		}
}
