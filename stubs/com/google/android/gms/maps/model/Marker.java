package com.google.android.gms.maps.model;

/**
 * Stand-in for a Google Maps marker: what its MarkerOptions gave it.
 */
public final class Marker {

	private final LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;

	/**
	 * Built straight from its options here; in Google Maps, markers come from GoogleMap.addMarker.
	 */
	public Marker(MarkerOptions options) {
		position = options.position;
		title = options.title;
		snippet = options.snippet;
		icon = options.icon;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}
}
