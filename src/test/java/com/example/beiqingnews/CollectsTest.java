/*
 * Tests the collections screen against the server's state. Calls through HttpUtil clear the user's
 * collections and collect news 4 and 6 before the screen starts. The test then checks the list,
 * the intent that a row opens, and clearing everything from the popup menu.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.beiqingnews.activity.CollectsActivity;
import com.example.beiqingnews.activity.NewsContentActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.entity.News;
import com.example.beiqingnews.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user's collections: the list, opening one, clearing them all. */
public class CollectsTest extends AppTestBase {

	@Test
	public void collectedNewsIsListedOpenedAndCleared() {
		login(2);
		// Clearing first keeps the expected count independent of earlier runs.
		HttpUtil.getNetString(PathUrl.getClearCols(2));
		HttpUtil.getNetString(PathUrl.getCollect(2, 4));
		HttpUtil.getNetString(PathUrl.getCollect(2, 6));
		CollectsActivity a = start(CollectsActivity.class, new Intent());
		ListView list = (ListView) a.findViewById(R.id.col_listView);
		assertEquals(2, list.getCount());

		// Position 1 must open news 6, and the intent also marks that the news was opened from the
		// collections.
		list.performItemClick(null, 1, 1);
		Intent open = next();
		assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(6, ((News) open.getParcelableExtra(Consts.PASS_NEWS)).getNid());
		assertTrue(open.getBooleanExtra(Consts.PASS_FROM_COL, false));

		a.findViewById(R.id.col_open_menu).performClick();
		// The popup is found through Robolectric, because the screen does not expose it;
		// btn_take_photo is the clear item in it.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_take_photo).performClick();
		settle();
		assertEquals("清空所有新闻标签", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());
		// The server's own list for user 2 must be empty too, not only the screen.
		assertEquals("[]", HttpUtil.getNetString(PathUrl.getCols(2)));
	}

	@Test
	public void noCollectionsSayNoData() {
		// With no collections, the screen reports that there is no data.
		HttpUtil.getNetString(PathUrl.getClearCols(3));
		login(3);
		start(CollectsActivity.class, new Intent());
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
	}
}
