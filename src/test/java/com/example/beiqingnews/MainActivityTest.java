/*
 * Tests the news list screen for the column id given in PASS_SPECAIL_ID. It checks column
 * filtering, the headline pager, the intent a row opens, loading more, reloading by a pull, and
 * which screens close on back.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;

import com.example.beiqingnews.activity.CollectsActivity;
import com.example.beiqingnews.activity.MainActivity;
import com.example.beiqingnews.activity.NewsContentActivity;
import com.example.beiqingnews.activity.SpecialActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.entity.News;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The news list: headlines, pages of news, a column's news, and where it leads. */
public class MainActivityTest extends AppTestBase {

	/**
	 * Only News items are collected, so header and footer rows are skipped.
	 */
	private static List<News> news(ListView list) {
		List<News> ns = new ArrayList<News>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof News) {
				ns.add((News) list.getItemAtPosition(i));
			}
		}
		return ns;
	}

	private MainActivity main(int column) {
		return start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MainActivity.class).putExtra(Consts.PASS_SPECAIL_ID, column));
	}

	@Test
	public void aColumnShowsOnlyItsNewsAndARowOpensIt() {
		MainActivity main = main(2);
		ListView list = (ListView) main.findViewById(R.id.news_listview);
		List<News> ns = news(list);
		// Column 2 has 4 news items, all of type 2, and a single headline page.
		assertEquals(4, ns.size());
		for (News n : ns) {
			assertEquals(2, n.getTypeId());
		}
		ViewPager pager = (ViewPager) main.findViewById(R.id.headerPager);
		assertEquals(1, pager.getAdapter().getCount());

		// The first news row comes after the header views, so its position equals the header
		// count.
		int row = list.getHeaderViewsCount();
		list.performItemClick(null, row, row);
		Intent open = next();
		assertEquals(NewsContentActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ns.get(0).getNid(), ((News) open.getParcelableExtra(Consts.PASS_NEWS)).getNid());
	}

	@Test
	public void loadMoreAppendsTheNextPageAndPullingDownReloadsTheFirst() {
		MainActivity main = main(0);
		ListView list = (ListView) main.findViewById(R.id.news_listview);
		assertEquals(5, news(list).size());

		// The last position is the footer; clicking its view loads the next page.
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		settle();
		List<News> ns = news(list);
		assertEquals(10, ns.size());
		// The first page stays first: nid 12 is at index 0, and nid 7, at index 5, begins the
		// second page.
		assertEquals(12, ns.get(0).getNid());
		assertEquals(7, ns.get(5).getNid());

		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to y 600 followed by a release pulls the list down; the refresh that
		// follows reloads only the first page, so 5 items remain.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
		settle();
		assertEquals(5, news(list).size());
	}

	@Test
	public void itOpensColumnsAndCollectionsAndBackLeavesTheApp() {
		// The column screen is opened before the main one.
		MainActivity column = main(1);
		MainActivity main = main(0);
		main.findViewById(R.id.left_menu).performClick();
		assertEquals(SpecialActivity.class.getName(), next().getComponent().getClassName());
		main.findViewById(R.id.right_icon).performClick();
		assertEquals(CollectsActivity.class.getName(), next().getComponent().getClassName());

		// Back on the main screen leaves the app, which also finishes the column screen opened
		// earlier.
		main.onBackPressed();
		assertTrue(main.isFinishing());
		assertTrue(column.isFinishing());
	}

	@Test
	public void backOnAColumnClosesOnlyIt() {
		MainActivity main = main(0);
		// Opened in the other order, back on the column screen closes only that screen.
		MainActivity column = main(1);
		column.onBackPressed();
		assertTrue(column.isFinishing());
		assertFalse(main.isFinishing());
	}
}
