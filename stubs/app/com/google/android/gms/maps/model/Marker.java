// Stand-in for the Google Maps Marker (the maps library can't be had here): a marker the map holds, by id.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final LatLng position;

    public Marker(String id, LatLng position) {
        this.id = id;
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }
}
