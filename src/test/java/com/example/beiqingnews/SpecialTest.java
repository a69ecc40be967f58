package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.beiqingnews.activity.HelpActivity;
import com.example.beiqingnews.activity.MainActivity;
import com.example.beiqingnews.activity.SpecialActivity;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.entity.Special;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The columns: pages, the offline copy, the refresh time, and where they lead. */
public class SpecialTest extends AppTestBase {

	private static List<String> titles(SpecialActivity a) {
		ListView list = (ListView) a.findViewById(R.id.specialXListView);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Special) {
				titles.add(((Special) list.getItemAtPosition(i)).getTitle());
			}
		}
		return titles;
	}

	private static void clickFooter(SpecialActivity a) {
		ListView list = (ListView) a.findViewById(R.id.specialXListView);
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
	}

	@Test
	public void columnsLoadPageByPageAndOpenTheirNews() {
		SpecialActivity a = start(SpecialActivity.class, new Intent());
		assertEquals("[时政要闻, 科技前沿]", titles(a).toString());
		clickFooter(a);
		settle();
		assertEquals("[时政要闻, 科技前沿, 文体生活]", titles(a).toString());
		clickFooter(a);
		settle();
		assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
		assertEquals(3, titles(a).size());

		ListView list = (ListView) a.findViewById(R.id.specialXListView);
		list.performItemClick(null, 3, 3);
		Intent open = next();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra(Consts.PASS_SPECAIL_ID, 0));
		a.findViewById(R.id.special_help).performClick();
		assertEquals(HelpActivity.class.getName(), next().getComponent().getClassName());

		// reopened, the list shows when it was last refreshed
		String time = a.getSharedPreferences("Specialtime", 0).getString("sptime", "");
		assertFalse(time.isEmpty());
		SpecialActivity again = start(SpecialActivity.class, new Intent());
		assertEquals(time, ((TextView) again.findViewById(R.id.xlistview_header_time)).getText().toString());
	}

	@Test
	public void offlineTheColumnsComeFromTheLocalCopy() {
		start(SpecialActivity.class, new Intent());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		SpecialActivity offline = start(SpecialActivity.class, new Intent());
		assertEquals("[时政要闻, 科技前沿]", titles(offline).toString());
		clickFooter(offline);
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoggedInUserLogsOut() {
		login(1);
		SpecialActivity a = start(SpecialActivity.class, new Intent());
		Button register = (Button) a.findViewById(R.id.special_register);
		assertEquals("登出", register.getText().toString());
		register.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("注册", register.getText().toString());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(Consts.IS_LOGIN, true));
		assertFalse(a.getSharedPreferences(Consts.USER_SP, 0).contains("id"));
	}
}
