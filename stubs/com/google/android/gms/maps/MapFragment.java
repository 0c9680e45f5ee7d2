package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps SDK's MapFragment (Google Play services, which draws the map, is
 * not available here). A platform Fragment, declared in layouts as
 * {@code <fragment android:name="com.google.android.gms.maps.MapFragment">}. Its view is a plain
 * View; its GoogleMap keeps what the app draws and the camera, and takes the user's gestures
 * through its perform* methods. getMapAsync calls back as soon as the view exists (at once when
 * it already does), so a test reaches the map with getMapAsync(map -> ...).
 */
public class MapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        if (map == null) {
            map = new GoogleMap(view);
        } else {
            map.view = view;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            callback.onMapReady(map);
        } else {
            waiting.add(callback);
        }
    }
}
