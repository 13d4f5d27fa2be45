// Stand-in for Google Maps' RoundCap (the host service does not run here): a rounded polyline end.
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {
}
