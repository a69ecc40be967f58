package com.example.beiqingnews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.example.beiqingnews.adapters.Consts;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app's screens under Robolectric against the stub server, with the AsyncTasks on an
 * executor that settle() runs to the end.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void runTasksHere() {
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	@After
	public void stopTasks() {
		background.shutdownNow();
	}

	/** Runs the background tasks and the main looper until neither has work left. */
	protected void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		do {
			background.runAll();
			main.idle();
		} while (background.hasQueuedTasks());
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** The next screen that the app started, or null. */
	protected Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected void login(int userId) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean(Consts.IS_LOGIN, true).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences(Consts.USER_SP, 0).edit()
				.putInt("id", userId).commit();
	}
}
