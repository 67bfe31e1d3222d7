/* Stand-in for the my-location-button listener under its shrunk name: true when it handled the click. */
package com.google.android.gms.maps;

public interface o {

    boolean a();
}
