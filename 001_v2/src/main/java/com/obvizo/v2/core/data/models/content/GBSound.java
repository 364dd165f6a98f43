package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/** A podcast episode of a feed: the keys every item has (see {@link GBItem}). */
public class GBSound extends GBItem {

    /**
     * Its kind word "sound" keeps it a GBSound across a Parcel.
     */
    public GBSound(JSONObject json) {
        super(json);
    }
}
