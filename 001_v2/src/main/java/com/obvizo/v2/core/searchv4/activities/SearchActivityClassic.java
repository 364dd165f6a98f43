package com.obvizo.v2.core.searchv4.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.data.Settings;

/**
 * The search screen (plain form of the larger program's search v4): the section searched (extra
 * "sectionId") and the search field holding the words typed before (extra "keyword").
 */
public class SearchActivityClassic extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be missing; a null sectionId goes to the settings as it is.
        String sectionId = getIntent().getStringExtra("sectionId");
        String keyword = getIntent().getStringExtra("keyword");

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(Settings.getGbsettingsSectionsTitle(sectionId));
        content.addView(title);
        EditText field = new EditText(this);
        field.setSingleLine(true);
        // No keyword leaves the field empty.
        field.setText(keyword == null ? "" : keyword);
        content.addView(field);
        setContentView(content);
    }
}
