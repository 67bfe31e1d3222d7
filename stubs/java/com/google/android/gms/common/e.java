/* Stand-in for the Play services connection-failed listener under its shrunk name. */
package com.google.android.gms.common;

public interface e {

    void a(a_2 result);
}
