package com.obvizo.v2.core.photos.detail.activities;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;

/** The detail of a photo album: its title, cover and texts, as an article's. */
public class PhotoDetailActivity extends ArticleDetailActivity {
}
