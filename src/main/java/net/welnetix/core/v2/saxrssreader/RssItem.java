/*
 * Holds one RSS item and moves it through a Parcel: the title, then the link, the date as epoch
 * milliseconds, the description and the image. Both directions use the same order. setPubDate
 * parses the date from feed text, and getDate returns it as a Date.
 */
package net.welnetix.core.v2.saxrssreader;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.RssItemCreator;

/**
 * One item of an RSS feed: title, link, publication date, description and image URL.
 */
public class RssItem implements Parcelable {

	public static final Parcelable.Creator CREATOR = new RssItemCreator();

	private String title;
	private String link;
	private Date pubDate;
	private String description;
	private String image;

	public RssItem() {
	}

	public RssItem(Parcel source) {
		title = source.readString();
		link = source.readString();
		long time = source.readLong();
		// -1 is the marker writeToParcel writes for a null date.
		pubDate = time == -1 ? null : new Date(time);
		description = source.readString();
		image = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(link);
		// A null date is written as -1, since a long cannot hold null.
		dest.writeLong(pubDate == null ? -1 : pubDate.getTime());
		dest.writeString(description);
		dest.writeString(image);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Date getDate() {
		return pubDate;
	}

	/**
	 * Parses an RFC-822 date ("Mon, 05 May 2014 10:00:00 +0200"); an unparsable text leaves the
	 * date null.
	 */
	public void setPubDate(String pubDate) {
		try {
			// A new formatter is built on each call. It is fixed to English so day and month names
			// parse whatever the device locale is, and trim drops whitespace around the feed text.
			// A null argument throws NullPointerException, which is not caught.
			this.pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH)
					.parse(pubDate.trim());
		} catch (ParseException e) {
			this.pubDate = null;
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImage() {
		return image;
	}

	/**
	 * The setter is named setImageUrl, while the getter is getImage.
	 */
	public void setImageUrl(String image) {
		this.image = image;
	}

}
