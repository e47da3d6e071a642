// Stand-in for the Google Maps GroundOverlayOptions (the maps library can't be had here): only named as a field type.
package com.google.android.gms.maps.model;

public final class GroundOverlayOptions {
}
