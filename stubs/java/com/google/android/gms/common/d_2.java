/* Stand-in for the Play services connection callbacks under their shrunk name. */
package com.google.android.gms.common;

import android.os.Bundle;

public interface d_2 {

    /** Connected. */
    void a(Bundle connectionHint);

    /** Disconnected. */
    void a();
}
