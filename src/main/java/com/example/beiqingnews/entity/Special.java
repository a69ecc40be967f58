package com.example.beiqingnews.entity;

/**
 * A column (专栏); the last ones loaded are kept by FinalDb for offline use.
 */
public class Special {

	private int id;
	private int sid;
	private String title;
	private String groupImg;

	public int getSid() {
		return sid;
	}

	public String getTitle() {
		return title;
	}

	public String getGroupImg() {
		return groupImg;
	}
}
