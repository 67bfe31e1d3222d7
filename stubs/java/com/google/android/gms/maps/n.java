/* Stand-in for the marker-click listener under its shrunk name: true when it handled the click. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.d_2;

public interface n {

    boolean a(d_2 marker);
}
