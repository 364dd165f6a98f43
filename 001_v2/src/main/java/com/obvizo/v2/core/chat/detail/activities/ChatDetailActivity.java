/*
 * Opens a one-column screen for a chat with a member. startActivity packs the section id and the
 * member, serialised as JSON text, into the intent, and onCreate reads them back to show the
 * section title and the member's display name. Both sides use the same two key constants.
 */
package com.obvizo.v2.core.chat.detail.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.data.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/** A conversation with a member (plainest form of the chat): the chat section's title and the member's name. */
public class ChatDetailActivity extends Activity {

    private static final String EXTRA_SECTION_ID = "sectionId";
    private static final String EXTRA_MEMBER = "member";

    public static void startActivity(Activity activity, String sectionId, GBUser member) {
        Intent intent = new Intent(activity, ChatDetailActivity.class);
        intent.putExtra(EXTRA_SECTION_ID, sectionId);
        // The member travels as JSON text rather than as an object, and onCreate rebuilds a GBUser
        // from that text.
        intent.putExtra(EXTRA_MEMBER, member.toJson().toString());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(Settings.getGbsettingsSectionsTitle(getIntent().getStringExtra(EXTRA_SECTION_ID)));
        content.addView(title);
        try {
            TextView member = new TextView(this);
            member.setText(new GBUser(new JSONObject(getIntent().getStringExtra(EXTRA_MEMBER))).getDisplayName());
            content.addView(member);
        } catch (JSONException | NullPointerException e) {
            // No member handed over: the title only.
        }
        setContentView(content);
    }
}
