// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): a marker the map keeps.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final LatLng mPosition;
    private final String mTitle;
    private final String mSnippet;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;
    private boolean mInfoWindowShown;
    private final Runnable mOnChange;

    /** Made by the map only (GoogleMap.addMarker); onChange tells the map to show the marker again. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mPosition = options.position;
        mTitle = options.title;
        mSnippet = options.snippet;
        mIcon = options.icon;
        mOnChange = onChange;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOnChange.run();
    }

    /** The icon's bitmap; null for the default pin. */
    public Bitmap getIconBitmap() {
        return mIcon == null ? null : mIcon.bitmap;
    }

    public void setAnchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        mOnChange.run();
    }

    public void hideInfoWindow() {
        mInfoWindowShown = false;
        mOnChange.run();
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
