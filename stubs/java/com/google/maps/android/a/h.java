/* Stand-in for the cluster-item-click listener under its shrunk name: true when it handled the click. */
package com.google.maps.android.a;

public interface h<T> {

    boolean a(T item);
}
