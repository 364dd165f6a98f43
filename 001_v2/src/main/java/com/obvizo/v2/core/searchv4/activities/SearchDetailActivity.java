package com.obvizo.v2.core.searchv4.activities;

import android.content.SharedPreferences;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.data.Settings;

/**
 * The detail of a search result (plain form of the larger program's search v4 detail): the item
 * chosen in the list the caller hands over, shown as an article detail. Its pages read the text size
 * the reader chose on the detail screens.
 */
public class SearchDetailActivity extends ArticleDetailActivity {

    /** The size kept by the detail screens' font buttons, else the section's, else 15. */
    public int getmArticleTextSize() {
        SharedPreferences preferences = getSharedPreferences(GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE", 0);
        int size = preferences.getInt("textSize", -1);
        if (size == -1) {
            size = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
        }
        return size == 0 ? 15 : size;
    }

    /** A page scrolled; this screen has no navbar to follow it. */
    public void onScroll(float oldY, float newY) {
    }
}
