// Stand-in for play-services-location LocationSettingsResponse (no member is read by the app).
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
