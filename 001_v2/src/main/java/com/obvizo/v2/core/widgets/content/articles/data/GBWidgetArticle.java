/*
 * Wraps one article for a cell of an articles widget. The nested Builder creates the item in its
 * constructor, and setArticle writes the article into that item and returns the builder for
 * chaining.
 */
package com.obvizo.v2.core.widgets.content.articles.data;

import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.widgets.GBWidgetItem;

/**
 * A cell of an articles widget: the Article it shows.
 */
public class GBWidgetArticle extends GBWidgetItem {

    /**
     * Stays null until setArticle is called.
     */
    private GBArticle mArticle;

    /**
     * Protected, so code outside the package and subclasses creates instances through Builder.
     */
    protected GBWidgetArticle(String widgetId, int widgetItemType) {
        super(widgetId, widgetItemType);
    }

    public GBArticle getArticle() {
        return mArticle;
    }

    public static class Builder extends GBWidgetItem.Builder<GBWidgetArticle, Builder> {

        public Builder(String widgetId, int widgetItemType) {
            super(new GBWidgetArticle(widgetId, widgetItemType));
        }

        public Builder setArticle(GBArticle value) {
            mItem.mArticle = value;
            return this;
        }
    }
}
