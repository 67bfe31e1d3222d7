/* Stand-in for a cluster under its shrunk name: a() position, b() items, c() size. */
package com.google.maps.android.a;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

public interface a_2<T extends ClusterItem> {

    LatLng a();

    Collection<T> b();

    int c();
}
