/* Stand-in for the location client under its shrunk name: a device stand-in. Connecting calls back
   d_2.a(Bundle) on the main thread; a() is the newest last known location of android's
   LocationManager over its enabled providers, or null when there is none. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.d_2;
import com.google.android.gms.common.e;

public class a_2 {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable connected;

    public a_2(Context context, final d_2 callbacks, e failedListener) {
        this.context = context;
        this.connected = new Runnable() {
            @Override
            public void run() {
                callbacks.a(null);
            }
        };
    }

    /** Connect. */
    public void b() {
        mainHandler.post(connected);
    }

    /** Disconnect: a connection callback not yet delivered is dropped. */
    public void c() {
        mainHandler.removeCallbacks(connected);
    }

    /** The last known location, or null. */
    public Location a() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
