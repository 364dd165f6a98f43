/*
 * Reads the item list and the chosen index from the launching intent, picks one item, and builds a
 * scrolling vertical column in code with no layout file. showItem then appends one text view for
 * each non-empty field, plus an image view whose loading is handed to DataManager. Subclasses can
 * reuse mItem, mSectionId and mContent, and can override showItem or addText.
 */
package com.obvizo.v2.core.articles.detail.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;

/**
 * The detail of an article: the item chosen in the list the caller hands over (extras "items",
 * "selectedItem", "sectionIndex"), shown as its title, image, infos and text.
 */
public class ArticleDetailActivity extends Activity {

    protected String mSectionId;
    protected GBItem mItem;
    protected LinearLayout mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GBItem> items = getIntent().getParcelableArrayListExtra("items");
        int selected = getIntent().getIntExtra("selectedItem", 0);
        mSectionId = getIntent().getStringExtra("sectionIndex");
        // A missing list or an index outside it leaves mItem null. For example, selectedItem 3
        // with two items shows an empty page rather than throwing.
        mItem = items != null && selected >= 0 && selected < items.size() ? items.get(selected) : null;

        ScrollView scroll = new ScrollView(this);
        mContent = new LinearLayout(this);
        mContent.setOrientation(LinearLayout.VERTICAL);
        // mContent must be inside the ScrollView before showItem runs, because every row is added
        // to mContent.
        scroll.addView(mContent);
        setContentView(scroll);
        if (mItem != null) {
            showItem(mItem);
        }
    }

    /** Title, image, then the infos and the text of the item. */
    protected void showItem(GBItem item) {
        addText(item.getTitle());
        String image = item.getLargeThumbnail();
        // Only a non-empty image link gets an image view, so an item without a picture leaves no
        // blank gap.
        if (!image.isEmpty()) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            mContent.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            DataManager.instance().loadItemImage(image, imageView, null);
        }
        // Author and date share a single text row, built from one tag pattern.
        addText(item.replaceTagsInString("[AUTHOR] [DATE]"));
        addText(item.replaceTagsInString("[SUMMARY]"));
        addText(item.replaceTagsInString("[DESCRIPTION]"));
    }

    protected void addText(String text) {
        // Null or empty text adds nothing, so a field the item lacks leaves no empty row.
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(this);
            view.setText(text);
            mContent.addView(view);
        }
    }
}
