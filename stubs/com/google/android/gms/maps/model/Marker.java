// Stand-in for Google Maps Marker: a marker the map keeps until it is removed; nothing is drawn.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> map;
    private final boolean draggable;
    private LatLng position;
    private float anchorU;
    private float anchorV;
    private Object tag;

    /** Made by GoogleMap.addMarker, which keeps it in {@code map}. */
    public Marker(MarkerOptions options, Collection<Marker> map) {
        this.map = map;
        draggable = options.isDraggable();
        position = options.getPosition();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        position = latLng;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    /** The info window is drawn by the map, which draws nothing here. */
    public void showInfoWindow() {
    }

    public void remove() {
        map.remove(this);
    }
}
