/* Stand-in for the analytics entry point under its shrunk name: gives trackers that log their hits
   with android.util.Log; nothing is sent. */
package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public final class c_2 {

    private c_2() {
    }

    /** The analytics instance for this context. */
    public static c_2 a(Context context) {
        return new c_2();
    }

    /** A new tracker configured by the given XML resource (the configuration is not read). */
    public m a(int configXmlRes) {
        return new m();
    }

    /** Dispatch the waiting hits: every hit was logged when it was sent, nothing waits. */
    public void e() {
        Log.d(m.TAG, "dispatch: nothing to send");
    }

    /** The activity has stopped. */
    public void b(Activity activity) {
        Log.d(m.TAG, "activity stopped: " + activity.getClass().getSimpleName());
    }
}
