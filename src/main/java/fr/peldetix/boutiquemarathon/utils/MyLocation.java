/*
 * Gets a single location fix. init registers one listener on every enabled provider, with no
 * minimum time or distance and callbacks on the main looper. The first fix from any provider
 * removes that listener everywhere and is handed to the LocationResult. init sets the manager and
 * the result that the listener uses, so it must run before any fix can arrive.
 */
package fr.peldetix.boutiquemarathon.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Demande une position aux fournisseurs actifs et transmet la première reçue, sur le thread
 * principal.
 */
public class MyLocation {

	private LocationManager mLocationManager;
	private LocationResult mLocationResult;

	private final LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// All providers share this listener, so one removeUpdates call stops every
			// registration before the result is delivered.
			mLocationManager.removeUpdates(this);
			mLocationResult.gotLocation(location);
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	public void init(Context context, LocationResult result) {
		mLocationResult = result;
		mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// getProviders(true) lists only enabled providers; if none is enabled, nothing is
		// requested and gotLocation is never called.
		for (String provider : mLocationManager.getProviders(true)) {
			mLocationManager.requestLocationUpdates(provider, 0, 0, mLocationListener, Looper.getMainLooper());
		}
	}

	public static abstract class LocationResult {
		public abstract void gotLocation(Location location);
	}
}
