// Stand-in for the Google Maps MapView (the maps library can't be had here): only a field type; the map draws
// through SupportMapFragment instead, so this keeps no state.
package com.google.android.gms.maps;

import android.os.Bundle;

public class MapView {
    public void onSaveInstanceState(Bundle outState) {
    }
}
