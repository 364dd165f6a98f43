// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): the map of a MapView,
// keeping its markers and camera; no rendering, its view lists the markers (a tap on one is a tap on
// its info window).
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private InfoWindowAdapter mInfoWindowAdapter;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private OnCameraChangeListener mCameraChangeListener;
    private boolean mMyLocationEnabled;
    private final int[] mPadding = new int[4];

    GoogleMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mView::showMarkers);
        mMarkers.add(marker);
        mView.showMarkers();
        return marker;
    }

    public void clear() {
        mMarkers.clear();
        mView.showMarkers();
    }

    /** The markers, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    /** Moves the camera; the camera change listener hears of it once the main thread is free, as with the SDK. */
    public void moveCamera(CameraUpdate update) {
        mCamera = update.move.from(mCamera);
        CameraPosition moved = mCamera;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mCameraChangeListener != null) {
                mCameraChangeListener.onCameraChange(moved);
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    /**
     * Only stored here, while the Maps SDK moves its controls and the camera's centre inside the
     * padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    /**
     * Only stored here, while the Maps SDK draws the my-location layer and throws
     * SecurityException without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    void onMarkerTapped(Marker marker) {
        marker.showInfoWindow();
        if (mInfoWindowClickListener != null) {
            mInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    View infoContents(Marker marker) {
        if (mInfoWindowAdapter == null) {
            return null;
        }
        View window = mInfoWindowAdapter.getInfoWindow(marker);
        return window != null ? window : mInfoWindowAdapter.getInfoContents(marker);
    }
}
