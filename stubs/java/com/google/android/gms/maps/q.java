/* Stand-in for the map fragment under its shrunk name: an android.app.Fragment whose view is a
   plain empty view (no map is drawn); d() is its map. */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class q extends Fragment {

    private c_2 map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new View(inflater.getContext());
    }

    /** The fragment's map, or null before the fragment is attached. */
    public c_2 d() {
        if (map == null && getActivity() != null) {
            map = new c_2(getActivity().getApplicationContext());
        }
        return map;
    }
}
