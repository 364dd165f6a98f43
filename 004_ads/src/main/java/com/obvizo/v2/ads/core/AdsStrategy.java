package com.obvizo.v2.ads.core;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.ads.core.providers.admob.AdmobAdItem;
import com.obvizo.v2.ads.core.providers.dfp.DfpAdItem;
import com.obvizo.v2.ads.core.providers.facebook.FacebookItem;
import com.obvizo.v2.ads.core.providers.internal.InternalAdItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.data.AdItem;

import java.util.ArrayList;

/**
 * The ads strategy of the settings (gbsettings.ads.strategy): the ad sources in the order they are
 * tried, each an object with its "type" (admob, dfp, facebook, internal) and its ids. An entry of
 * another type is skipped; an internal entry gets its campaign's images and links
 * (gbsettings.ads.campaigns.&lt;campaignid&gt;). Read from the settings at each call, so it follows their changes.
 */
public class AdsStrategy {

    private static final AdsStrategy INSTANCE = new AdsStrategy();

    public static AdsStrategy getInstance() {
        return INSTANCE;
    }

    private AdsStrategy() {
    }

    public ArrayList<AdItem> getStrategyAdItems() {
        ArrayList<AdItem> items = new ArrayList<>();
        for (JsonNode entry : Settings.readNode("gbsettings", "ads", "strategy")) {
            // The index counts the items kept so far, not the entry's position, so skipped entries
            // are not counted. For example, the strategy [admob, unknown, facebook] gives the
            // facebook item index 1.
            AdItem item = createAdItem(entry, items.size());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The first item of the strategy with this identifier, null if none. */
    public AdItem getAditemByIdentifier(String identifier) {
        // Rebuilds the whole strategy from the settings on each call. A null identifier matches
        // nothing.
        for (AdItem item : getStrategyAdItems()) {
            if (identifier != null && identifier.equals(item.getIdentifier())) {
                return item;
            }
        }
        return null;
    }

    private static AdItem createAdItem(JsonNode entry, int index) {
        // The type is matched without regard to case. A missing type reads as empty text and the
        // entry is skipped.
        switch (entry.path("type").asText().toLowerCase()) {
            case "admob":
                // A missing id reads as empty text, never null.
                return new AdmobAdItem(entry.path("bannerid").asText(), entry.path("homebannerid").asText(),
                        entry.path("homerectangleid").asText(), entry.path("openid").asText());
            case "dfp":
                return new DfpAdItem(entry.path("bannerid").asText(), entry.path("homebannerid").asText(),
                        entry.path("homerectangleid").asText());
            case "facebook":
                return new FacebookItem(entry.path("placementid").asText(), index);
            case "internal":
                InternalAdItem internal = new InternalAdItem(entry.path("campaignid").asText());
                // The campaign is read by the id just parsed, so an entry without campaignid looks
                // up the key "".
                internal.completeAdItemWithJson(Settings.readNode("gbsettings", "ads", "campaigns", internal.getCampaignId()));
                return internal;
            default:
                return null;
        }
    }
}
