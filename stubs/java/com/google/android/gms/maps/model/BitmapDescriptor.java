// Stand-in for Google Maps' BitmapDescriptor (the host service does not run here): remembers the marker hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }

    public float getHue() {
        return hue;
    }
}
