package com.obvizo.v2.data;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.GBApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The app's settings, read once from the settings document shipped in assets ({@value #DOCUMENT}).
 *
 * <p>One rule maps a getter's name to its key: drop "get", split the rest at its capitals and
 * lower-case each word; each word is one key of the path from the document's root. The word
 * "Sections" (or "Section") is followed by the section id, the getter's first argument; "Widgets" by
 * the widget id; a list key is followed by the item's index where the getter takes one; a last word
 * "Count" gives the size of that list, a last word "Object" builds the model class from that node.
 * An absent key gives the neutral value: 0, false, "", null, or 0 (no colour) for a colour.
 * <pre>
 *   getGbsettingsSectionsTitle(sectionId)            gbsettings.sections.&lt;sectionId&gt;.title
 *   getGbsettingsLoginTextfontColor()                gbsettings.login.textfont.color
 *   getGbsettingsSectionsFieldsName(sectionId, i)    gbsettings.sections.&lt;sectionId&gt;.fields[i].name
 * </pre>
 * Getters named after a kind of section (getProfileSectionId, ...) give the id of the first section
 * of that type; {@link #getSectionIds()} gives every section id in the document's order.
 */
public final class Settings {

    static final String DOCUMENT = "settings.json";

    private static JsonNode sDocument;

    private Settings() {
    }

    private static synchronized JsonNode document() {
        if (sDocument == null) {
            try (InputStream in = GBApplication.getAppContext().getAssets().open(DOCUMENT)) {
                sDocument = new ObjectMapper().readTree(in);
            } catch (IOException e) {
                throw new IllegalStateException("The settings document " + DOCUMENT + " can't be read", e);
            }
        }
        return sDocument;
    }

    /** The node at this path: a String is a key, an Integer an index; MissingNode where absent. */
    static JsonNode node(Object... path) {
        JsonNode node = document();
        for (Object key : path) {
            node = key instanceof Integer ? node.path((Integer) key) : node.path(String.valueOf(key));
        }
        return node;
    }

    static String string(Object... path) {
        JsonNode node = node(path);
        return node.isValueNode() ? node.asText() : "";
    }

    /** Every section id, in the document's order: the order of the app's navigation. */
    public static List<String> getSectionIds() {
        List<String> ids = new ArrayList<>();
        Iterator<String> names = node("gbsettings", "sections").fieldNames();
        while (names.hasNext()) {
            ids.add(names.next());
        }
        return ids;
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        return string("gbsettings", "sections", sectionId, "title");
    }
}
