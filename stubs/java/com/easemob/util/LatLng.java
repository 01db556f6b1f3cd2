// Stands in for the Easemob IM SDK: a point given by latitude and longitude.
package com.easemob.util;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
