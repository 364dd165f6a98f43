/*
 * Holds one GBUser for a users widget cell. The nested Builder creates the item in its constructor
 * and setGBUser writes into it, so getGbUser returns null when setGBUser was never called and the
 * last value set otherwise.
 */
package com.obvizo.v2.core.widgets.content.users.data;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of a users widget: the User it shows.
 */
public class GBWidgetUser extends GBWidgetItem {

    private GBUser mUser;

    protected GBWidgetUser(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBUser getGbUser() {
        return mUser;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetUser, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetUser(widgetId, widgetItemType));
        }

        public Builder setGBUser(GBUser value) {
            mItem.mUser = value;
            return this;
        }
    }
}
