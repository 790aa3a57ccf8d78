// Stand-in for Google Maps Polyline: a line the map keeps until it is removed; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Polyline {

    private final PolylineOptions options;
    private final Collection<Polyline> map;

    /** Made by GoogleMap.addPolyline, which keeps it in {@code map}. */
    public Polyline(PolylineOptions options, Collection<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }
}
