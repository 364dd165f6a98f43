/*
 * Pairs a map Marker with the place id, list position, pin icon URL, pin colour and item it was
 * made from, so code holding the keeper can get from a marker back to its place and item. All
 * fields are set once in the constructor and never change.
 */
package com.obvizo.v2.core.maps.utils;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.v2.core.data.models.content.GBItem;

/** What a map marker stands for: the place (its id, its position in the list, its pin) and its item. */
public class GBMapMarkerKeeper {

    private final Marker mMarker;
    private final String mPlaceId;
    private final int mItemPositionInList;
    private final String mPinIconUrl;
    private final int mPinIconColor;
    private final GBItem mItem;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public GBMapMarkerKeeper(Marker marker, String placeId, int itemPositionInList, String pinIconUrl, int pinIconColor, GBItem item) {
        mMarker = marker;
        mPlaceId = placeId;
        mItemPositionInList = itemPositionInList;
        mPinIconUrl = pinIconUrl;
        mPinIconColor = pinIconColor;
        mItem = item;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public int getItemPositionInList() {
        return mItemPositionInList;
    }

    public String getPinIconUrl() {
        return mPinIconUrl;
    }

    public int getPinIconColor() {
        return mPinIconColor;
    }

    public GBItem getItem() {
        return mItem;
    }
}
