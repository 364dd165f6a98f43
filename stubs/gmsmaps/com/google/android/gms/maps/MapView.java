// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): a plain view for a
// map; no rendering, it lists its map's markers by title (a tap on one taps its info window).
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap(this);
    private final LinearLayout mMarkersList;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMarkersList = new LinearLayout(context);
        mMarkersList.setOrientation(LinearLayout.VERTICAL);
        addView(mMarkersList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Hands the map to the callback, once the main thread is free (as the SDK does). */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }

    void showMarkers() {
        mMarkersList.removeAllViews();
        for (Marker marker : mMap.getMarkers()) {
            TextView row = new TextView(getContext());
            row.setText(marker.getTitle());
            row.setTag(marker);
            row.setOnClickListener(v -> mMap.onMarkerTapped(marker));
            mMarkersList.addView(row);
            if (marker.isInfoWindowShown()) {
                View contents = mMap.infoContents(marker);
                if (contents != null && contents.getParent() == null) {
                    mMarkersList.addView(contents);
                }
            }
        }
    }

    /**
     * These lifecycle calls do nothing here, while the Maps SDK's MapView needs its host to
     * forward them before it works.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }
}
