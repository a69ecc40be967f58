/*
 * Holds the single application instance and a list of the activities that registered themselves.
 * exit finishes each one in the order added and then empties the list.
 */
package com.example.beiqingnews.adapters;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：记录打开的界面，退出时全部关闭
 */
public class MyApplication extends Application {

	private static MyApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this has run.
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** 关闭所有界面，退出应用 */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after the loop, so a second exit finishes nothing again.
		activities.clear();
	}
}
