/*
 * Shows the advertisement for one news item over that item's screen. No layout is set until
 * AdverTask has fetched the ad. If the fetch yields no ad, the activity finishes and nothing is
 * drawn. Tapping the image reports the click through CountTask, opens the ad's link when there is
 * one, and closes the screen.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.Adver;
import com.example.beiqingnews.utils.BitmapHelp;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;

/**
 * 新闻的广告，显示在新闻上面；这条新闻没有广告时立即关闭。
 */
public class NewsAdverActivity extends Activity implements View.OnClickListener {

	/**
	 * Set only in AdverTask.onPostExecute, before any click listener is attached, so onClick
	 * always finds it set.
	 */
	private Adver adver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A missing extra requests the ad for news id 0.
		int newsId = getIntent().getIntExtra(Consts.PASS_NEWSID, 0);
		new AdverTask().execute(PathUrl.getNewsAdvUrl(newsId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_advImg:
			// The click count is sent in the background and not awaited; finish runs right away,
			// without waiting for it.
			new CountTask().execute(PathUrl.getAdvCountUrl(adver.id));
			if (!TextUtils.isEmpty(adver.url)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adver.url)));
			}
			finish();
			break;
		case R.id.nadv_close:
			finish();
			break;
		}
	}

	private class AdverTask extends AsyncTask<String, Void, Adver> {

		@Override
		protected Adver doInBackground(String... params) {
			return JsonUtils.getLoadingAdver(HttpUtil.getNetString(params[0]));
		}

		@Override
		protected void onPostExecute(Adver result) {
			super.onPostExecute(result);
			// A null ad closes the screen at once, so the news underneath shows without any ad.
			if (result == null) {
				finish();
				return;
			}
			adver = result;
			setContentView(R.layout.activity_news_adver);
			ImageView img = (ImageView) findViewById(R.id.news_advImg);
			// The ad's img field is a path relative to PathUrl.PATH.
			BitmapHelp.getBitmapUtils(NewsAdverActivity.this).display(img, PathUrl.PATH + adver.img);
			img.setOnClickListener(NewsAdverActivity.this);
			findViewById(R.id.nadv_close).setOnClickListener(NewsAdverActivity.this);
		}
	}

	/** 记录一次点击 */
	private static class CountTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			// The response is discarded; the task exists only to make the request.
			return HttpUtil.getNetString(params[0]);
		}
	}
}
