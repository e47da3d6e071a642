/*
 * Stand-in for the Google Maps SupportMapFragment (the maps library can't be had here): a support
 * Fragment whose view is the plain view the GoogleMap stand-in draws into; getMapAsync hands the map
 * to each callback on the main looper once the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) map = new GoogleMap(inflater.getContext());
        if (map.view.getParent() != null) ((ViewGroup) map.view.getParent()).removeView(map.view);
        deliver();
        return map.view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        deliver();
    }

    private void deliver() {
        if (map == null) return;
        for (final OnMapReadyCallback callback : waiting) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() { callback.onMapReady(map); }
            });
        }
        waiting.clear();
    }
}
