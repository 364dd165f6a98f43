// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): told when the map is there.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
