package com.obvizo.v2.core.maps.detail.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;

import java.util.ArrayList;

/**
 * The detail of a place (plainest form): the place chosen among the ids the caller hands over
 * (extras "items_ids", "selectedItem", "sectionIndex"), read from the items the lists keep, shown
 * as its title, address and text.
 */
public class MapsDetailClassicActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> ids = getIntent().getStringArrayListExtra("items_ids");
        int selected = getIntent().getIntExtra("selectedItem", 0);
        // A missing id list or an out-of-range index leaves item null, and the screen then stays
        // empty rather than throwing.
        GBItem item = ids != null && selected >= 0 && selected < ids.size()
                ? DataManager.instance().getItemFromCacheForDetails(ids.get(selected)) : null;

        ScrollView scroll = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(content);
        setContentView(scroll);
        if (item != null) {
            addText(content, item.getTitle());
            if (item instanceof GBMaps) {
                addText(content, ((GBMaps) item).getAddress());
            }
            // The item replaces the "[DESCRIPTION]" tag with its own text.
            addText(content, item.replaceTagsInString("[DESCRIPTION]"));
        }
    }

    private void addText(LinearLayout content, String text) {
        // Null or empty parts add no row, so a place without an address shows no blank line.
        if (text != null && !text.isEmpty()) {
            TextView view = new TextView(this);
            view.setText(text);
            content.addView(view);
        }
    }
}
