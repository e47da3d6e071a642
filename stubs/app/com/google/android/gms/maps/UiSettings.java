// Stand-in for the Google Maps UiSettings (the maps library can't be had here): keeps the two switches the app sets.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean myLocationButton, zoomControls;

    UiSettings() {}

    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButton = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
