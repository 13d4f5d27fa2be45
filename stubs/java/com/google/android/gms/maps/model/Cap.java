// Stand-in for Google Maps' Cap (the host service does not run here): a polyline end style.
package com.google.android.gms.maps.model;

public class Cap {
}
