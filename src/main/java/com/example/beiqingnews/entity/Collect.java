package com.example.beiqingnews.entity;

/**
 * The local copy of a collected news item, kept by FinalDb in the table "Collect".
 */
public class Collect {

	private int id;
	private int newsId;

	public Collect() {
		super();
	}

	public Collect(int newsId) {
		this.newsId = newsId;
	}
}
