/*
 * Handles registering, logging in and requesting a password reset, each as a server request
 * through an AsyncTask. Registering and logging in share UserTask: any JSON object in the reply
 * counts as success. On success it stores the login flag and the user's id and email, then returns
 * RESULT_LOGIN to the caller. RetrieveTask only shows a message. Closing the screen returns
 * RESULT_CANCELED.
 */
package com.example.beiqingnews.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.example.beiqingnews.R;
import com.example.beiqingnews.adapters.Consts;
import com.example.beiqingnews.adapters.MyApplication;
import com.example.beiqingnews.adapters.PathUrl;
import com.example.beiqingnews.utils.HttpUtil;
import com.example.beiqingnews.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 注册、登录、找回密码。成功时保存登录状态，以结果码9返回专栏界面。
 */
public class RegisterActivity extends Activity implements View.OnClickListener {

	/**
	 * The caller compares the result code with this value to detect a successful login.
	 */
	static final int RESULT_LOGIN = 9;
	private EditText surname, name, email, pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		MyApplication.getInstance().addActivity(this);
		surname = (EditText) findViewById(R.id.et_surname);
		name = (EditText) findViewById(R.id.et_name);
		email = (EditText) findViewById(R.id.et_email);
		pwd = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_reg).setOnClickListener(this);
		findViewById(R.id.tv_register_denglu).setOnClickListener(this);
		findViewById(R.id.tv_login_wangjimima).setOnClickListener(this);
		findViewById(R.id.btn_register_x_button).setOnClickListener(this);
	}

	private String text(EditText et) {
		return et.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// Read on every click, before the switch, so each button sees the current field contents.
		String mail = text(email), password = text(pwd);
		switch (v.getId()) {
		case R.id.btn_reg:
			// Registering needs all four fields non-empty after trimming; logging in needs only
			// email and password.
			if (TextUtils.isEmpty(text(surname)) || TextUtils.isEmpty(text(name))
					|| TextUtils.isEmpty(mail) || TextUtils.isEmpty(password)) {
				ToastUtils.toast(this, "请填写姓、名字、邮箱和密码");
			} else {
				// The message passed in is what the user sees when the server's reply is not a
				// JSON object.
				new UserTask("注册失败，该邮箱已注册").execute(PathUrl.getRegisterUrl(text(surname),
						text(name), mail, password));
			}
			break;
		case R.id.tv_register_denglu:
			if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(password)) {
				ToastUtils.toast(this, "请输入邮箱和密码");
			} else {
				new UserTask("登录失败，邮箱或密码错误").execute(PathUrl.getLoginUrl(mail, password));
			}
			break;
		case R.id.tv_login_wangjimima:
			if (TextUtils.isEmpty(mail)) {
				ToastUtils.toast(this, "请输入邮箱");
			} else {
				new RetrieveTask().execute(PathUrl.getRetrievePwd(mail));
			}
			break;
		case R.id.btn_register_x_button:
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	/** 请求后台，返回内容；失败为null */
	private abstract static class NetTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Returns the response body, or null when the request failed; subclasses tell these
			// apart in onPostExecute.
			return HttpUtil.getNetString(params[0]);
		}
	}

	/** 注册或登录：成功时后台返回用户对象，被拒时返回null */
	private class UserTask extends NetTask {
		private final String refused;

		UserTask(String refused) {
			this.refused = refused;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// null only ever means the request itself failed, never that the server refused.
			if (result == null) {
				ToastUtils.toast(RegisterActivity.this, "网络连接失败");
				return;
			}
			JSONObject user = null;
			try {
				// Any body that does not parse as a JSON object, such as an error word, is treated
				// as a refusal.
				user = new JSONObject(result);
			} catch (Exception e) {
				ToastUtils.toast(RegisterActivity.this, refused);
				return;
			}
			// The login flag goes to the default preferences, while the id and email go to the
			// USER_SP file; ReplyActivity reads the id back from USER_SP.
			PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this).edit()
					.putBoolean(Consts.IS_LOGIN, true).commit();
			// optInt yields 0 when the object has no "id", so a reply without an id is stored as
			// user 0.
			getSharedPreferences(Consts.USER_SP, MODE_PRIVATE).edit().putInt("id", user.optInt("id"))
					.putString(Consts.EMAIL, user.optString(Consts.EMAIL)).commit();
			ToastUtils.toast(RegisterActivity.this, "登录成功");
			// The result must be set before finish so the caller receives code 9.
			setResult(RESULT_LOGIN, new Intent());
			finish();
		}
	}

	/** 找回密码：后台返回"true"表示已发送重置邮件 */
	private class RetrieveTask extends NetTask {

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.toast(RegisterActivity.this, "网络连接失败");
			} else if (result.equals("true")) {
				ToastUtils.toast(RegisterActivity.this, "重置密码的邮件已发送到您的邮箱");
			} else {
				ToastUtils.toast(RegisterActivity.this, "该邮箱尚未注册");
			}
		}
	}
}
