/* Stand-in for the analytics tracker under its shrunk name: logs each hit with android.util.Log
   and sends nothing. */
package com.google.android.gms.a;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {

    static final String TAG = "Analytics";

    private String screenName;

    m() {
    }

    /** The screen name sent with the following hits. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Send a hit. */
    public void a(Map<String, String> hit) {
        Map<String, String> params = new LinkedHashMap<String, String>(hit);
        if (screenName != null) {
            params.put("cd", screenName);
        }
        Log.i(TAG, "hit " + params);
    }
}
