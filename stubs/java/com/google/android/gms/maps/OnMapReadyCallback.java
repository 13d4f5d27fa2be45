// Stand-in for Google Maps' OnMapReadyCallback (the host service does not run here): told when the stand-in map is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
