// Stand-in for the Google Maps OnMapReadyCallback (the maps library can't be had here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
