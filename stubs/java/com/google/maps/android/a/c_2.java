/* Stand-in for the cluster manager under its shrunk name: a small working replacement. It groups
   its items on a grid whose cells are about 100 pixels wide at the map's zoom, hands the clusters to
   its renderer on f() and on every camera change (synchronously, on the calling thread), and passes
   a marker click on to the item or cluster listener of that marker. */
package com.google.maps.android.a;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.d_2;
import com.google.maps.android.a.b.b_2;
import com.google.maps.android.clustering.ClusterItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class c_2<T extends ClusterItem> implements com.google.android.gms.maps.j, com.google.android.gms.maps.n {

    private final com.google.android.gms.maps.c_2 map;
    private final List<T> items = new ArrayList<T>();
    private b_2<T> renderer;
    private h<T> itemClickListener;
    private f<T> clusterClickListener;

    public c_2(Context context, com.google.android.gms.maps.c_2 map) {
        this.map = map;
        this.renderer = new b_2<T>(context, map, this);
    }

    /** Add items. */
    public void a(Collection<T> items) {
        this.items.addAll(items);
    }

    /** Remove all items. */
    public void e() {
        items.clear();
    }

    /** Cluster now and hand the clusters to the renderer. */
    public void f() {
        renderer.a(cluster(map.b().b));
    }

    public void a(b_2<T> renderer) {
        this.renderer = renderer;
    }

    public void a(h<T> listener) {
        itemClickListener = listener;
    }

    public void a(f<T> listener) {
        clusterClickListener = listener;
    }

    @Override
    public void a(CameraPosition position) {
        f();
    }

    @Override
    public boolean a(d_2 marker) {
        a_2<T> cluster = renderer.clusterOf(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.a(cluster);
        }
        T item = renderer.itemOf(marker);
        return item != null && itemClickListener != null && itemClickListener.a(item);
    }

    private Set<a_2<T>> cluster(float zoom) {
        // 256 pixels show the whole 360 degrees at zoom 0, twice as many at each further step.
        double cellDegrees = 100 * 360 / (256 * Math.pow(2, zoom));
        Map<String, Cluster<T>> cells = new LinkedHashMap<String, Cluster<T>>();
        for (T item : items) {
            LatLng position = item.getPosition();
            String cell = (long) Math.floor(position.latitude / cellDegrees) + ":"
                    + (long) Math.floor(position.longitude / cellDegrees);
            Cluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new Cluster<T>();
                cells.put(cell, cluster);
            }
            cluster.items.add(item);
        }
        return new LinkedHashSet<a_2<T>>(cells.values());
    }

    /** The items of one grid cell; its position is their mean. */
    private static final class Cluster<T extends ClusterItem> implements a_2<T> {

        final List<T> items = new ArrayList<T>();

        @Override
        public LatLng a() {
            double latitude = 0;
            double longitude = 0;
            for (T item : items) {
                latitude += item.getPosition().latitude;
                longitude += item.getPosition().longitude;
            }
            return new LatLng(latitude / items.size(), longitude / items.size());
        }

        @Override
        public Collection<T> b() {
            return items;
        }

        @Override
        public int c() {
            return items.size();
        }
    }
}
