/*
 * Screen showing only the section's title as plain text. startActivity passes the section id and
 * the drag flag as extras, and onCreate reads the id back under the same "sectionId" key.
 */
package com.obvizo.v2.core.couponing.favorites.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obvizo.v2.data.Settings;

/** The coupons the user saved (plainest form of the couponing screen): the couponing section's title. */
public class CouponingFavoritesSavedActivity extends Activity {

    public static void startActivity(Activity activity, String sectionId, boolean isDragEnabled) {
        Intent intent = new Intent(activity, CouponingFavoritesSavedActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("isDragEnabled", isDragEnabled);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // getStringExtra gives null when the extra is missing, and that null is then passed to the
        // settings lookup.
        text.setText(Settings.getGbsettingsSectionsTitle(getIntent().getStringExtra("sectionId")));
        setContentView(text);
    }
}
