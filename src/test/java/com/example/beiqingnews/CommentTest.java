/*
 * Tests the comments screen for news 11 and 12. It pages through the comments with the footer,
 * checks that a tap is refused while offline, publishes a comment, replies to it, and refuses an
 * empty reply.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.CommentActivity;
import com.example.beiqingnews.activity.ReplyActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.entity.Comment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A news item's comments: pages, publishing and replying. */
public class CommentTest extends AppTestBase {

	/**
	 * The screen reads the news and the user from the plain "newsId" and "userId" extras.
	 */
	private CommentActivity comments(int nid, int userId) {
		return start(CommentActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CommentActivity.class).putExtra("newsId", nid).putExtra("userId", userId));
	}

	/**
	 * The list has no header, so position 0 is the first comment.
	 */
	private static Comment first(CommentActivity a) {
		return (Comment) ((ListView) a.findViewById(R.id.cm_listView)).getItemAtPosition(0);
	}

	@Test
	public void theFirstPageThenMorePagesFromTheFooter() {
		CommentActivity a = comments(12, 1);
		ListView list = (ListView) a.findViewById(R.id.cm_listView);
		// The adapter count includes one footer view, hence the − 1; the first page holds 5
		// comments.
		assertEquals(5, list.getAdapter().getCount() - 1);
		assertEquals("谢谢！", first(a).getContent());

		// offline, the tap is refused and the footer can be tapped again
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored after the offline check.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, the tap shows a toast and no load starts, so the footer must
		// still react to the next tap.
		a.findViewById(R.id.foot_lm).performClick();
		assertEquals("网络未连接", ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);
		a.findViewById(R.id.foot_lm).performClick();
		settle();
		// The second page adds 2 comments, making 7; position 6 holds the last one.
		assertEquals(7, list.getAdapter().getCount() - 1);
		assertEquals("期待今年的新年音乐会！", ((Comment) list.getItemAtPosition(6)).getContent());

		a.findViewById(R.id.foot_lm).performClick();
		settle();
		// A third tap finds nothing more and leaves the count at 7.
		assertEquals("没有更多评论了", ShadowToast.getTextOfLatestToast());
		assertEquals(7, list.getAdapter().getCount() - 1);
	}

	@Test
	public void aCommentIsPublishedAndRepliedTo() {
		login(2);
		CommentActivity a = comments(11, 2);
		// Publishing with an empty field is refused before any request is sent.
		a.findViewById(R.id.cm_publish).performClick();
		assertEquals("请输入发布信息", ShadowToast.getTextOfLatestToast());
		// The spaces and the % sign must reach the server and come back unchanged.
		String text = "网速快了很多，点赞 100% 好评";
		((EditText) a.findViewById(R.id.cm_et)).setText(text);
		a.findViewById(R.id.cm_publish).performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals(text, first(a).getContent());
		// The new comment is listed first, under user 2's name.
		assertEquals("李四", first(a).getUserName());

		ListView list = (ListView) a.findViewById(R.id.cm_listView);
		// Robolectric only records the intent, so the test starts the reply screen from it itself.
		list.performItemClick(null, 0, 0);
		Intent open = next();
		assertEquals(ReplyActivity.class.getName(), open.getComponent().getClassName());
		ReplyActivity reply = start(ReplyActivity.class, open);
		((EditText) reply.findViewById(R.id.et_reply)).setText("同意");
		// After the two-character reply, the counter shows 138.
		assertEquals("138", ((TextView) reply.findViewById(R.id.tv_reply_hasnum)).getText().toString());
		reply.findViewById(R.id.btn_reply_send).performClick();
		settle();
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertTrue(reply.isFinishing());
		// Opening the comments again shows the reply as the newest entry.
		assertEquals("同意", first(comments(11, 2)).getContent());
	}

	@Test
	public void anEmptyReplyIsNotSent() {
		login(1);
		CommentActivity a = comments(12, 1);
		// The reply screen can also be started directly with a Comment in the PASS_COMMENT extra.
		ReplyActivity reply = start(ReplyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				ReplyActivity.class).putExtra(Consts.PASS_COMMENT, first(a)));
		reply.findViewById(R.id.btn_reply_send).performClick();
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		// An empty reply keeps the reply screen open.
		assertFalse(reply.isFinishing());
	}
}
