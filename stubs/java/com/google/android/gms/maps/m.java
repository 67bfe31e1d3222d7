/* Stand-in for the map-loaded listener under its shrunk name. */
package com.google.android.gms.maps;

public interface m {

    void a();
}
