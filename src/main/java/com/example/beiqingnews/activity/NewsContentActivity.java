/*
 * Shows one news item passed in the launching intent and lets the user vote on it, collect or
 * uncollect it, share it, report it, open its related and source links and play its video.
 * onCreate reads the News parcel and the login state from two preference stores, builds the share
 * list, binds views and listeners, fills the fields and, unless opened from the collection list,
 * asks the server for the item's collect state. Network calls run in AsyncTask subclasses whose
 * onPostExecute updates the shared News object n and the collect icon. The "YES"/"NO" flag on n
 * decides which collect request the next tap sends.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.dialog.CategoryAppDialog;
import com.example.beiqingnews.dialog.Corpus;
import com.example.beiqingnews.dialog.CorpusSelectionDialog;
import com.example.beiqingnews.dialog.CorpusSelectionDialog.OnCorpusSelectedListener;
import com.example.beiqingnews.entity.Collect;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.AppUtil;
import com.example.beiqingnews.utils.BitmapHelp;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;
import com.example.beiqingnews.utils.ToastUtils;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.apache.http.Header;

public class NewsContentActivity extends Activity implements OnClickListener,
		OnCorpusSelectedListener {
	private ImageView share, report, showSrc, collect, back, nc_bigimg, player;
	private TextView comment, title, content, time, topCount, steponCount;
	private LinearLayout relateReports, articalSrc;
	private View rDivider, sDivider;
	/**
	 * The item on screen; every action reads its id, and the collect tasks write its collected
	 * flag back.
	 */
	private News n;
	private InputMethodManager imm;
	private BitmapUtils bitmapUtils;
	private FinalDb db;
	/**
	 * sp holds the login flag; userPrefer holds the user's numeric id under the key "id".
	 */
	private SharedPreferences userPrefer, sp;
	/**
	 * True when launched from the collection list, which shows the collected icon directly and
	 * skips the server lookup.
	 */
	private boolean isFromCol = false;
	private boolean isLogin = false;
	/**
	 * When not logged in, uid stays 0 and userId becomes "xx". uid goes into the collect, report
	 * and comment requests; userId is used only in the collect-state lookup.
	 */
	private int uid = 0;
	private String userId = "";
	private ReportHandler reportHandler = new ReportHandler();
	public CorpusSelectionDialog mCorpusSelectionDialog;
	/**
	 * Built by initShareMenu in a fixed order: each entry's category is its index, 0 to 3.
	 */
	private List<Corpus> mAppCategoryList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_news_content);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		userPrefer = this.getSharedPreferences(Consts.USER_SP,
				Context.MODE_PRIVATE);
		if (getIntent().hasExtra(Consts.PASS_NEWS)) {
			n = getIntent().getParcelableExtra(Consts.PASS_NEWS);
		}
		if (getIntent().hasExtra(Consts.PASS_FROM_COL)) {
			isFromCol = getIntent().getBooleanExtra(Consts.PASS_FROM_COL, true);
		}
		// Every later step dereferences n, so without an item the screen closes, and the return
		// stops onCreate here.
		if (n == null) {
			ToastUtils.toast(NewsContentActivity.this, "获取内容出错");
			finish();
			return;
		}
		db = FinalDb.create(this, Consts.DB_NAME);
		bitmapUtils = BitmapHelp.getBitmapUtils(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The login state is read only once, here, so a login made while this screen is open is
		// not seen by its actions.
		isLogin = checkLogin();
		if (isLogin) {
			uid = userPrefer.getInt("id", 0);
			userId = uid + "";
		} else {
			userId = "xx";
		}
		// Builds the share list that shareAction hands to the dialog; the views are bound next,
		// and the listeners only after them.
		initShareMenu();
		initViews();
		initEvents();

		// The play overlay appears only when the item has a video path; openVideo applies the same
		// test on tap.
		if (TextUtils.isEmpty(n.getVideo())) {
			player.setVisibility(View.GONE);
		} else {
			player.setVisibility(View.VISIBLE);
		}
		title.setText(n.getTitle());
		// Image and video paths on the item are relative, so PathUrl.PATH is prepended.
		bitmapUtils.display(nc_bigimg, PathUrl.PATH + n.getTitleImg());
		time.setText(n.getUploadTime());
		content.setText(n.getIntroducation());
		topCount.setText(n.getUp() + "");
		steponCount.setText(n.getDown() + "");
		// From the collection list the collected icon is set at once; otherwise GetCollectTask
		// sets n's flag, which collectAction depends on.
		if (isFromCol) {
			collect.setImageResource(R.drawable.shoucang_b);
		} else {
			new GetCollectTask().execute(PathUrl.getNewsItemUrl(userId,
					n.getNid()));
		}
		// Opens NewsAdverActivity on top of this screen right after the content is filled, passing
		// only the news id.
		openAdver();

	}

	private void openAdver() {
		Intent adi = new Intent(this, NewsAdverActivity.class);
		adi.putExtra(Consts.PASS_NEWSID, n.getNid());
		startActivity(adi);
	}

	private void initViews() {
		share = (ImageView) findViewById(R.id.nc_share);
		report = (ImageView) findViewById(R.id.nc_report);
		showSrc = (ImageView) findViewById(R.id.nc_showsrc);
		collect = (ImageView) findViewById(R.id.nc_collect);
		back = (ImageView) findViewById(R.id.nc_back);
		nc_bigimg = (ImageView) findViewById(R.id.nc_bigimg);
		player = (ImageView) findViewById(R.id.nc_player);
		comment = (TextView) findViewById(R.id.nc_comment);
		title = (TextView) findViewById(R.id.nc_title);
		content = (TextView) findViewById(R.id.nc_content);
		time = (TextView) findViewById(R.id.nc_time);
		topCount = (TextView) findViewById(R.id.nc_topCount);
		steponCount = (TextView) findViewById(R.id.nc_steponCount);
		relateReports = (LinearLayout) findViewById(R.id.relate_report);
		articalSrc = (LinearLayout) findViewById(R.id.articals);
		rDivider = findViewById(R.id.rDivider);
		sDivider = findViewById(R.id.sDivider);
		// These helpers read n and the containers and dividers bound above, so they must run last.
		initRelate();
		initArticalSrc();

	}

	private void initEvents() {
		topCount.setOnClickListener(this);
		steponCount.setOnClickListener(this);
		comment.setOnClickListener(this);
		nc_bigimg.setOnClickListener(this);
		share.setOnClickListener(this);
		report.setOnClickListener(this);
		showSrc.setOnClickListener(this);
		collect.setOnClickListener(this);
		back.setOnClickListener(this);

	}

	/**
	 * Pairs the related links and titles split on "|||" and adds one clickable row per pair to
	 * relateReports. If either field is empty, only the divider is hidden. If the two arrays
	 * differ in length, no rows are added. Example: links "a|||b" with titles "A|||B" give two
	 * rows, A opening a and B opening b.
	 */
	private void initRelate() {
		if (!TextUtils.isEmpty(n.getOtherLink())
				&& !TextUtils.isEmpty(n.getOtherLinkTitle())) {
			LayoutInflater inflater = getLayoutInflater();
			String[] otherLinks = splitStrs(n.getOtherLink());
			String[] otherLinkTitles = splitStrs(n.getOtherLinkTitle());
			if (otherLinks.length == otherLinkTitles.length) {
				// This is reached when a field holds only separators. For example, "|||" splits to
				// an empty array, because split drops trailing empty strings.
				if (otherLinks.length == 0) {
					relateReports.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < otherLinks.length; i++) {
						TextView t = (TextView) inflater.inflate(
								R.layout.item_otherlink, relateReports, false);
						t.setText(otherLinkTitles[i]);
						t.setOnClickListener(new OpenBrowser(otherLinks[i]));
						relateReports.addView(t);
					}
				}
			}

		} else {
			rDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the source-link rows the same way as initRelate, but into articalSrc, whose
	 * visibility showArticleSrc toggles. An empty field hides sDivider instead.
	 */
	private void initArticalSrc() {
		if (!TextUtils.isEmpty(n.getSourceLink())
				&& !TextUtils.isEmpty(n.getSourceLinkTitle())) {
			LayoutInflater inflater = getLayoutInflater();
			String[] srcLinks = splitStrs(n.getSourceLink());
			String[] srcLinkTitles = splitStrs(n.getSourceLinkTitle());
			if (srcLinks.length == srcLinkTitles.length) {
				if (srcLinks.length == 0) {
					articalSrc.setVisibility(View.GONE);
				} else {
					for (int i = 0; i < srcLinkTitles.length; i++) {
						TextView t = (TextView) inflater.inflate(
								R.layout.item_otherlink, relateReports, false);
						t.setText(srcLinkTitles[i]);
						t.setOnClickListener(new OpenBrowser(srcLinks[i]));
						articalSrc.addView(t);
					}
				}
			}
		} else {
			sDivider.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nc_collect:
			collectAction();
			break;
		case R.id.nc_share:
			shareAction();
			break;
		case R.id.nc_back:
			finish();
			break;
		case R.id.nc_report:
			openReport();
			break;
		case R.id.nc_bigimg:
			openVideo();
			break;
		case R.id.nc_showsrc:
			showArticleSrc();
			break;
		case R.id.nc_topCount:
			top();
			break;
		case R.id.nc_steponCount:
			stepon();
			break;
		case R.id.nc_comment:
			openCommentPage();
			break;
		default:
			break;
		}
	}

	private boolean checkLogin() {
		return sp.getBoolean(Consts.IS_LOGIN, false);
	}

	/**
	 * The request is chosen by n's collected flag: "YES" sends the delete and "NO" sends the
	 * collect. Any other value sends nothing, so taps do nothing until the flag has been set.
	 */
	private void collectAction() {
		if (isLogin) {
			if (n.getCollected().equals("YES")) {
				new CancelColTask().execute(PathUrl.getDelCol(uid, n.getNid()));
			} else if (n.getCollected().equals("NO")) {
				new CollectTask().execute(PathUrl.getCollect(uid, n.getNid()));
			}
		} else {
			AppUtil.showTipsAlert(NewsContentActivity.this,
					"您必须先注册或者登录才能收藏新闻标签");
		}

	}

	/**
	 * The dialog is created on the first tap and reused afterwards. It receives the list from
	 * initShareMenu and reports the user's choice to onCorpusSelected.
	 */
	private void shareAction() {
		if (mCorpusSelectionDialog == null) {
			mCorpusSelectionDialog = new CategoryAppDialog(this,
					mAppCategoryList);
			mCorpusSelectionDialog.setOwnerActivity(this);
			mCorpusSelectionDialog.setOnCorpusSelectedListener(this);
		}
		mCorpusSelectionDialog.show();
	}

	/**
	 * Splits on the literal "|||", escaped because | is a regex metacharacter; a string without it
	 * becomes a one-element array. Example: "x|||y" gives {"x","y"} and "x" gives {"x"}. Callers
	 * test for empty first, since a null argument would throw.
	 */
	public static String[] splitStrs(String str) {
		String[] strs;
		if (str.contains("|||")) {
			strs = str.split("\\|\\|\\|");
		} else {
			strs = new String[] { str };
		}
		return strs;
	}

	/**
	 * Branches on the chosen entry's label text. These literals must match the string resources
	 * loaded in initShareMenu, or the tap does nothing.
	 */
	@Override
	public void onCorpusSelected(Corpus corpus) {
		String str = corpus.label.toString();
		if (str.equals("微信")) {
			// weixin
			final String APP_ID = "YOUR_WECHAT_APP_ID";
			final IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
			// Sharing needs the WeChat app; the app is registered before each send.
			if (api.isWXAppInstalled()) {
				api.registerApp(APP_ID);
				WXAppExtendObject appdata = new WXAppExtendObject();
				appdata.fileData = WeiboUtil.readFromFile(n.getTitleImg(), 0,
						-1);
				appdata.extInfo = "this is ext info";

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = appdata;
				msg.title = n.getTitle();
				msg.description = n.getIntroducation();

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as this request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				api.sendReq(req);
			} else {
				ToastUtils.toast(NewsContentActivity.this, "未安装微信");
			}

		} else if (str.equals("新浪")) {
			// sinaweibo
			Intent i = new Intent(this, PlayWeiboActivity.class);
			i.putExtra("content", n.getIntroducation());
			startActivity(i);
		} else if (str.equals("短信")) {
			// duanxin
			Uri smsToUri = Uri.parse("smsto:");
			Intent mIntent = new Intent(Intent.ACTION_SENDTO,
					smsToUri);
			mIntent.putExtra("sms_body", n.getIntroducation());
			startActivity(mIntent);
		} else if (str.equals("邮箱")) {
			// youxiang
			Intent data = new Intent(Intent.ACTION_SENDTO);
			data.setData(Uri.parse("mailto: "));
			data.putExtra(Intent.EXTRA_SUBJECT, n.getTitle());
			data.putExtra(Intent.EXTRA_TEXT, n.getIntroducation());
			startActivity(data);
		}
	}

	/**
	 * Pairs four icons with four label resources by index, so both lists must stay the same length
	 * and in the same order. A new entry also needs a matching branch in onCorpusSelected.
	 */
	private void initShareMenu() {
		mAppCategoryList = new ArrayList<Corpus>();
		List<Drawable> list = new ArrayList<Drawable>();
		list.add(getResources().getDrawable(R.drawable.weixin));
		list.add(getResources().getDrawable(R.drawable.share1));
		list.add(getResources().getDrawable(R.drawable.share_txtbutton_up));
		list.add(getResources().getDrawable(R.drawable.share3));
		int[] strs = new int[] { R.string.weixin, R.string.xinlang,
				R.string.duanxin, R.string.youxiang };
		for (int i = 0; i < strs.length; i++) {
			Corpus allCorpus = new Corpus();
			allCorpus.label = getResources().getString(strs[i]);
			allCorpus.icon = list.get(i);
			allCorpus.category = i;
			mAppCategoryList.add(allCorpus);
		}
	}

	/**
	 * Toggles the source-link list. An INVISIBLE state matches neither test, so it is left
	 * unchanged.
	 */
	private void showArticleSrc() {
		if (articalSrc.getVisibility() == View.GONE) {
			articalSrc.setVisibility(View.VISIBLE);
		} else if (articalSrc.getVisibility() == View.VISIBLE) {
			articalSrc.setVisibility(View.GONE);
		}
	}

	/**
	 * Empty links are ignored; any other link goes to whichever app handles ACTION_VIEW for that
	 * URI.
	 */
	private void openBrowser(String link) {
		if (!TextUtils.isEmpty(link)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
	}

	private void openReport() {
		if (isLogin) {
			showReportDialog();
		} else {
			AppUtil.showTipsAlert(NewsContentActivity.this, "您必须先注册或者登录才能反馈信息");
		}
	}

	/**
	 * Each of the three options gets its own ReportListener. The two fixed reasons are sent at
	 * once; the third opens a free-text dialog. The listeners do not dismiss this dialog, so it
	 * stays open until Cancel is pressed.
	 */
	private Dialog showReportDialog() {

		View view = getLayoutInflater().inflate(R.layout.dialog_rep, null);
		TextView dr_nopic = (TextView) view.findViewById(R.id.dr_nopic);
		TextView dr_rubbish = (TextView) view.findViewById(R.id.dr_rubbish);
		TextView dr_feedback = (TextView) view.findViewById(R.id.dr_feedback);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(view);
		dr_nopic.setOnClickListener(new ReportListener());
		dr_rubbish.setOnClickListener(new ReportListener());
		dr_feedback.setOnClickListener(new ReportListener());
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.show();
	}

	private class ReportListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dr_nopic:
				sendReport(getString(R.string.nopic));
				break;
			case R.id.dr_rubbish:
				sendReport("垃圾内容");
				break;
			case R.id.dr_feedback:
				showFeedbackDialog(uid);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Fetches the report URL off the main thread. Only the exact body "success" counts as success;
	 * null or any other text shows failure.
	 */
	private class SendReport extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.getNetString(params[0]);
			System.out.println("反馈url---->>" + params[0]);
			System.out.println("反馈结果--->>" + result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result == null){
				ToastUtils.toast(NewsContentActivity.this,"反馈失败");
			}else if(result.equals("success")){
				ToastUtils.toast(NewsContentActivity.this, "反馈成功");
			}else{
				ToastUtils.toast(NewsContentActivity.this, "反馈失败");
			}
			
		}
	}

	/**
	 * The report URL carries the logged-in uid, the news id and the reason text.
	 */
	private void sendReport(String contents) {
		String url = PathUrl.getSendReport(uid, n.getNid(), contents);
		new SendReport().execute(url);
	}

	/**
	 * Blank input, after trimming, only hides the keyboard and shows a hint. Non-empty text is
	 * sent through sendReport as the report content.
	 */
	private Dialog showFeedbackDialog(int uid) {
		View view = getLayoutInflater().inflate(R.layout.dialog_input, null);
		final EditText ipt_et = (EditText) view.findViewById(R.id.ipt_et);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入错误反馈");
		builder.setView(view);
		builder.setPositiveButton("发布", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String c = ipt_et.getText().toString().trim();
				if (TextUtils.isEmpty(c)) {
					imm.hideSoftInputFromWindow(ipt_et.getWindowToken(), 0);
					ToastUtils.toast(NewsContentActivity.this, "请输入反馈信息");
				} else {
					sendReport(c);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				imm.hideSoftInputFromWindow(ipt_et.getWindowToken(), 0);
				dialog.dismiss();
			}

		});
		return builder.show();
	}

	/**
	 * The counter is disabled before the request, so repeat taps cannot send a second vote until
	 * TopStepOnTask re-enables it.
	 */
	private void top() {
		topCount.setClickable(false);
		new TopStepOnTask().execute(PathUrl.getTop(n.getNid()), "top");
	}

	private void stepon() {
		steponCount.setClickable(false);
		new TopStepOnTask().execute(PathUrl.getDown(n.getNid()), "stepon");
	}

	private void openCommentPage() {
		if (isLogin) {
			Intent intent = new Intent(this, CommentActivity.class);
			intent.putExtra(Consts.PASS_NEWSID, n.getNid());
			intent.putExtra("userId", uid);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {
			AppUtil.showTipsAlert(NewsContentActivity.this,
					"您必须先注册或者登录才能评论新闻");
		}
	}

	/**
	 * params[0] is the vote URL and params[1] is "top" or "stepon". On a non-empty response, the
	 * response body is shown as the new count for that counter. An empty or null response
	 * re-enables both counters.
	 */
	private class TopStepOnTask extends AsyncTask<String, Void, String> {
		private String topOrStepOn = "";

		@Override
		protected String doInBackground(String... params) {
			// The value is set on the worker thread and read in onPostExecute; AsyncTask makes it
			// visible there.
			topOrStepOn = params[1];
			return HttpUtil.getNetString(params[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				ToastUtils.toast(NewsContentActivity.this, "请求失败");
				topCount.setClickable(true);
				steponCount.setClickable(true);
			} else if (topOrStepOn.equals("top")) {
				topCount.setText(result);
				topCount.setClickable(true);
				ToastUtils.toast(NewsContentActivity.this, "顶一条");
			} else if (topOrStepOn.equals("stepon")) {
				steponCount.setText(result);
				steponCount.setClickable(true);
				ToastUtils.toast(NewsContentActivity.this, "踩一条");
			}
		}
	}

	private void openVideo() {
		if (!TextUtils.isEmpty(n.getVideo())) {
			playVideo(n.getVideo());
		}
	}

	private void playVideo(String url) {
		// Opens the video with ACTION_VIEW and an mp4 type on PathUrl.PATH plus the item's
		// relative path.
		Intent videoIntent = new Intent("com.cooliris.media.MovieView");
		videoIntent.setAction(Intent.ACTION_VIEW);
		videoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Uri uri = null;
		try {
			uri = Uri.parse(PathUrl.PATH + url);
		} catch (Exception e) {
			ToastUtils.toast(NewsContentActivity.this, "视频地址解析出错");
			return;
		}
		videoIntent.setType("video/mp4");
		// setDataAndType is used because setType and setData each clear the other's value.
		videoIntent.setDataAndType(uri, "video/mp4");
		startActivity(videoIntent);
	}

	/**
	 * Holds one link, so each inflated row opens its own URL.
	 */
	private class OpenBrowser implements OnClickListener {

		private String lk;

		public OpenBrowser(String lk) {
			this.lk = lk;
		}

		@Override
		public void onClick(View v) {
			openBrowser(lk);
		}
	}

	/**
	 * When the response parses to an item, its id is saved in the local Collect table and "ok" is
	 * returned; if a row already exists, that row is updated instead. Otherwise "" is returned.
	 * onPostExecute then marks n collected and swaps the icon.
	 */
	private class CollectTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			collect.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String json = HttpUtil.getNetString(params[0]);
			// This local n is the item parsed from the response, not the activity's field; its id
			// keys the database row.
			News n = JsonUtils.getCollectNew(json);
			String s = null;
			if (n == null) {
				s = "";
			} else {
				List<Collect> cols = db.findAllByWhere(Collect.class,
						" newsId =  " + n.getNid());
				if (cols.isEmpty()) {
					db.save(new Collect(n.getNid()));
				} else {
					db.update(new Collect(n.getNid()), " newsId =  " + n.getNid());
				}
				s = "ok";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			collect.setClickable(true);
			// result is never null here, because doInBackground returns either "" or "ok".
			if (result.equals("ok")) {
				n.setCollected("YES");
				collect.setImageResource(R.drawable.shoucang_b);
				ToastUtils.toast(NewsContentActivity.this, "收藏标签成功");
			} else if (result.equals("此标签已收藏")) {
				ToastUtils.toast(NewsContentActivity.this, "此标签已收藏");
			} else {
				ToastUtils.toast(NewsContentActivity.this, "收藏标签失败");
			}
		}
	}

	/**
	 * A dialog using this listener consumes every key, including back, because onKey always
	 * returns true. Its click and cancel callbacks do nothing.
	 */
	class DisDialog implements DialogInterface.OnKeyListener,
			DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}

		@Override
		public void onCancel(DialogInterface dialog) {
		}

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}
	}

	/**
	 * Handles an async HTTP report response. Only the exact text "success" shows success; the
	 * byte-array failure callback also shows failure.
	 */
	private class ReportHandler extends AsyncHttpResponseHandler {
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			super.onSuccess(statusCode, headers, responseBody);
		}

		@Override
		public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			if (content.equals("success")) {
				ToastUtils.toast(NewsContentActivity.this, "反馈成功");
			} else {
				ToastUtils.toast(NewsContentActivity.this, "反馈失败");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
				Throwable error) {
			super.onFailure(statusCode, headers, responseBody, error);
			ToastUtils.toast(NewsContentActivity.this, "反馈失败");
		}

		@Override
		public void onFailure(int statusCode, Throwable error, String content) {
			super.onFailure(statusCode, error, content);
			System.out.println("--onFailure-content--" + content);
		}
	}

	/**
	 * Fetches the collect state for userId and the news id. An empty response leaves n unchanged
	 * and only logs. A non-empty result is stored on n even when it is neither "YES" nor "NO", and
	 * in that case the icon keeps its current image.
	 */
	private class GetCollectTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			collect.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String json = HttpUtil.getNetString(params[0]);
			String col = "";
			if (!TextUtils.isEmpty(json)) {
				col = JsonUtils.getCollection(json);
			}
			return col;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			collect.setClickable(true);
			if (!TextUtils.isEmpty(result)) {
				n.setCollected(result);
				if (result.equals("YES")) {
					collect.setImageResource(R.drawable.shoucang_b);
				} else if (result.equals("NO")) {
					collect.setImageResource(R.drawable.shoucang);
				}
			} else {
				System.out.println(" json 空 ");
			}
		}
	}

	/**
	 * Only the body "1" counts as removed. The local Collect row is then deleted on the worker
	 * thread, and the icon and n's flag flip to the uncollected state. Any other non-empty body
	 * shows a not-collected message; an empty one shows failure.
	 */
	private class CancelColTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			collect.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			String result = HttpUtil.getNetString(params[0]);
			if ("1".equals(result)) {
				db.deleteByWhere(Collect.class,
						" newsId = " + n.getNid());

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			collect.setClickable(true);
			if (TextUtils.isEmpty(result)) {
				ToastUtils.toast(NewsContentActivity.this, "取消收藏失败");
			} else if (result.equals("1")) {
				collect.setImageResource(R.drawable.shoucang);
				n.setCollected("NO");
				ToastUtils.toast(NewsContentActivity.this, "取消收藏标签");
			} else {
				ToastUtils.toast(NewsContentActivity.this, "没有收藏过此标签");
			}
		}
	}
}
