package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

/** The user's gifts (plainest form): the loyalty section's title and the number of gifts last loaded (extra "sectionId"). */
public class LoyaltyGiftListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        // The count is whatever the last request saved to the cache, 0 before any; this screen
        // makes no request.
        text.setText(Settings.getGbsettingsSectionsTitle(getIntent().getStringExtra("sectionId"))
                + "\n" + LoyaltyManager.instance().getUserRewardsListNumberCache());
        setContentView(text);
    }
}
