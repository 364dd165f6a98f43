// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): a fragment showing a MapView.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private MapView mMapView;
    private final List<OnMapReadyCallback> mPending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : mPending) {
            mMapView.getMapAsync(callback);
        }
        mPending.clear();
        return mMapView;
    }

    /** Hands the map to the callback once the fragment's view (the map) is there. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMapView == null) {
            mPending.add(callback);
        } else {
            mMapView.getMapAsync(callback);
        }
    }
}
