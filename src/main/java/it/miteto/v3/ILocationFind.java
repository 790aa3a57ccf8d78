package it.miteto.v3;

import android.location.Location;

public interface ILocationFind{
	/**
	 * Receives each location found by the service.
	 */
	void onLocationFind(Location newLocation);
	/**
	 * on error get Location
	 */
	void onError();
}
