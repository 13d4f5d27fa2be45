/*
 * Interpolates a LatLng linearly between a start and end point for a map-marker animation, per
 * component.
 */
package com.quaranor.map.location.timeline;

import android.animation.TypeEvaluator;

import com.google.android.gms.maps.model.LatLng;

public class RouteEvaluator implements TypeEvaluator<LatLng> {

    @Override
    public LatLng evaluate(float t, LatLng startValue, LatLng endValue) {

        double lat = 0.0, lng = 0.0;
        try {
            // Example: from (10, 20) to (12, 24) at t = 0.25 gives (10.5, 21).
            lat = startValue.latitude + ((endValue.latitude - startValue.latitude) * t);
            lng = startValue.longitude + ((endValue.longitude - startValue.longitude) * t);
        } catch (Exception ex) {
            // a missing point leaves the remaining coordinates at 0
        }
        return new LatLng(lat, lng);
    }
}
