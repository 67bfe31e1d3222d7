/* Stand-in for a Play services connection result under its shrunk name: its error code and, when
   there is one, the resolution the user can start. */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class a_2 {

    private final int errorCode;
    private final PendingIntent resolution;

    public a_2(int errorCode, PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    /** Has a resolution. */
    public boolean a() {
        return resolution != null;
    }

    /** Starts the resolution; its result comes back to the activity with this request code. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (a()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    /** The error code. */
    public int b() {
        return errorCode;
    }
}
