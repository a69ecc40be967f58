/*
 * Lists news as a paged pull-to-refresh list, with a swipeable strip of headline news in a header
 * above it. typeId comes from the launching intent: 0 selects all news, and any other value
 * selects one column. It picks both the headline URL and the list URL. A refresh resets page to 1
 * and starts HeadTask and NewsTask together. Load-more increments page first, and NewsTask undoes
 * that when the page brings nothing. Both task paths end by calling stopLoad, so the list's
 * spinners stop however the request turns out.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.NetWorkUtil;
import com.example.beiqingnews.adapters.NewsAdapter;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.adapters.ViewPagerAdapter;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.ToastUtils;
import com.example.beiqingnews.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 新闻列表：头条在列表顶部的viewpager中，下面是分页的新闻。
 * 专栏id为0时显示全部新闻，否则只显示该专栏的新闻。
 */
public class MainActivity extends Activity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    private XListView mListView;
    private NewsAdapter newsAdapter;
    private ViewPagerAdapter headAdapter;
    private int typeId;// 专栏id，0为全部
    /**
     * The list page last requested. listUrl reads it, so it must be set before listUrl is called.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        MyApplication.getInstance().addActivity(this);
        // With no extra, the default 0 means the screen shows all news.
        typeId = getIntent().getIntExtra(Consts.PASS_SPECAIL_ID, 0);

        // 左边打开专栏，右边打开收藏
        findViewById(R.id.left_menu).setOnClickListener(this);
        findViewById(R.id.right_icon).setOnClickListener(this);
        if (typeId != 0) {
            ((TextView) findViewById(R.id.tv_news_title)).setText("专栏新闻");
        }

        mListView = (XListView) findViewById(R.id.news_listview);
        // Inflated with attachToRoot false, so the header is added only once, through
        // addHeaderView.
        View header = getLayoutInflater().inflate(R.layout.layout_news_header, mListView, false);
        ViewPager headerPager = (ViewPager) header.findViewById(R.id.headerPager);
        headAdapter = new ViewPagerAdapter(this, new ArrayList<News>());
        headerPager.setAdapter(headAdapter);
        mListView.addHeaderView(header);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
        newsAdapter = new NewsAdapter(this, new ArrayList<News>());
        mListView.setAdapter(newsAdapter);

        if (NetWorkUtil.detect(this)) {
            refresh();
        } else {
            ToastUtils.toast(this, "网络未连接");
        }
    }

    private String listUrl() {
        return typeId == 0 ? PathUrl.getAllListNews(page) : PathUrl.getTypeListNews(typeId, page);
    }

    private void refresh() {
        page = 1;
        // Both requests run independently, and either one may finish first.
        new HeadTask().execute(typeId == 0 ? PathUrl.ALL_UP_NEWS : PathUrl.getOneTypeUpNewsUrl(typeId));
        new NewsTask().execute(listUrl());
    }

    @Override
    public void onRefresh() {
        if (NetWorkUtil.detect(this)) {
            refresh();
        } else {
            ToastUtils.toast(this, "网络未连接");
            stopLoad();
        }
    }

    @Override
    public void onLoadMore() {
        if (NetWorkUtil.detect(this)) {
            // Incremented before the request so that listUrl asks for the next page; NewsTask
            // decrements it if that page brings no items.
            page++;
            new NewsTask().execute(listUrl(), "loadMore");
        } else {
            ToastUtils.toast(this, "网络不可用");
            stopLoad();
        }
    }

    private void stopLoad() {
        // Called both on failure and from NewsTask, so neither the header spinner nor the footer
        // spinner stays running.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows from the header pager or the list footer do not return a News object, so they are
        // ignored.
        Object item = parent.getItemAtPosition(position);
        // 头部和底部不是新闻
        if (item instanceof News) {
            Intent intent = new Intent(this, NewsContentActivity.class);
            intent.putExtra(Consts.PASS_NEWS, (News) item);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_menu:
                startActivity(new Intent(this, SpecialActivity.class));
                break;
            case R.id.right_icon:
                startActivity(new Intent(this, CollectsActivity.class));
                break;
        }
    }

    /** 从启动页进入时返回键退出应用，从专栏进入时只关闭本页 */
    @Override
    public void onBackPressed() {
        // Back from the all-news list closes every recorded activity; back from a column list just
        // returns to the previous screen.
        if (typeId == 0) {
            MyApplication.getInstance().exit();
        } else {
            finish();
        }
    }

    /** 头条新闻 */
    private class HeadTask extends AsyncTask<String, Void, ArrayList<News>> {

        @Override
        protected ArrayList<News> doInBackground(String... params) {
            return JsonUtils.getNewsList(HttpUtil.getNetString(params[0]));
        }

        @Override
        protected void onPostExecute(ArrayList<News> result) {
            super.onPostExecute(result);
            headAdapter.setData(result);
        }
    }

    private class NewsTask extends AsyncTask<String, Void, String> {

        /**
         * Stays empty unless the response body is non-empty.
         */
        ArrayList<News> ns = new ArrayList<>();
        /**
         * Empty means a refresh that replaces the list; a second execute argument marks a
         * load-more that appends.
         */
        String isLoadMore = "";

        @Override
        protected String doInBackground(String... params) {
            // The returned string is a status rather than the body. null means the request failed,
            // "" means an empty body or no items parsed, and "ok" means ns holds items.
            String json = HttpUtil.getNetString(params[0]);
            if (params.length > 1) {
                isLoadMore = params[1];
            }
            if (!TextUtils.isEmpty(json)) {
                ns = JsonUtils.getNewsList(json);
                json = ns.isEmpty() ? "" : "ok";
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            stopLoad();
            // Only a load-more with no items rolls back. For example, if page 3 fails, page
            // returns to 2, and the next load-more asks for 3 again.
            if (!"ok".equals(result) && !TextUtils.isEmpty(isLoadMore)) {
                page--;// 这一页没有取到，下次仍请求它
            }
            if (result == null) {
                ToastUtils.toast(MainActivity.this, "加载数据失败");
            } else if (result.isEmpty()) {
                ToastUtils.toast(MainActivity.this, "没有更多数据了");
            } else if (TextUtils.isEmpty(isLoadMore)) {
                // A refresh replaces the list and stamps the refresh time; only a successful
                // refresh updates the time.
                newsAdapter.setData(ns);
                mListView.setRefreshTime(new SimpleDateFormat("MM月dd日 HH:mm:ss",
                        Locale.getDefault()).format(new Date()));
            } else {
                newsAdapter.addItems(ns);
            }
        }
    }
}
