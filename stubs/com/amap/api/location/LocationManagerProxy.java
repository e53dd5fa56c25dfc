// Stand-in for AMap's old location API: hands requests on to Android's LocationManager, using the
// first enabled provider among GPS, network and passive, and reports each fix as an AMapLocation.
package com.amap.api.location;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class LocationManagerProxy {
	private LocationManager manager;
	private Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** provider is AMap's own name ("lbs"); the provider used is chosen here. */
	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener wrapper = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onProviderDisabled(String name) {
				listener.onProviderDisabled(name);
			}

			@Override
			public void onProviderEnabled(String name) {
				listener.onProviderEnabled(name);
			}

			@Override
			public void onStatusChanged(String name, int status, Bundle extras) {
				listener.onStatusChanged(name, status, extras);
			}
		};
		listeners.put(listener, wrapper);
		manager.requestLocationUpdates(bestProvider(), minTime, minDistance, wrapper, Looper.getMainLooper());
	}

	private String bestProvider() {
		String[] names = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
		for (String name : names) {
			if (manager.isProviderEnabled(name)) {
				return name;
			}
		}
		// When neither GPS nor network is enabled, this falls back to the passive provider, which
		// only passes on fixes that other apps request, so a fix may never come. AMap's "lbs"
		// provider instead locates through AMap's own network service.
		return LocationManager.PASSIVE_PROVIDER;
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener wrapper = listeners.remove(listener);
		if (wrapper != null) {
			manager.removeUpdates(wrapper);
		}
	}

	public void destory() {
		for (LocationListener wrapper : listeners.values()) {
			manager.removeUpdates(wrapper);
		}
		listeners.clear();
	}
}
