// Stand-in for AMap's old location API: a Location with city and address. It has no geocoder,
// so both are "".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city = "";
	private String address = "";

	public AMapLocation(Location location) {
		super(location);
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}
}
