/*
 * Holds one latitude and longitude pair and writes the two strings to a Parcel in that order; the
 * Parcel constructor reads them back in the same order. Alert stores each pair as a row of its
 * own.
 */
package net.welnetix.core.v2.geomarketing;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AlertLocationCreator;

/**
 * One place of an alert, latitude and longitude in decimal degrees kept as text.
 */
public class AlertLocation implements Parcelable {

	public static final Parcelable.Creator CREATOR = new AlertLocationCreator();

	/**
	 * Stored and returned exactly as given; nothing here parses or checks the values.
	 */
	private String latitude;
	private String longitude;

	public AlertLocation() {
	}

	public AlertLocation(Parcel in) {
		latitude = in.readString();
		longitude = in.readString();
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(latitude);
		dest.writeString(longitude);
	}
}
