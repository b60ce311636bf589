/*
 * Holds the data of one notification for two readers. Gson fills the fields by name from the sync
 * JSON. The Parcelable part carries the same fields between screens: the Parcel constructor reads
 * them in exactly the order writeToParcel writes them. isNew is transient, so Gson neither reads
 * nor writes it, but it is still parcelled as the last value. The three lists start empty and are
 * filled in place when unparcelled.
 */
package net.welnetix.core.v1.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of one notification, as the detail screens receive it (extra
 * com.welnetix.puublix2.extra.notification). The sync JSON is read by Gson into these field
 * names: _id (the server's "id"), versionCode, category, creationDate, startDate, endDate
 * (seconds), title, description, coverImage, dateCalendar ("yyyy-M-d"), images and videos
 * (arrays of URLs) and locations (objects with country, city, address, alias, latitude,
 * longitude).
 */
public class NotificationBase implements Parcelable {

	/**
	 * Gson matches JSON keys to these field names, so renaming a non-transient field changes which
	 * key fills it.
	 */
	protected String _id;
	protected int versionCode;
	protected int category;
	protected long creationDate;
	protected long startDate;
	protected long endDate;
	protected String title;
	protected String description;
	protected String coverImage;
	protected String dateCalendar;
	/**
	 * Created up front because readStringList and readTypedList fill an existing list and do not
	 * create one.
	 */
	protected List<String> images = new ArrayList<String>();
	protected List<String> videos = new ArrayList<String>();
	protected List<NotificationLocation> locations = new ArrayList<NotificationLocation>();
	/**
	 * Not part of the JSON; it comes from the local database state and is carried through the
	 * Parcel.
	 */
	protected transient boolean isNew;

	/**
	 * Used by Parcel readers that ask for the base type; Notification has a CREATOR of its own.
	 */
	public static final Parcelable.Creator<NotificationBase> CREATOR = new Parcelable.Creator<NotificationBase>() {

		@Override
		public NotificationBase createFromParcel(Parcel source) {
			return new NotificationBase(source);
		}

		@Override
		public NotificationBase[] newArray(int size) {
			return new NotificationBase[size];
		}
	};

	public NotificationBase() {
	}

	protected NotificationBase(Parcel in) {
		// Must read in the same order and types as writeToParcel; one mismatch shifts every later
		// field.
		_id = in.readString();
		versionCode = in.readInt();
		category = in.readInt();
		creationDate = in.readLong();
		startDate = in.readLong();
		endDate = in.readLong();
		title = in.readString();
		description = in.readString();
		coverImage = in.readString();
		dateCalendar = in.readString();
		in.readStringList(images);
		in.readStringList(videos);
		// Each location is rebuilt with NotificationLocation.CREATOR, matching writeTypedList on
		// the write side.
		in.readTypedList(locations, NotificationLocation.CREATOR);
		// Read last as an int, 0 for false, mirroring the final writeInt.
		isNew = in.readInt() != 0;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public long getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(long creationDate) {
		this.creationDate = creationDate;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getDateCalendar() {
		return dateCalendar;
	}

	public void setDateCalendar(String dateCalendar) {
		this.dateCalendar = dateCalendar;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * Setter for isNew, an overload of the getter that takes the new value.
	 */
	public void isNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeInt(versionCode);
		dest.writeInt(category);
		dest.writeLong(creationDate);
		dest.writeLong(startDate);
		dest.writeLong(endDate);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(coverImage);
		dest.writeString(dateCalendar);
		dest.writeStringList(images);
		dest.writeStringList(videos);
		dest.writeTypedList(locations);
		// Written last, as 1 or 0, because the constructor reads it last as an int.
		dest.writeInt(isNew ? 1 : 0);
	}
}
