/* Stand-in for a marker icon and its factory under their shrunk name: an icon from a drawable
   resource or from a bitmap. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class b_2 {

    /** The drawable resource, or 0 for a bitmap icon. */
    public final int resourceId;
    /** The bitmap, or null for a resource icon. */
    public final Bitmap bitmap;

    private b_2(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public static b_2 a(int drawableRes) {
        return new b_2(drawableRes, null);
    }

    public static b_2 a(Bitmap bitmap) {
        return new b_2(0, bitmap);
    }
}
