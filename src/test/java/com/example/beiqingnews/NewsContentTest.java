/*
 * Tests the news content screen. Each test opens one news item as the server returns it and checks
 * that its ad screen was requested. The tests cover the text, related links, sources, video,
 * votes, collecting with a local FinalDb copy and the server's status, login prompts, reports,
 * comments, sharing to four targets, and the ad screen itself.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.beiqingnews.activity.CommentActivity;
import com.example.beiqingnews.activity.NewsAdverActivity;
import com.example.beiqingnews.activity.NewsContentActivity;
import com.example.beiqingnews.activity.PlayWeiboActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.Collect;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.JsonUtils;

import net.tsz.afinal.FinalDb;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading a news item and all that can be done from it. */
public class NewsContentTest extends AppTestBase {

	/** Opens the news item as the server gives it, and checks that its ad was asked for. */
	private NewsContentActivity open(int nid) {
		// The item is fetched with the single-object parser and passed to the screen as a
		// parcelable in PASS_NEWS.
		News n = JsonUtils.getCollectNew(HttpUtil.getNetString(PathUrl.getNewsItemUrl("xx", nid)));
		NewsContentActivity a = start(NewsContentActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), NewsContentActivity.class).putExtra(Consts.PASS_NEWS, n));
		// Opening a news item starts its ad screen first; reading that intent here means later
		// next() calls only see what the test's own taps start.
		Intent ad = next();
		assertEquals(NewsAdverActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals(nid, ad.getIntExtra(Consts.PASS_NEWSID, 0));
		return a;
	}

	private static String text(NewsContentActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void itShowsTheNewsWithItsLinksAndSources() {
		NewsContentActivity a = open(5);
		assertEquals("国产芯片迎来新突破", text(a, R.id.nc_title));
		assertEquals("2026-12-05 11:20", text(a, R.id.nc_time));
		assertEquals(View.GONE, a.findViewById(R.id.nc_player).getVisibility());
		assertNotNull(((ImageView) a.findViewById(R.id.nc_bigimg)).getDrawable()); // loaded from the server

		LinearLayout related = (LinearLayout) a.findViewById(R.id.relate_report);
		// Two related links are shown; tapping the second opens its URL with ACTION_VIEW.
		assertEquals(2, related.getChildCount());
		assertEquals("专家解读新一代芯片", ((TextView) related.getChildAt(1)).getText().toString());
		related.getChildAt(1).performClick();
		Intent browse = next();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://news.example.com/related/chip2.html", browse.getDataString());

		View sources = a.findViewById(R.id.articals);
		// The sources start hidden, and nc_showsrc toggles them on and off.
		assertEquals(View.GONE, sources.getVisibility());
		a.findViewById(R.id.nc_showsrc).performClick();
		assertEquals(View.VISIBLE, sources.getVisibility());
		assertEquals("科技日报", ((TextView) ((LinearLayout) sources).getChildAt(0)).getText().toString());
		a.findViewById(R.id.nc_showsrc).performClick();
		assertEquals(View.GONE, sources.getVisibility());
	}

	@Test
	public void aNewsItemWithAVideoPlaysIt() {
		NewsContentActivity a = open(9);
		assertEquals(View.VISIBLE, a.findViewById(R.id.nc_player).getVisibility());
		// For news 9 the player is shown, and tapping the image opens the video URL under
		// PathUrl.PATH with type video/mp4.
		a.findViewById(R.id.nc_bigimg).performClick();
		Intent play = next();
		assertEquals(PathUrl.PATH + "video/match.mp4", play.getDataString());
		assertEquals("video/mp4", play.getType());
	}

	@Test
	public void votesCountUpAndDown() {
		NewsContentActivity a = open(3);
		// The counts are read from the labels, so the test does not rely on the server's starting
		// values.
		int up = Integer.parseInt(text(a, R.id.nc_topCount));
		int down = Integer.parseInt(text(a, R.id.nc_steponCount));
		a.findViewById(R.id.nc_topCount).performClick();
		settle();
		assertEquals(String.valueOf(up + 1), text(a, R.id.nc_topCount));
		assertEquals("顶一条", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.nc_steponCount).performClick();
		settle();
		assertEquals(String.valueOf(down + 1), text(a, R.id.nc_steponCount));
	}

	@Test
	public void aLoggedInUserCollectsAndUncollectsWithALocalCopy() {
		login(1);
		NewsContentActivity a = open(7);
		// The same database name is opened here to inspect the screen's local copies.
		FinalDb db = FinalDb.create(a, Consts.DB_NAME);
		a.findViewById(R.id.nc_collect).performClick();
		settle();
		assertEquals("收藏标签成功", ShadowToast.getTextOfLatestToast());
		// After collecting, one local row has newsId 7, and the server reports YES for user "1".
		assertEquals(1, db.findAllByWhere(Collect.class, " newsId = 7").size());
		assertEquals("YES", JsonUtils.getCollection(HttpUtil.getNetString(PathUrl.getNewsItemUrl("1", 7))));

		a.findViewById(R.id.nc_collect).performClick();
		settle();
		assertEquals("取消收藏标签", ShadowToast.getTextOfLatestToast());
		// Uncollecting removes every local row, and the server reports NO.
		assertTrue(db.findAll(Collect.class).isEmpty());
		assertEquals("NO", JsonUtils.getCollection(HttpUtil.getNetString(PathUrl.getNewsItemUrl("1", 7))));
	}

	@Test
	public void withoutLoginCollectingReportingAndCommentingAskForIt() {
		NewsContentActivity a = open(2);
		int[] controls = { R.id.nc_collect, R.id.nc_report, R.id.nc_comment };
		for (int id : controls) {
			// The reset makes the latest dialog belong to this tap.
			ShadowAlertDialog.reset();
			a.findViewById(id).performClick();
			String msg = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(msg, msg.startsWith("您必须先注册或者登录"));
		}
		// None of the three taps started a screen; only the ad intent, already consumed in open,
		// was started.
		assertEquals(null, next());
	}

	@Test
	public void aLoggedInUserReportsSpamOrTypedFeedback() {
		login(2);
		NewsContentActivity a = open(4);
		a.findViewById(R.id.nc_report).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		// The spam item sends its report directly, with no further input.
		menu.findViewById(R.id.dr_rubbish).performClick();
		settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());

		menu.findViewById(R.id.dr_feedback).performClick();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming an empty feedback shows a toast instead of sending.
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
		((EditText) input.findViewById(R.id.ipt_et)).setText("标题里有错字 & 50% 的数字不对");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoggedInUserOpensTheComments() {
		login(1);
		open(12).findViewById(R.id.nc_comment).performClick();
		Intent comments = next();
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The comments screen receives the news id and the logged-in user's id.
		assertEquals(12, comments.getIntExtra("newsId", 0));
		assertEquals(1, comments.getIntExtra("userId", 0));
	}

	@Test
	public void theShareDialogSharesToEachTarget() {
		NewsContentActivity a = open(6);
		// The labels match grid positions 0 to 3, and each tap must dismiss the share dialog.
		String[] labels = { "微信", "新浪", "短信", "邮箱" };
		for (int i = 0; i < labels.length; i++) {
			a.findViewById(R.id.nc_share).performClick();
			GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.corpus_grid);
			assertEquals(labels[i], ((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString());
			grid.performItemClick(null, i, i);
			assertFalse(a.mCorpusSelectionDialog.isShowing());
		}
		// WeChat only shows a toast; the other three targets each started a screen, and they are
		// read back below.
		assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
		Intent mail = next(); // the latest first
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("冬季冰雪节即将开幕", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		Intent sms = next();
		assertEquals("smsto:", sms.getDataString());
		Intent weibo = next();
		assertEquals(PlayWeiboActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("冬季冰雪节将于下月开幕，今年新增多项亲子活动。", weibo.getStringExtra("content"));
		// The SMS body carries the same text as the Weibo screen.
		assertEquals(weibo.getStringExtra("content"), sms.getStringExtra("sms_body"));

		PlayWeiboActivity play = start(PlayWeiboActivity.class, weibo);
		// The counter starts at 140 minus the length of the text passed in.
		assertEquals(String.valueOf(140 - weibo.getStringExtra("content").length()),
				((TextView) play.findViewById(R.id.tv_text_limit)).getText().toString());
		// With this setting, starting an intent that no installed app handles throws, which the
		// screen reports as Sina Weibo not being installed.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		play.findViewById(R.id.btnSend).performClick();
		assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
		((EditText) play.findViewById(R.id.etEdit)).setText(" ");
		play.findViewById(R.id.btnSend).performClick();
		assertEquals("请输入分享内容", ShadowToast.getTextOfLatestToast());
		play.findViewById(R.id.btnClose).performClick();
		assertTrue(play.isFinishing());
	}

	@Test
	public void theNewsAdShowsCountsATapAndOpensItsLink() {
		// The click counter of ad 2 is read from the server before and after the test.
		String count = PathUrl.getAdvCountUrl(2);
		int clicks = Integer.parseInt(HttpUtil.getNetString(count));
		NewsAdverActivity ad = start(NewsAdverActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewsAdverActivity.class).putExtra(Consts.PASS_NEWSID, 12));
		assertFalse(ad.isFinishing());
		assertNotNull(ad.findViewById(R.id.nadv_close));
		ad.findViewById(R.id.news_advImg).performClick();
		settle();
		assertEquals("http://news.example.com/ad/concert.html", next().getDataString());
		assertTrue(ad.isFinishing());
		// After the screen was shown and its image tapped, the counter has risen by exactly 2.
		assertEquals(clicks + 2, Integer.parseInt(HttpUtil.getNetString(count)));

		NewsAdverActivity none = start(NewsAdverActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NewsAdverActivity.class).putExtra(Consts.PASS_NEWSID, 1));
		assertTrue(none.isFinishing());
	}
}
