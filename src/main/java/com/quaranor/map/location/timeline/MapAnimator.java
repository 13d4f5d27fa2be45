package com.quaranor.map.location.timeline;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.animation.LinearInterpolator;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a route being drawn: a polyline whose points grow from the first point to the last,
 * its moving head placed between two points by RouteEvaluator. A new call stops the previous one.
 */
public class MapAnimator {

    private static final long SEGMENT_DURATION = 600;

    private static MapAnimator mapAnimator;

    private ValueAnimator routeAnimator;
    private final RouteEvaluator routeEvaluator = new RouteEvaluator();

    public static synchronized MapAnimator getInstance() {
        if (mapAnimator == null) {
            mapAnimator = new MapAnimator();
        }
        return mapAnimator;
    }

    public void animateRoute(GoogleMap googleMap, final List<LatLng> route) {
        if (routeAnimator != null) {
            routeAnimator.cancel();
        }
        final List<LatLng> route_points = new ArrayList<>(route);
        final int last = route_points.size() - 1;
        final Polyline route_line = googleMap.addPolyline(new PolylineOptions().width(8).color(Color.BLACK).add(route_points.get(0)));

        routeAnimator = ValueAnimator.ofFloat(0, last);
        routeAnimator.setDuration(SEGMENT_DURATION * Math.max(last, 1));
        routeAnimator.setInterpolator(new LinearInterpolator());
        routeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The line holds every point passed so far and ends at the head between the
                // current point and the next.
                float progress = (float) animation.getAnimatedValue();
                int index = Math.min((int) progress, last);
                List<LatLng> points = new ArrayList<>(route_points.subList(0, index + 1));
                if (index < last) {
                    points.add(routeEvaluator.evaluate(progress - index, route_points.get(index), route_points.get(index + 1)));
                }
                route_line.setPoints(points);
            }
        });
        routeAnimator.start();
    }
}
