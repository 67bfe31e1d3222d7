/* Stand-in for the camera update factory under its shrunk name. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {

    private b_2() {
    }

    /** Move to the target at this zoom. */
    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }

    /** Move to the target, keeping the zoom. */
    public static CameraUpdate a(LatLng target) {
        return new CameraUpdate(target, Float.NaN);
    }
}
