/*
 * Tests the help screen. The guide button opens a five-page pager whose dots follow the page
 * shown, and the legal notice and help screens close with their back buttons.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.example.beiqingnews.activity.GuideActivity;
import com.example.beiqingnews.activity.HelpActivity;
import com.example.beiqingnews.activity.LegalNoticeActivity;

import org.junit.Test;

/** Help: the guide's pages with their dots, and the legal notice. */
public class HelpTest extends AppTestBase {

	/**
	 * Returns the drawable resource that the dot's background was created from, so a focused dot
	 * can be told from a normal one.
	 */
	private static int dot(GuideActivity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void theGuideShowsFivePagesAndMarksTheOneShown() {
		HelpActivity help = start(HelpActivity.class, new Intent());
		help.findViewById(R.id.btn_help_shuoming).performClick();
		// The intent that the help button recorded is started by the test, because Robolectric
		// does not launch it.
		GuideActivity guide = start(GuideActivity.class, next());
		ViewPager vp = (ViewPager) guide.findViewById(R.id.vp);
		assertEquals(5, vp.getAdapter().getCount());
		assertEquals(R.drawable.dot_focused, dot(guide, R.id.v_dot0));
		// Moving to page 3 moves the focus from dot 0 to dot 3.
		vp.setCurrentItem(3);
		assertEquals(R.drawable.dot_normal, dot(guide, R.id.v_dot0));
		assertEquals(R.drawable.dot_focused, dot(guide, R.id.v_dot3));
	}

	@Test
	public void theLegalNoticeOpensAndCloses() {
		HelpActivity help = start(HelpActivity.class, new Intent());
		help.findViewById(R.id.btn_help_falvshengming).performClick();
		LegalNoticeActivity notice = start(LegalNoticeActivity.class, next());
		notice.findViewById(R.id.law_back).performClick();
		assertTrue(notice.isFinishing());
		help.findViewById(R.id.help_back).performClick();
		assertTrue(help.isFinishing());
	}
}
