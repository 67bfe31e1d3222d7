/* Stand-in for a map marker under its shrunk name: its position and icon; removing it takes it off
   the map it was added to. */
package com.google.android.gms.maps.model;

import java.util.List;

public final class d_2 {

    private final List<d_2> shownOn;
    private LatLng position;
    private b_2 icon;

    /** A marker made from the options, shown in the given marker list of a map. */
    public d_2(MarkerOptions options, List<d_2> shownOn) {
        this.position = options.position;
        this.icon = options.icon;
        this.shownOn = shownOn;
    }

    /** Move. */
    public void a(LatLng position) {
        this.position = position;
    }

    /** Remove from the map. */
    public void a() {
        shownOn.remove(this);
    }

    /** Set the icon. */
    public void a(b_2 icon) {
        this.icon = icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public b_2 getIcon() {
        return icon;
    }
}
