package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

import java.util.List;

/** A photo album of a feed; "images" lists its photos ({@link GBItemPhoto}), the first is its cover. */
public class GBPhoto extends GBItem {

    /** An empty album: the filler cell of a grid with an odd number of photos. */
    public GBPhoto() {
        // Its JSON is empty, so its strings are "", its image list is empty and its cover is an
        // empty photo.
        super();
    }

    public GBPhoto(JSONObject json) {
        super(json);
    }

    public List<GBItemPhoto> getImages() {
        return GBItemPhoto.listFromJson(mJson.optJSONArray("images"));
    }

    /** The cover photo; an empty one when the album has none. */
    public GBItemPhoto getPhotoImage() {
        List<GBItemPhoto> images = getImages();
        // Never null: a new empty photo on each call, with "" for id and both URLs.
        return images.isEmpty() ? new GBItemPhoto(new JSONObject()) : images.get(0);
    }
}
