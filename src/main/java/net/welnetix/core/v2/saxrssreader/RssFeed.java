/*
 * Moves an RSS channel through a Parcel: the title, link, description and language strings, then
 * the item list, in the same order both ways. The only constructor reads a Parcel, and no accessor
 * exposes the fields.
 */
package net.welnetix.core.v2.saxrssreader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.RssFeedCreator;

/**
 * An RSS channel: its title, link, description, language and items.
 */
public class RssFeed implements Parcelable {

	public static final Parcelable.Creator CREATOR = new RssFeedCreator();

	private String title;
	private String link;
	private String description;
	private String language;
	/**
	 * Starts empty so readTypedList can fill it with the parceled items.
	 */
	private ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

	public RssFeed(Parcel source) {
		title = source.readString();
		link = source.readString();
		description = source.readString();
		language = source.readString();
		// Each item is rebuilt with RssItem.CREATOR, matching the writeTypedList call in
		// writeToParcel.
		source.readTypedList(rssItems, RssItem.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(link);
		dest.writeString(description);
		dest.writeString(language);
		dest.writeTypedList(rssItems);
	}

}
