/* Stand-in for the cluster-click listener under its shrunk name: true when it handled the click. */
package com.google.maps.android.a;

import com.google.maps.android.clustering.ClusterItem;

public interface f<T extends ClusterItem> {

    boolean a(a_2<T> cluster);
}
