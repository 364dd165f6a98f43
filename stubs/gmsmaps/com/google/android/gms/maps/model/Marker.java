// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): a marker the map keeps.
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mTitle;
    private BitmapDescriptor mIcon;
    private float mAnchorU = 0.5f;
    private float mAnchorV = 1f;
    private boolean mInfoWindowShown;
    private final Runnable mOnChange;

    /** Made by the map only (GoogleMap.addMarker); onChange tells the map to show the marker again. */
    public Marker(MarkerOptions options, Runnable onChange) {
        mTitle = options.title;
        mIcon = options.icon;
        mOnChange = onChange;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        mOnChange.run();
    }

    public void setAnchor(float u, float v) {
        // Runs no onChange here, where Maps moves the drawn marker at once.
        mAnchorU = u;
        mAnchorV = v;
    }

    public void showInfoWindow() {
        mInfoWindowShown = true;
        mOnChange.run();
    }

    public boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }
}
