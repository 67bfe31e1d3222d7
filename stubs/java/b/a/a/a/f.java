/* Stand-in for the crash-reporting start under its shrunk name: remembers that it was started and
   with which kits; sends nothing. */
package b.a.a.a;

import android.content.Context;
import android.util.Log;

public final class f {

    /** The kits of the last start, or null while crash reporting was never started. */
    public static Object[] started;

    private f() {
    }

    public static void a(Context context, Object... kits) {
        started = kits.clone();
        Log.i("CrashReporting", "started with " + kits.length + " kits; nothing is sent");
    }
}
