/* Stand-in for the map-click listener under its shrunk name. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public interface l {

    void a(LatLng point);
}
