/*
 * Shows a paged list of news columns: SpecialTask fetches them from the server when the network is
 * up, and GetLocalTask reads the FinalDb cache otherwise. Pull-to-refresh and load-more on the
 * XListView run the same SpecialTask with a "refresh" or "loadMore" tag, and the shared page
 * counter picks which page URL is requested. A successful result that is not a load-more replaces
 * list_special and starts SaveLocalTask, which rewrites the cache with up to five columns. The
 * register button also shows login state: onResume, the logout dialog and onActivityResult keep
 * its label in step with the IS_LOGIN flag.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.NetWorkUtil;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.adapters.SpecialAdapter;
import com.example.beiqingnews.entity.Special;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.ToastUtils;
import com.example.beiqingnews.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;

/**
 * 专栏界面
 */
public class SpecialActivity extends Activity implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Request code for the register screen started from registerAction.
     */
    private static final int REG_CODE = 1;
    /**
     * Default preferences holding the IS_LOGIN flag read in onResume and cleared on logout.
     */
    private SharedPreferences sp;
    /**
     * Preference file of user details, wiped entirely when the user logs out.
     */
    private SharedPreferences userPrefer;
    private FinalDb db;
    private ImageView back;
    private Button register, help;
    private XListView mListView;
    /**
     * List handed to the adapter; replaced by each fresh non-load-more result and filled from the
     * database when offline.
     */
    private ArrayList<Special> list_special = new ArrayList<>();
    private SpecialAdapter sAdapter;
    /**
     * Last requested page: refresh resets it to 1, loadMore raises it before the request, and
     * SpecialTask lowers it again if that page yields nothing, so with page 2 shown a failed load
     * of page 3 leaves it at 2.
     */
    private int page = 1;
    /**
     * Shared by every SpecialTask: each onPreExecute assigns a new dialog and each onPostExecute
     * dismisses whatever the field holds at that moment.
     */
    private ProgressDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_special);

        MyApplication.getInstance().addActivity(this);

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        userPrefer = getSharedPreferences(Consts.USER_SP, MODE_PRIVATE);
        db = FinalDb.create(this, Consts.DB_NAME);
        // 设置返回事件
        back = (ImageView) findViewById(R.id.sp_back);
        // 设置注册事件
        register = (Button) findViewById(R.id.special_register);
        // 【查看使用帮助】
        help = (Button) findViewById(R.id.special_help);
        // 通用接口
        back.setOnClickListener(this);
        register.setOnClickListener(this);
        help.setOnClickListener(this);
        // 设置ListView
        mListView = (XListView) findViewById(R.id.specialXListView);
        mListView.setOnItemClickListener(this);// 设置点击事件
        // 设置可以加载更多
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // Time of the last successful refresh written by onLoad, empty on first launch.
        String time = getSharedPreferences("Specialtime", MODE_PRIVATE).getString("sptime", "");

        // 设置上次刷新时间
        mListView.setRefreshTime(time);

        sAdapter = new SpecialAdapter(this, list_special);
        mListView.setAdapter(sAdapter);

        // 加载数据：联网时请求网络，否则加载本地数据
        asynchronous();
    }

    /**
     * 异步请求数据
     */
    public void asynchronous() {
        // 如果连网，则去后台获取数据
        if (NetWorkUtil.detect(this)) {
            // Only the URL is passed, so the task carries no tag: it neither stops the list
            // animations nor records a time, and a good result replaces the list.
            new SpecialTask().execute(PathUrl.getSpecialList(page));
        } else {
            // 如果没有连接网络的话，则去本地数据库
            new GetLocalTask().execute();
        }
    }

    // 加载完成，停止刷新，设置刷新时间
    private void onLoad() {

        // Saves the current time, formatted as month, day and hour:minute:second, under sptime in
        // the same file onCreate reads, then stops both list animations.
        SharedPreferences sp_special = getSharedPreferences(
                "Specialtime", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp_special.edit();
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat(
                "MM月dd日 HH:mm:ss", Locale.getDefault());
        String date = formatter.format(curDate);
        editor.putString("sptime", date);
        editor.commit();

        mListView.stopRefresh();
        mListView.stopLoadMore();
        // 设置上次刷新时间
        mListView.setRefreshTime(sp_special.getString("time", date));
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

    private void refresh() {
        // A refresh always restarts paging from the first page, and its result replaces the list
        // rather than appending.
        page = 1;// 恢复默认
        new SpecialTask().execute(PathUrl.getSpecialList(page), "refresh");
    }

    @Override
    public void onLoadMore() {
        if (NetWorkUtil.detect(this)) {
            loadMore();
        } else {
            ToastUtils.toast(this, "网络不可用");
            stopLoad();
        }
    }

    /** 加载更多 */
    private void loadMore() {
        // Raised before the request; SpecialTask undoes this if the page comes back empty or
        // failed.
        page++;
        new SpecialTask().execute(PathUrl.getSpecialList(page), "loadMore");
    }

    // 加载失败，停止加载
    private void stopLoad() {
        // Used when offline or when a tagged request returns null; it stops the animations without
        // updating the refresh time.
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    // 设置点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 展示主界面
        Special s = (Special) parent.getItemAtPosition(position);
        // The column id is passed under PASS_SPECAIL_ID so MainActivity opens that column's news.
        int sid = s.getSid();// 获取专栏的id
        // 点击条转不同的listView界面
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra(Consts.PASS_SPECAIL_ID, sid);
        startActivity(i);
    }

    /**
     * sp登录事件
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Read again on every resume because login and logout can happen in other screens; "登出"
        // means logged in, "注册" means logged out.
        boolean isLogin = sp.getBoolean(Consts.IS_LOGIN, false);
        if (isLogin) {
            register.setText("登出");
        } else {
            register.setText("注册");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_back:
                this.finish();
                break;

            case R.id.special_register:
                registerAction();
                break;

            /** 查看软件使用帮助 */
            case R.id.special_help:
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 注册事件
     */
    private void registerAction() {
        // 先判断是否在登陆状态
        if (register.getText().toString().equals("注册")) {
            // The button label is the only state checked here, which is why onResume, the dialog
            // and onActivityResult must keep it current.
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivityForResult(intent, REG_CODE);
        } else {
            // 如果已经登录，显示登出
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("确认退出用户");
            builder.setTitle("提示");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // User details are cleared with apply, while the login flag uses commit and is
                    // written before the label changes.
                    userPrefer.edit().clear().apply();// 清除用户信息
                    sp.edit().putBoolean(Consts.IS_LOGIN, false).commit();
                    dialog.dismiss();
                    register.setText("注册");
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            AlertDialog alertDialog = builder.create();
            // Not cancelable, so the dialog closes only through its confirm or cancel button.
            alertDialog.setCancelable(false);

            alertDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result returns early; otherwise the label switches to logout only when data
        // is present and the code is RegisterActivity.RESULT_LOGIN.
        if (resultCode == RESULT_CANCELED)// 点返回键，退出页面
            return;
        if (data != null) {
            if (resultCode == RegisterActivity.RESULT_LOGIN) {
                register.setText("登出");
            }
        }
    }

    /**
     * 从本地获取专栏数据
     */
    private class GetLocalTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread; a null or empty table returns false and leaves the list
            // untouched.
            List<Special> specials = db.findAll(Special.class);
            Boolean b = false;
            if (specials != null && !specials.isEmpty()) {
                list_special.addAll(specials);
                b = true;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // The adapter receives the same list object that was filled in the background.
                sAdapter.setData(list_special);
            }
        }
    }

    private class SpecialTask extends AsyncTask<String, Void, String> {

        /**
         * Parsed columns of this request, kept for onPostExecute.
         */
        ArrayList<Special> sps = new ArrayList<>();
        /**
         * Optional second execute argument; stays empty for the initial load.
         */
        String isLoadMore = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 显示加载动画
            dialog = ProgressDialog.show(SpecialActivity.this, "正在加载数据",
                    "请稍后...");
        }

        @Override
        protected String doInBackground(String... params) {
            String json = HttpUtil.getNetString(params[0]);
            if (params.length > 1) {
                isLoadMore = params[1];
            }
            // Turns the response into one of three outcomes: null when HttpUtil returns null, ""
            // when the body is empty or parses to no columns, and "ok" when columns were parsed.
            if (!TextUtils.isEmpty(json)) {
                sps = JsonUtils.getSpecials(json);
                if (sps.isEmpty()) {
                    json = "";
                } else {
                    json = "ok";
                }
            }
            return json;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // 下拉刷新或加载更多的请求结束后才停止加载；成功时记录刷新时间
            if (!TextUtils.isEmpty(isLoadMore)) {
                // Only tagged requests touch the list header: null stops it without a time stamp,
                // while "" or "ok" goes through onLoad.
                if (result == null) {
                    stopLoad();
                } else {
                    onLoad();
                }
            }
            // Any load-more that did not yield columns, whether null or empty, rolls the page
            // counter back.
            if ("loadMore".equals(isLoadMore) && !"ok".equals(result)) {
                page--;// 这一页没有取到，下次仍请求它
            }
            if (result == null) {
                ToastUtils.toast(SpecialActivity.this, "加载数据失败");
            } else if (result.isEmpty()) {
                ToastUtils.toast(SpecialActivity.this, "没有更多数据了");
            } else if (result.equals("ok")) {
                // 设置数据
                if (!"loadMore".equals(isLoadMore)) {
                    // The initial load and refreshes replace the list and re-cache it; load-more
                    // only appends the new columns through the adapter.
                    list_special = sps;
                    sAdapter.setData(list_special);
                    // 将list的专栏保存到数据库
                    new SaveLocalTask().execute();
                } else {
                    sAdapter.addItems(sps);
                }
            }
        }
    }

    private class SaveLocalTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // The cache is cleared first, then up to five columns from the head of list_special
            // are saved: 12 columns give 5 rows, 3 give 3.
            db.deleteAll(Special.class);
            int size = 0;
            if (list_special.size() > 5) {
                size = 5;
            } else {
                size = list_special.size();
            }
            for (int i = 0; i < size; i++) {
                db.save(list_special.get(i));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }
}
