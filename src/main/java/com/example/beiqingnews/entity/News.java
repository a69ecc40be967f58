package com.example.beiqingnews.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.tsz.afinal.Table;

/**
 * Holds one news item, mapped to the "News" table by the afinal Table annotation and made
 * Parcelable so it can be carried in an Intent, as the headline pager does when an image is
 * tapped. writeToParcel writes all twenty fields in a fixed order, and CREATOR builds a new News
 * by reading them back in that same order. Plain getters and setters expose every field, and
 * toString prints all of them.
 */
@Table(name = "News")
public class News implements Parcelable {

	private int id;
	private int commCount;
	private int down;
	private int nid;
	private String collected;
	private String introducation;
	private String logoImg;
	private String otherLink;
	private String otherLinkTitle;
	private String sourceLink;
	private String sourceLinkTitle;
	private String title;
	private String titleImg;
	private int typeId;
	private int upToHead;
	private int up;
	private String typeName;
	private String uploadTime;
	private String video;

	private String headOrList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCommCount() {
		return commCount;
	}

	public void setCommCount(int commCount) {
		this.commCount = commCount;
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
	}

	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}

	public String getIntroducation() {
		return introducation;
	}

	public void setIntroducation(String introducation) {
		this.introducation = introducation;
	}

	public String getLogoImg() {
		return logoImg;
	}

	public void setLogoImg(String logoImg) {
		this.logoImg = logoImg;
	}

	public String getOtherLink() {
		return otherLink;
	}

	public void setOtherLink(String otherLink) {
		this.otherLink = otherLink;
	}

	public String getOtherLinkTitle() {
		return otherLinkTitle;
	}

	public void setOtherLinkTitle(String otherLinkTitle) {
		this.otherLinkTitle = otherLinkTitle;
	}

	public String getSourceLink() {
		return sourceLink;
	}

	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	public String getSourceLinkTitle() {
		return sourceLinkTitle;
	}

	public void setSourceLinkTitle(String sourceLinkTitle) {
		this.sourceLinkTitle = sourceLinkTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public int getUpToHead() {
		return upToHead;
	}

	public void setUpToHead(int upToHead) {
		this.upToHead = upToHead;
	}

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
	}

	public String getUploadTime() {
		return uploadTime;
	}

	public void setUploadTime(String uploadTime) {
		this.uploadTime = uploadTime;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor, which is the only special content this
		// value can flag.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the parcel format: four ints, nine strings, three ints, then four strings.
		// createFromParcel must read the same types in the same sequence, or every later field
		// gets the wrong value.
		dest.writeInt(id);
		dest.writeInt(commCount);
		dest.writeInt(down);
		dest.writeInt(nid);
		dest.writeString(collected);
		dest.writeString(introducation);
		dest.writeString(logoImg);
		dest.writeString(otherLink);
		dest.writeString(otherLinkTitle);
		dest.writeString(sourceLink);
		dest.writeString(sourceLinkTitle);
		dest.writeString(title);
		dest.writeString(titleImg);
		dest.writeInt(typeId);
		dest.writeInt(upToHead);
		dest.writeInt(up);
		dest.writeString(typeName);
		dest.writeString(uploadTime);
		dest.writeString(video);
		dest.writeString(headOrList);
	}

	/**
	 * Android finds this static field by the name CREATOR when it rebuilds a News, for example
	 * from the extras in the receiving activity.
	 */
	public static final Parcelable.Creator<News> CREATOR = new Creator<News>() {

		@Override
		public News createFromParcel(Parcel source) {
			// Uses the implicit no-argument constructor and fills the private fields directly,
			// since this code runs inside the class.
			News news = new News();
			news.id = source.readInt();
			news.commCount = source.readInt();
			news.down = source.readInt();
			news.nid = source.readInt();
			// A string written as null is read back as null, so unset text fields come through the
			// round trip unchanged.
			news.collected = source.readString();
			news.introducation = source.readString();
			news.logoImg = source.readString();
			news.otherLink = source.readString();
			news.otherLinkTitle = source.readString();
			news.sourceLink = source.readString();
			news.sourceLinkTitle = source.readString();
			news.title = source.readString();
			news.titleImg = source.readString();
			news.typeId = source.readInt();
			news.upToHead = source.readInt();
			news.up = source.readInt();
			news.typeName = source.readString();
			news.uploadTime = source.readString();
			news.video = source.readString();
			news.headOrList = source.readString();
			return news;
		}

		@Override
		public News[] newArray(int size) {
			// Parcel calls this to size arrays of News; every element starts as null.
			return new News[size];
		}
	};

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCollected() {
		return collected;
	}

	public void setCollected(String collected) {
		this.collected = collected;
	}

	public String getHeadOrList() {
		return headOrList;
	}

	public void setHeadOrList(String headOrList) {
		this.headOrList = headOrList;
	}

	@Override
	public String toString() {
		// Unlike Adver's toString, this one prints every field, headOrList included.
		return "News [id=" + id + ", commCount=" + commCount + ", down="
				+ down + ", nid=" + nid + ", collected=" + collected
				+ ", introducation=" + introducation + ", logoImg=" + logoImg
				+ ", otherLink=" + otherLink + ", otherLinkTitle="
				+ otherLinkTitle + ", sourceLink=" + sourceLink
				+ ", sourceLinkTitle=" + sourceLinkTitle + ", title=" + title
				+ ", titleImg=" + titleImg + ", typeId=" + typeId
				+ ", upToHead=" + upToHead + ", up=" + up + ", typeName="
				+ typeName + ", uploadTime=" + uploadTime + ", video=" + video
				+ ", headOrList=" + headOrList + "]";
	}

}
