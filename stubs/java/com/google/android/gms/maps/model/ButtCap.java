// Stand-in for Google Maps' ButtCap (the host service does not run here): a flat polyline end.
package com.google.android.gms.maps.model;

public final class ButtCap extends Cap {
}
