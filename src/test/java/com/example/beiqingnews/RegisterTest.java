/*
 * Tests the register screen: logging in through the columns screen, refused logins and
 * registrations, registering a new address, and password retrieval. Logging in saves IS_LOGIN and
 * the user id in preferences and returns result code 9 to the screen that asked.
 */
package com.example.beiqingnews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import com.example.beiqingnews.activity.CommentActivity;
import com.example.beiqingnews.activity.RegisterActivity;
import com.example.beiqingnews.activity.SpecialActivity;
import com.example.beiqingnews.adapters.Consts;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering, logging in and retrieving a password. */
public class RegisterTest extends AppTestBase {

	/**
	 * The same four fields are used both to log in and to register; a login leaves the names
	 * empty.
	 */
	private static void fill(Activity a, String surname, String name, String email, String pwd) {
		((EditText) a.findViewById(R.id.et_surname)).setText(surname);
		((EditText) a.findViewById(R.id.et_name)).setText(name);
		((EditText) a.findViewById(R.id.et_email)).setText(email);
		((EditText) a.findViewById(R.id.et_pwd)).setText(pwd);
	}

	@Test
	public void aLoginMakesTheColumnsShowLogout() {
		SpecialActivity columns = start(SpecialActivity.class, new Intent());
		Button register = (Button) columns.findViewById(R.id.special_register);
		register.performClick();
		// The register screen is started for a result, so its intent is taken from the pending
		// results.
		Intent open = shadowOf(columns).getNextStartedActivityForResult().intent;
		RegisterActivity a = start(RegisterActivity.class, open);
		// Logging in needs only the email and the password.
		fill(a, "", "", "zhangsan@example.com", "123456");
		a.findViewById(R.id.tv_register_denglu).performClick();
		settle();
		assertTrue(a.isFinishing());
		// Code 9 reports a login; the preferences now hold IS_LOGIN and user id 1.
		assertEquals(9, shadowOf(a).getResultCode());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(Consts.IS_LOGIN, false));
		assertEquals(1, a.getSharedPreferences(Consts.USER_SP, 0).getInt("id", 0));

		// The result is handed back to the columns screen, which switches its button to logout.
		shadowOf(columns).receiveResult(open, 9, shadowOf(a).getResultIntent());
		assertEquals("登出", register.getText().toString());

		// and the user can publish a comment
		CommentActivity comments = start(CommentActivity.class, new Intent(a, CommentActivity.class)
				.putExtra("newsId", 10).putExtra("userId", a.getSharedPreferences(Consts.USER_SP, 0).getInt("id", 0)));
		((EditText) comments.findViewById(R.id.cm_et)).setText("登录后的第一条评论");
		comments.findViewById(R.id.cm_publish).performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aWrongPasswordOrAnEmptyFieldIsRefused() {
		RegisterActivity a = start(RegisterActivity.class, new Intent());
		// The wrong password is refused by the server with a toast.
		fill(a, "", "", "zhangsan@example.com", "654321");
		a.findViewById(R.id.tv_register_denglu).performClick();
		settle();
		assertEquals("登录失败，邮箱或密码错误", ShadowToast.getTextOfLatestToast());
		// Registering with an empty surname or name is refused before any request.
		a.findViewById(R.id.btn_reg).performClick();
		assertEquals("请填写姓、名字、邮箱和密码", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(a).getBoolean(Consts.IS_LOGIN, false));

		// The close button finishes the screen with RESULT_CANCELED, and nothing is saved.
		a.findViewById(R.id.btn_register_x_button).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
	}

	@Test
	public void aNewUserRegistersOnceAndCanRetrieveThePassword() {
		// nanoTime makes the address new on every run, so the registration succeeds each time.
		String email = "wang" + System.nanoTime() + "@example.com";
		RegisterActivity a = start(RegisterActivity.class, new Intent());
		fill(a, "王", "五", email, "secret");
		// Retrieving the password of an address that is not registered is refused.
		a.findViewById(R.id.tv_login_wangjimima).performClick();
		settle();
		assertEquals("该邮箱尚未注册", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_reg).performClick();
		settle();
		assertEquals(9, shadowOf(a).getResultCode());
		// A new user gets an id above 2, so it is not one of the users the other tests rely on.
		assertTrue(a.getSharedPreferences(Consts.USER_SP, 0).getInt("id", 0) > 2);

		RegisterActivity again = start(RegisterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RegisterActivity.class));
		fill(again, "王", "六", email, "other");
		// Registering the same address a second time fails.
		again.findViewById(R.id.btn_reg).performClick();
		settle();
		assertEquals("注册失败，该邮箱已注册", ShadowToast.getTextOfLatestToast());
		// Once the address is registered, retrieving the password sends the mail.
		again.findViewById(R.id.tv_login_wangjimima).performClick();
		settle();
		assertEquals("重置密码的邮件已发送到您的邮箱", ShadowToast.getTextOfLatestToast());
	}
}
