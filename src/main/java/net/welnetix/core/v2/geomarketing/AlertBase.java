/*
 * Holds the fields of one geo-alert and copies them to and from a Parcel. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must list the fields in the same order. A
 * field added to one has to be added to the other at the same place. Subclasses such as Alert use
 * the protected fields directly.
 */
package net.welnetix.core.v2.geomarketing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertBaseCreator;

/**
 * The data of one geo-alert: its id, version, texts, range in metres, the time it was stored,
 * whether it is still new (not yet fired nor opened), its image URLs and its locations. A new
 * alert starts as new.
 */
public class AlertBase implements Parcelable {

	/**
	 * A raw Creator; the type of the objects it builds is decided by AlertBaseCreator.
	 */
	public static final Parcelable.Creator CREATOR = new AlertBaseCreator();

	protected String _id;
	protected int versionCode;
	protected String title;
	protected String description;
	protected String range;
	protected String date_insert_bd;
	protected boolean isNew = true;
	/**
	 * Both lists start empty so the Parcel constructor can fill them in place with readStringList
	 * and readTypedList.
	 */
	protected List<String> images = new ArrayList<String>();
	protected List<AlertLocation> locations = new ArrayList<AlertLocation>();

	public AlertBase() {
	}

	public AlertBase(Parcel in) {
		_id = in.readString();
		versionCode = in.readInt();
		title = in.readString();
		description = in.readString();
		range = in.readString();
		date_insert_bd = in.readString();
		// Written as 1 or 0; any nonzero int reads back as true.
		isNew = in.readInt() != 0;
		in.readStringList(images);
		in.readTypedList(locations, AlertLocation.CREATOR);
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

	public String getRange() {
		return range;
	}

	public void setRange(String range) {
		this.range = range;
	}

	public String getDate_insert_bd() {
		return date_insert_bd;
	}

	public void setDate_insert_bd(String date_insert_bd) {
		this.date_insert_bd = date_insert_bd;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * A setter that shares its name with the getter and differs only by the boolean parameter.
	 */
	public void isNew(boolean isNew) {
		this.isNew = isNew;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public List<AlertLocation> getLocations() {
		return locations;
	}

	public void setLocations(List<AlertLocation> locations) {
		this.locations = locations;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
		dest.writeInt(versionCode);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(range);
		dest.writeString(date_insert_bd);
		dest.writeInt(isNew ? 1 : 0);
		dest.writeStringList(images);
		// Each location writes itself, and the constructor reads the locations back with
		// AlertLocation.CREATOR.
		dest.writeTypedList(locations);
	}
}
