package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker image: here only the hue of a default marker.
 */
public final class BitmapDescriptor {

	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
