// Stand-in for Google Maps Circle: a circle the map keeps; nothing is drawn.
package com.google.android.gms.maps.model;

public final class Circle {

    private double radius;
    private int fillColor;
    private int strokeColor = 0xFF000000;

    /** Made by GoogleMap.addCircle. */
    public Circle(CircleOptions options) {
        radius = options.getRadius();
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
}
