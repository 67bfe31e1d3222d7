/* Stand-in for the map's camera position (what c_2.b() gives): target a and zoom b. */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng a;
    public final float b;

    public CameraPosition(LatLng target, float zoom) {
        this.a = target;
        this.b = zoom;
    }
}
