/*
 * Holds one comment and moves it between screens as a Parcel. writeToParcel and CREATOR must
 * handle the six fields in the same order: three ints, then three strings. Only four getters are
 * exposed; id and userId travel in the parcel but are not read here.
 */
package com.example.beiqingnews.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A comment on a news item; passed to the reply screen, so it is Parcelable like News.
 */
public class Comment implements Parcelable {

	private int id;
	private int newsId;
	private int userId;
	private String userName;
	private String content;
	private String commTime;

	public int getNewsId() {
		return newsId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public String getCommTime() {
		return commTime;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	/**
	 * Same order as createFromParcel reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order is id, newsId, userId, userName, content, commTime; changing it here without
		// changing createFromParcel would mix up the fields.
		dest.writeInt(id);
		dest.writeInt(newsId);
		dest.writeInt(userId);
		dest.writeString(userName);
		dest.writeString(content);
		dest.writeString(commTime);
	}

	public static final Parcelable.Creator<Comment> CREATOR = new Creator<Comment>() {

		@Override
		public Comment createFromParcel(Parcel source) {
			// Built with the implicit no-argument constructor, then filled field by field in write
			// order.
			Comment c = new Comment();
			c.id = source.readInt();
			c.newsId = source.readInt();
			c.userId = source.readInt();
			c.userName = source.readString();
			c.content = source.readString();
			c.commTime = source.readString();
			return c;
		}

		@Override
		public Comment[] newArray(int size) {
			return new Comment[size];
		}
	};
}
