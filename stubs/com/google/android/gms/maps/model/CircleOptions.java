// Stand-in for Google Maps CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    /**
     * The Circle made from these options reads only the radius, so the center and stroke width go
     * unused.
     */
    private LatLng center;
    private double radius;
    private float strokeWidth = 10;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public double getRadius() {
        return radius;
    }
}
