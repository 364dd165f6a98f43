package com.obvizo.v2.core.data.models.loyalty;

import org.json.JSONObject;

/** The user's club card of the loyalty programme: {"club_card": {"bg_color", "font_color"}}. */
public class GBUserClubCard extends GBBaseModel {

    /** The card's look: its background and text colours, as the settings write colours (#RRGGBB). */
    public static class ClubCard {

        private final String mBgColor;
        private final String mFontColor;

        ClubCard(JSONObject json) {
            // optString returns "" for a missing key, so a card with no colours keeps empty
            // strings rather than null.
            mBgColor = json.optString("bg_color");
            mFontColor = json.optString("font_color");
        }

        public String getBgColor() {
            return mBgColor;
        }

        public String getFontColor() {
            return mFontColor;
        }
    }

    private final ClubCard mClubCard;

    public GBUserClubCard(JSONObject json) {
        JSONObject card = json.optJSONObject("club_card");
        // A missing or non-object "club_card" leaves the card null, which getClubCard reports as
        // the user having none.
        mClubCard = card == null ? null : new ClubCard(card);
    }

    /** The card; null while the user has none. */
    public ClubCard getClubCard() {
        return mClubCard;
    }
}
