package com.obvizo.v2.core.sounds.detail.activities;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.data.models.content.GBItem;

/** The detail of a podcast episode: its title, image and texts, then the address of its sound. */
public class SoundDetailActivity extends ArticleDetailActivity {

    @Override
    protected void showItem(GBItem item) {
        super.showItem(item);
        // Called after super, so the sound's address comes below the article's own content.
        addText(item.getUrl());
    }
}
