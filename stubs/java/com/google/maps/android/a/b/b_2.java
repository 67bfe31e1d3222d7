/* Stand-in for the cluster renderer under its shrunk name: a small working replacement. On each
   new set of clusters it takes its old markers off the map and puts one marker per cluster, or one
   per item of a cluster that is not to be shown as a cluster, calling the hooks a subclass may
   override before each marker is added. */
package com.google.maps.android.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.d_2;
import com.google.maps.android.a.a_2;
import com.google.maps.android.clustering.ClusterItem;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class b_2<T extends ClusterItem> {

    private final Context context;
    private final com.google.android.gms.maps.c_2 map;
    private final Map<d_2, a_2<T>> clusterByMarker = new HashMap<d_2, a_2<T>>();
    private final Map<d_2, T> itemByMarker = new HashMap<d_2, T>();
    private final Map<T, d_2> markerByItem = new HashMap<T, d_2>();

    public b_2(Context context, com.google.android.gms.maps.c_2 map, com.google.maps.android.a.c_2<T> clusterManager) {
        this.context = context;
        this.map = map;
    }

    /** The bucket a cluster is counted in: its size. */
    protected int a(a_2<T> cluster) {
        return cluster.c();
    }

    /** The text shown on a cluster of this bucket. */
    protected String a(int bucket) {
        return String.valueOf(bucket);
    }

    /** Before an item's marker is added: nothing to change here. */
    protected void a(T item, MarkerOptions markerOptions) {
    }

    /** Before a cluster's marker is added: its icon is the cluster text on a dark disc. */
    protected void a(a_2<T> cluster, MarkerOptions markerOptions) {
        String text = a(a(cluster));
        float density = context.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(14 * density);
        int size = (int) Math.ceil(Math.max(paint.measureText(text), paint.getTextSize()) + 16 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, size / 2f, (size + paint.getTextSize()) / 2f - 2 * density, paint);
        markerOptions.a(com.google.android.gms.maps.model.b_2.a(bitmap));
    }

    /** The clusters have changed: replaces this renderer's markers on the map. */
    public void a(Set<? extends a_2<T>> clusters) {
        for (d_2 marker : clusterByMarker.keySet()) {
            marker.a();
        }
        for (d_2 marker : itemByMarker.keySet()) {
            marker.a();
        }
        clusterByMarker.clear();
        itemByMarker.clear();
        markerByItem.clear();

        for (a_2<T> cluster : clusters) {
            if (b(cluster)) {
                MarkerOptions options = new MarkerOptions().a(cluster.a());
                a(cluster, options);
                clusterByMarker.put(map.a(options), cluster);
            } else {
                for (T item : cluster.b()) {
                    MarkerOptions options = new MarkerOptions().a(item.getPosition());
                    a(item, options);
                    d_2 marker = map.a(options);
                    itemByMarker.put(marker, item);
                    markerByItem.put(item, marker);
                }
            }
        }
    }

    /** Whether a cluster is shown as one marker: when it holds more than one item. */
    protected boolean b(a_2<T> cluster) {
        return cluster.c() > 1;
    }

    /** The marker of an item shown on its own, or null. */
    public d_2 a(T item) {
        return markerByItem.get(item);
    }

    /** The cluster shown by this marker, or null. */
    public a_2<T> clusterOf(d_2 marker) {
        return clusterByMarker.get(marker);
    }

    /** The item shown by this marker, or null. */
    public T itemOf(d_2 marker) {
        return itemByMarker.get(marker);
    }
}
