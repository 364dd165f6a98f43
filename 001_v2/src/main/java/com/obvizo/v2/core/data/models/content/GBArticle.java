package com.obvizo.v2.core.data.models.content;

import org.json.JSONObject;

/** An article of a feed: the keys every item has (see {@link GBItem}). */
public class GBArticle extends GBItem {

    /**
     * Also the kind created for a missing or unknown "type".
     */
    public GBArticle(JSONObject json) {
        super(json);
    }
}
