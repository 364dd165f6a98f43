package com.obvizo.v2.core.users.v1.search.views;

import android.content.Context;

/** The place of a profile field no search filter is offered for: it shows nothing and filters nothing. */
public class GBSearchEmpty extends GBSearch {

    public GBSearchEmpty(Context context) {
        super(context);
    }

    @Override
    public String getFieldDataAsSimpleString() {
        // Always "", so this filter's JSON value is always empty.
        return "";
    }

    /**
     * Nothing is shown, so there is nothing to restore.
     */
    @Override
    public void recoverLastSelection() {
    }
}
