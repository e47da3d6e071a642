// Stand-in for the Google Maps Polyline (the maps library can't be had here): a line the map holds until removed.
package com.google.android.gms.maps.model;

public final class Polyline {
    private final Runnable remover;

    public Polyline(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }
}
