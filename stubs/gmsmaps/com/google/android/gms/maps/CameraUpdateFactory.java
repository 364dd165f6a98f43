// Stand-in for Google Maps (com.google.android.gms.maps, not on Maven Central): the camera moves.
// There is no map rendering: an area is shown at its centre, with a zoom that grows as it narrows.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(current -> new CameraPosition(target, zoom));
    }

    /**
     * The padding is ignored here, while the Maps SDK fits the bounds into the view's size less
     * the padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(current -> {
            double span = Math.max(Math.abs(bounds.northeast.latitude - bounds.southwest.latitude),
                    Math.abs(bounds.northeast.longitude - bounds.southwest.longitude));
            float zoom = span <= 0 ? 21f : (float) Math.max(2, Math.min(21, Math.log(360 / span) / Math.log(2)));
            return new CameraPosition(bounds.getCenter(), zoom);
        });
    }

    /** Scrolls by pixels: about 1/256 of a degree per pixel at zoom 0, halved at each zoom level. */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(current -> {
            double degreesPerPixel = 360.0 / 256 / Math.pow(2, current.zoom);
            return new CameraPosition(new LatLng(current.target.latitude - yPixel * degreesPerPixel,
                    current.target.longitude + xPixel * degreesPerPixel), current.zoom);
        });
    }
}
