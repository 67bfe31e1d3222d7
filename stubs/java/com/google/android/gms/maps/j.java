/* Stand-in for the map's camera-change listener under its shrunk name. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface j {

    void a(CameraPosition position);
}
