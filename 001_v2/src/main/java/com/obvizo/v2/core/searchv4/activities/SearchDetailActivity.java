package com.obvizo.v2.core.searchv4.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;

/**
 * The detail of a search result (plain form of the larger program's search v4 detail): the item chosen in the list the caller hands over (extras "items", "selectedItem",
 * "sectionIndex"), shown as its title, infos and summary. Its pages read the text size the reader
 * chose on the detail screens.
 */
public class SearchDetailActivity extends AppCompatActivity {

    protected String mSectionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GBItem> items = getIntent().getParcelableArrayListExtra("items");
        int selected = getIntent().getIntExtra("selectedItem", 0);
        mSectionId = getIntent().getStringExtra("sectionIndex");

        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        setContentView(scroll);
        if (items != null && selected >= 0 && selected < items.size()) {
            GBItem item = items.get(selected);
            for (String text : new String[]{item.getTitle(), item.replaceTagsInString("[AUTHOR] [DATE]"), item.replaceTagsInString("[SUMMARY]")}) {
                TextView view = new TextView(this);
                view.setText(text);
                content.addView(view);
            }
        }
    }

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
