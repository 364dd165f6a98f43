package com.obvizo.v2.core.searchv4.activities;

import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;

/**
 * The detail of a search result (plain form of the larger program's search v4 detail): the same
 * screen as a bookmarked item's detail, the item chosen in the list the caller hands over.
 */
public class SearchDetailActivity extends BookmarkDetailActivity {
}
