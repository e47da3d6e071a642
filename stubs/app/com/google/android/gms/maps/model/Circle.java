// Stand-in for the Google Maps Circle (the maps library can't be had here): a circle the map holds until removed.
package com.google.android.gms.maps.model;

public final class Circle {
    private final Runnable remover;

    public Circle(Runnable remover) {
        this.remover = remover;
    }

    public void remove() {
        remover.run();
    }
}
