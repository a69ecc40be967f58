package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.AdverActivity;
import com.example.beiqingnews.activity.LoadingActivity;
import com.example.beiqingnews.activity.MainActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.entity.News;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/** The start, as a user sees it: the start screen, the start ad, then the news list. */
public class StartTest extends AppTestBase {

	@Test
	public void startShowsTheAdThenTheServersNews() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		start(LoadingActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent adver = next();
		assertEquals(AdverActivity.class.getName(), adver.getComponent().getClassName());
		// the ad's copy is kept in the app folder, made on this first run
		assertTrue(new File(Consts.APP_FILE_PATH, Consts.LADV_PICNAME).isFile());

		AdverActivity ad = start(AdverActivity.class, adver);
		assertNotNull(((ImageView) ad.findViewById(R.id.adver_img)).getDrawable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		MainActivity main = start(MainActivity.class, next());

		ViewPager pager = (ViewPager) main.findViewById(R.id.headerPager);
		ListView list = (ListView) main.findViewById(R.id.news_listview);
		Set<CharSequence> heads = new LinkedHashSet<CharSequence>();
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			for (int i = 0; i < pager.getChildCount(); i++) {
				heads.add(((TextView) pager.getChildAt(i).findViewById(R.id.nh_title)).getText());
			}
		}
		StringBuilder screen = new StringBuilder("头条: " + heads + "\n新闻:");
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof News) {
				screen.append("\n  ").append(((News) list.getItemAtPosition(i)).getTitle());
			}
		}
		System.out.println(screen);
		assertTrue(screen.toString(), screen.indexOf("新年音乐会门票开售") > 0);
		assertEquals(3, heads.size());
		assertEquals(5 + 3, list.getCount()); // with the pull header, the headlines and the footer
	}

	@Test
	public void offlineStartOpensTheNewsListAfterASecond() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		start(LoadingActivity.class, new Intent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent main = next();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("id", -1));
	}
}
