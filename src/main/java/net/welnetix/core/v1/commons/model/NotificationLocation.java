/*
 * Holds one place of a notification as six strings. The Parcel constructor reads them in the same
 * order writeToParcel writes them. toString joins the non-empty address, city and country with
 * commas, and getStringLatLon joins the two coordinates.
 */
package net.welnetix.core.v1.commons.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One place of a notification (a row of tbl_locations). Read from the sync JSON by Gson through
 * the field names below.
 */
public class NotificationLocation implements Parcelable {

	private String country;
	private String city;
	private String address;
	private String alias;
	/**
	 * Coordinates stay strings, so nothing here parses or range-checks them.
	 */
	private String latitude;
	private String longitude;

	public static final Parcelable.Creator<NotificationLocation> CREATOR = new Parcelable.Creator<NotificationLocation>() {

		@Override
		public NotificationLocation createFromParcel(Parcel source) {
			return new NotificationLocation(source);
		}

		@Override
		public NotificationLocation[] newArray(int size) {
			return new NotificationLocation[size];
		}
	};

	public NotificationLocation() {
	}

	/**
	 * Order must match writeToParcel field for field, or the values land in the wrong fields.
	 */
	protected NotificationLocation(Parcel in) {
		country = in.readString();
		city = in.readString();
		address = in.readString();
		alias = in.readString();
		latitude = in.readString();
		longitude = in.readString();
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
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

	public String getStringLatLon() {
		// Latitude 1.5 and longitude 2.5 give "1.5,2.5"; a null coordinate appears as the text
		// null.
		return latitude + "," + longitude;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Address "A", city null, country "C" gives "A, C"; when all three are null or empty the
		// result is an empty string.
		for (String part : new String[] { address, city, country }) {
			if (part != null && part.length() > 0) {
				// The separator goes only before the second and later parts, so there is never a
				// leading comma.
				sb.append(sb.length() > 0 ? ", " : "").append(part);
			}
		}
		return sb.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(country);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(alias);
		dest.writeString(latitude);
		dest.writeString(longitude);
	}
}
