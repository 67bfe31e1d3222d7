/* Stand-in for the analytics event hit builder under its shrunk name: category, action, label and
   value of an event. */
package com.google.android.gms.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class g {

    private final Map<String, String> hit = new LinkedHashMap<String, String>();

    public g a(String category) {
        hit.put("ec", category);
        return this;
    }

    public g b(String action) {
        hit.put("ea", action);
        return this;
    }

    public g c(String label) {
        hit.put("el", label);
        return this;
    }

    public g a(long value) {
        hit.put("ev", Long.toString(value));
        return this;
    }

    /** The event hit. */
    public Map<String, String> a() {
        Map<String, String> built = new LinkedHashMap<String, String>(hit);
        built.put("t", "event");
        return built;
    }
}
