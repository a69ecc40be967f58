package com.example.beiqingnews.entity;

/**
 * Holds one advertisement with public fields: its type, id, image, a linked news id, a url and a
 * description, which also has a getter and setter. It can be built empty or with all six values at
 * once.
 */
public class Adver {

	public int atype;
	public int id;
	public String img;
	public int newsId;
	public String url;
	public String description;

	public Adver() {
		super();
	}

	public Adver(int atype, int id, String img, int newsId, String url,
			String description) {
		super();
		this.atype = atype;
		this.id = id;
		this.img = img;
		this.newsId = newsId;
		this.url = url;
		this.description = description;
	}

	@Override
	public String toString() {
		// The text includes every field except description.
		return "Adver [atype=" + atype + ", id=" + id + ", img=" + img
				+ ", newsId=" + newsId + ", url=" + url + "]";
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
