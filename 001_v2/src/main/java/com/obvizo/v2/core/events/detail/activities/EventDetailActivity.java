package com.obvizo.v2.core.events.detail.activities;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;

/** The detail of an event: as an article's, with the event's address. */
public class EventDetailActivity extends ArticleDetailActivity {

    @Override
    protected void showItem(GBItem item) {
        // The article's content comes first, so the address is added below it.
        super.showItem(item);
        // Any other item shows as a plain article.
        if (item instanceof GBEvent) {
            addText(((GBEvent) item).getAddress());
        }
    }
}
