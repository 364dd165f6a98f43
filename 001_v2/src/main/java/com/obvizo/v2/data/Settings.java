/*
 * Answers settings lookups from one JSON tree, parsed from an asset on first use and cached in a
 * static field for the rest of the process. Most getters build a key path, usually through
 * section(), which prefixes gbsettings, sections and the section id, and pass it to a typed
 * reader. The readers resolve the path with readNode, which turns absent keys into MissingNode.
 * They then convert that node into a text, number, flag, colour, enum or model, so once the
 * document has loaded, missing settings come back as neutral values rather than exceptions.
 * Lookups by section type scan getSectionIds in document order.
 */
package com.obvizo.v2.data;

import android.view.Gravity;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.models.GBLink;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.DetailOpeningAnimationType;
import com.obvizo.v2.data.SettingsConstants.EffectImage;
import com.obvizo.v2.data.SettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.SettingsConstants.LoginTemplate;
import com.obvizo.v2.data.SettingsConstants.MinimalArticlesParams;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldState;
import com.obvizo.v2.data.SettingsConstants.ProfileFieldType;
import com.obvizo.v2.data.SettingsConstants.Service;
import com.obvizo.v2.data.SettingsConstants.SubscriptionShape;
import com.obvizo.v2.data.SettingsConstants.TabTemplate;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;
import com.obvizo.v2.data.SettingsConstants.ThumbPosition;
import com.obvizo.v2.data.SettingsConstants.VideoItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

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
 * The rule in full:
 * <ul>
 * <li>Both "Sections" and "Section" are the key "sections", then the section id: all of a section's
 * settings are in one object. "Subscriptions" is followed the same way by a product's settings id,
 * "Widgets" (in {@link com.obvizo.v2.core.widgets.WidgetsSettings}) by the widget id. Where such a
 * word runs on into the next one ("Sectionsdisplay", "Widgetsheight"), the rest is the next key.</li>
 * <li>"ColorGradient" is the one key "colorgradient", as in fonts and buttons.</li>
 * <li>The lists are fields, social, subsections, articleparams and tabs. An int argument after
 * the id is the index in the list; a String argument picks the list's element whose "id" it is (in
 * an object: the member of that name), e.g. {@code getGbsettingsSectionsSortingTabsTitle(sectionId,
 * target)} reads gbsettings.sections.&lt;sectionId&gt;.sorting.tabs.&lt;target&gt;.title.</li>
 * <li>A last word "Count" gives the size of the list; "Object" or "Class" builds the model from
 * the node; "String" gives the text of a key another getter reads as a kind (an enum);
 * "With&lt;something&gt;" is no key: the getter's last argument is the value where the key is
 * absent, as it is for every getter taking a fallback.</li>
 * <li>Values: a text is a JSON string, a number or flag a JSON number or boolean. A colour is a
 * string "#RRGGBB" or "#AARRGGBB". A margin is a number of dp; the getters taking
 * {@code pixels} give pixels when it is true. A kind (enum) is the constant's name in any case,
 * e.g. "profile" for {@link ModuleType#PROFILE}; the image effect is its number. A gravity or
 * text alignment is a word: left, center, right (and top, bottom for a gravity, joined by "|").
 * A list of texts is a JSON array of strings.</li>
 * <li>Models (fonts, gradients, buttons, images, fields, shapes, content sources) are built from their
 * object; their keys are listed on each model class. An absent object gives the empty model, never
 * null. An absent or unknown kind gives null.</li>
 * </ul>
 * Getters named after a kind of section (getProfileSectionId, ...) give the id of the first section
 * of that type; {@link #getSectionIds()} gives every section id in the document's order. The
 * app's texts are under "languages" ({@link com.obvizo.v2.core.data.languages.Languages}).
 */
public final class Settings {

    /**
     * Asset file name, opened by document() and quoted in its error message.
     */
    static final String DOCUMENT = "settings.json";

    /**
     * The parsed tree: null until the first successful document() call, then kept for good. Every
     * reader reaches it only through document().
     */
    private static JsonNode sDocument;

    private Settings() {
    }

    /**
     * Synchronized, so threads arriving at the same time parse the file once; later calls just
     * return the cached tree. A read or parse failure throws IllegalStateException and leaves the
     * field null, so the next call tries again. try-with-resources closes the asset stream either
     * way. The call needs GBApplication's context, so no setting can be read before that is
     * available.
     */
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

    /** The path of a key of a section: gbsettings.sections.&lt;sectionId&gt;, then the keys. */
    private static Object[] section(String sectionId, Object... keys) {
        // Three fixed keys plus the caller's. For example, section("s1", "detail", "template")
        // gives gbsettings, sections, s1, detail, template. An int index passed by a getter is
        // boxed to Integer here, and readNode treats an Integer as a list position.
        Object[] path = new Object[keys.length + 3];
        path[0] = "gbsettings";
        path[1] = "sections";
        path[2] = sectionId;
        System.arraycopy(keys, 0, path, 3, keys.length);
        return path;
    }

    /** The id of the first section of one of these types, "" where there is none. */
    private static String firstSectionOfType(ModuleType... types) {
        // Walks every section id in document order and reads each one's type, so the first match
        // wins and each call costs one pass over all sections. A type text that names no
        // ModuleType reads as null and matches none of the given types.
        for (String sectionId : getSectionIds()) {
            if (Arrays.asList(types).contains(getGbsettingsSectionsType(sectionId))) {
                return sectionId;
            }
        }
        return "";
    }

    // ---------------------------------------------------------------------------------------
    // Readers by path, shared with WidgetsSettings and the settings models. A path's elements are
    // keys (String) and list indexes (Integer); see the rule above.
    // ---------------------------------------------------------------------------------------

    /** The node at this path; MissingNode where absent. */
    public static JsonNode readNode(Object... path) {
        // Once a key is absent, Jackson's path on a missing or value node gives MissingNode, so
        // later steps keep working, a path never throws, and the readers see a neutral node. An
        // Integer step indexes an array. A String step searches an array's elements by id and
        // otherwise names an object member. Example: ("gbsettings", "sections", "s1", "fields", 0,
        // "name") takes the first field, while a String "0" would look for the field whose id is
        // "0".
        JsonNode node = document();
        for (Object key : path) {
            if (key instanceof Integer) {
                node = node.path((Integer) key);
            } else if (node.isArray()) {
                node = elementWithId(node, String.valueOf(key));
            } else {
                node = node.path(String.valueOf(key));
            }
        }
        return node;
    }

    private static JsonNode elementWithId(JsonNode list, String id) {
        // Returns the first element whose id text equals the key, so a numeric id 7 matches "7"
        // and, with duplicate ids, only the earlier element is reachable. No match gives
        // MissingNode, so the path keeps resolving.
        for (JsonNode element : list) {
            if (id.equals(element.path("id").asText())) {
                return element;
            }
        }
        return MissingNode.getInstance();
    }

    public static String readString(Object... path) {
        // Numbers and flags come back as their text, e.g. 12 gives "12" and true gives "true".
        // Objects, arrays, JSON null and absent keys give "".
        return textOf(readNode(path));
    }

    /** The text at this path, or the fallback where it is absent or empty. */
    public static String readStringOr(String fallback, Object... path) {
        // The fallback also covers a key present as an object, array or null, since readString
        // turns those into "".
        String text = readString(path);
        return text.isEmpty() ? fallback : text;
    }

    public static int readInt(Object... path) {
        // Jackson's asInt gives 0 for an absent key and truncates a decimal, so 2.9 reads as 2.
        return readNode(path).asInt();
    }

    public static float readFloat(Object... path) {
        // Read as a double, then narrowed to float; an opacity of 0.5 reads as 0.5f, and an absent
        // key as 0.0f.
        return (float) readNode(path).asDouble();
    }

    public static boolean readBoolean(Object... path) {
        // Only a JSON true (as Jackson reads it) gives true; an absent key gives false.
        return readNode(path).asBoolean();
    }

    public static int readColor(Object... path) {
        // Absent and unparsable colours both give 0, the same int as a fully transparent
        // "#00000000", so callers can't tell these cases apart. readColorOr separates the missing
        // case when a fallback is needed.
        return colorOf(readNode(path));
    }

    /** The colour at this path, or the fallback where it is absent. */
    public static int readColorOr(int fallback, Object... path) {
        // Only a missing key takes the fallback. A present JSON null, an empty string or a bad
        // colour text still goes through colorOf and gives 0. Example: a key holding "#zz" gives
        // 0, not the fallback.
        JsonNode node = readNode(path);
        return node.isMissingNode() ? fallback : colorOf(node);
    }

    /** A length in dp at this path, in pixels when asked. */
    public static int readDimension(boolean pixels, Object... path) {
        // Example: 12 dp at density 2.75 gives 33 px, and 5 dp gives 13.75, rounded to 14. With
        // pixels false the stored dp number comes back unchanged. An absent key gives 0 either
        // way.
        int dp = readInt(path);
        return pixels ? Math.round(dp * GBApplication.getAppResources().getDisplayMetrics().density) : dp;
    }

    /** The size of the list at this path. */
    public static int readCount(Object... path) {
        // Jackson's size counts an array's elements or an object's members and is 0 for a value or
        // missing node, so an absent list reads as empty.
        return readNode(path).size();
    }

    public static String[] readStrings(Object... path) {
        // Goes through readStringList, so the same element rules apply; an absent list gives a
        // zero-length array.
        return readStringList(path).toArray(new String[0]);
    }

    public static List<String> readStringList(Object... path) {
        // Each element gives its asText, so a number element becomes its text. The list is built
        // fresh on each call, so callers may change it. An absent key iterates as nothing and
        // gives an empty list.
        List<String> texts = new ArrayList<>();
        for (JsonNode element : readNode(path)) {
            texts.add(element.asText());
        }
        return texts;
    }

    public static List<Integer> readIntList(Object... path) {
        // Each element gives Jackson's asInt, so a decimal is truncated; an absent list gives an
        // empty list.
        List<Integer> numbers = new ArrayList<>();
        for (JsonNode element : readNode(path)) {
            numbers.add(element.asInt());
        }
        return numbers;
    }

    /** The constant named at this path (any case); null where absent or unknown. */
    public static <E extends Enum<E>> E readEnum(Class<E> type, Object... path) {
        // An absent key reads as "", which names no constant, so the result is null.
        // getGbsettingsSectionDetailContenttemplate swaps that null for a default.
        return enumNamed(type, readString(path));
    }

    /** A gravity written as words joined by "|" (left, center, right, top, bottom...). */
    public static int readGravity(int fallback, Object... path) {
        String text = readString(path);
        if (text.isEmpty()) {
            return fallback;
        }
        int gravity = 0;
        for (String word : text.toLowerCase(Locale.US).split("\\|")) {
            gravity |= gravityOf(word.trim());
        }
        return gravity;
    }

    private static int gravityOf(String word) {
        // An unknown word gives 0, which leaves the OR in readGravity unchanged.
        switch (word) {
            case "left": return Gravity.LEFT;
            case "right": return Gravity.RIGHT;
            case "top": return Gravity.TOP;
            case "bottom": return Gravity.BOTTOM;
            case "start": return Gravity.START;
            case "end": return Gravity.END;
            case "center_horizontal": return Gravity.CENTER_HORIZONTAL;
            case "center_vertical": return Gravity.CENTER_VERTICAL;
            case "center": return Gravity.CENTER;
            default: return 0;
        }
    }

    /** A text alignment (View.TEXT_ALIGNMENT_*) written left, center or right. */
    public static int readTextAlignment(int fallback, Object... path) {
        // Left and right map to the view's start and end, which Android resolves by layout
        // direction, so in a right-to-left layout "left" aligns to the right edge. Any other text,
        // absent included, gives the fallback; matching ignores case.
        switch (readString(path).toLowerCase(Locale.US)) {
            case "left": return View.TEXT_ALIGNMENT_VIEW_START;
            case "center": return View.TEXT_ALIGNMENT_CENTER;
            case "right": return View.TEXT_ALIGNMENT_VIEW_END;
            default: return fallback;
        }
    }

    public static GBSettingsFont readFont(Object... path) {
        // The model receives the node itself, MissingNode included, and decides its own empty
        // values. The five readers below do the same for their models.
        return new GBSettingsFont(readNode(path));
    }

    public static GBSettingsGradient readGradient(Object... path) {
        return new GBSettingsGradient(readNode(path));
    }

    public static GBSettingsButton readButton(Object... path) {
        return new GBSettingsButton(readNode(path));
    }

    public static GBSettingsImage readImage(Object... path) {
        return new GBSettingsImage(readNode(path));
    }

    public static GBSettingsField readField(Object... path) {
        return new GBSettingsField(readNode(path));
    }

    public static GBSettingsShape readShape(Object... path) {
        return new GBSettingsShape(readNode(path));
    }

    /** The colours of one cell of a minimal list: {"backgroundcolor", "titlecolor", "subtitlecolor"}. */
    private static MinimalArticlesParams readMinimalArticlesParams(Object... path) {
        // An index past the list's end yields MissingNode, and all three colours then read as 0.
        JsonNode node = readNode(path);
        return new MinimalArticlesParams(colorOf(node.path("backgroundcolor")), colorOf(node.path("titlecolor")),
                colorOf(node.path("subtitlecolor")));
    }

    /** The text of a value node; "" for anything else. */
    public static String textOf(JsonNode node) {
        // Jackson counts JSON null as a value node, so it is excluded explicitly. Objects, arrays
        // and MissingNode are not value nodes and give "".
        return node.isValueNode() && !node.isNull() ? node.asText() : "";
    }

    /** A colour "#RRGGBB" or "#AARRGGBB" as an int; 0 (no colour) where absent or not a colour. */
    public static int colorOf(JsonNode node) {
        // Color.parseColor takes "#RRGGBB" with alpha set to FF, so "#FF0000" gives 0xFFFF0000,
        // and takes "#AARRGGBB" as written. A wrong length such as "#12345", or non-hex digits,
        // throws IllegalArgumentException (NumberFormatException is a subclass), which is caught
        // here to give 0.
        String text = textOf(node);
        try {
            return text.isEmpty() ? 0 : android.graphics.Color.parseColor(text);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * Compares names ignoring case, so "profile_commerce" gives PROFILE_COMMERCE. A null or empty
     * name, or one matching no constant, gives null. The constants are scanned linearly on every
     * call.
     */
    private static <E extends Enum<E>> E enumNamed(Class<E> type, String name) {
        for (E constant : type.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(name)) {
                return constant;
            }
        }
        return null;
    }

    /** The words of a name as the rule splits them: "contentSource" gives content, source. */
    private static Object[] keysOf(String name) {
        // The lookahead splits before each capital without removing it: "centerTitleAndInfos"
        // gives center, title, and, infos. A name starting with a capital gives no empty first
        // word, and a digit stays in its word.
        String[] words = name.split("(?=[A-Z])");
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].toLowerCase(Locale.US);
        }
        return words;
    }

    /** The node under a node, its key a name the rule splits into keys. */
    private static JsonNode under(JsonNode node, String name) {
        // The cast holds because keysOf returns only Strings. Unlike readNode, each step is a
        // plain member lookup, so a step that lands on an array gives MissingNode rather than
        // searching ids.
        for (Object key : keysOf(name)) {
            node = node.path((String) key);
        }
        return node;
    }

    // ---------------------------------------------------------------------------------------
    // Sections
    // ---------------------------------------------------------------------------------------

    /**
     * Every section id (an entry with a type), in the document's order: the order of the app's
     * navigation. Other entries hold a widget's settings (an HTML widget's page).
     */
    public static List<String> getSectionIds() {
        // Jackson keeps an object's members in document order, which fixes the order here. An
        // entry counts when its type text is non-empty, so a section whose type names no
        // ModuleType is still listed, even though getGbsettingsSectionsType gives null for it.
        List<String> ids = new ArrayList<>();
        Iterator<String> names = readNode("gbsettings", "sections").fieldNames();
        while (names.hasNext()) {
            String id = names.next();
            if (!readString(section(id, "type")).isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Whether the app has a section of this type. */
    public static boolean isModulePresent(ModuleType type) {
        // True once any section's type matches; the search is the same full scan as
        // firstSectionOfType.
        return !firstSectionOfType(type).isEmpty();
    }

    /** The id of the first section of type profile, profile_commerce or profile_advanced; "" if none. */
    public static String getProfileSectionId() {
        // Whichever of the three types comes first in document order wins; none of them is
        // preferred over the others.
        return firstSectionOfType(ModuleType.PROFILE, ModuleType.PROFILE_COMMERCE, ModuleType.PROFILE_ADVANCED);
    }

    /** The id of the first section of type chat; "" if none. */
    public static String getChatSectionId() {
        return firstSectionOfType(ModuleType.CHAT);
    }

    /** The id of the first section of type couponing; "" if none. */
    public static String getCouponingSectionId() {
        return firstSectionOfType(ModuleType.COUPONING);
    }

    /** The id of the first section of type loyalty (the punch and club cards); "" if none. */
    public static String getLoyaltyCardPunchSectionId() {
        return firstSectionOfType(ModuleType.LOYALTY);
    }

    /** The object under a node (e.g. a widget's), its key a name split by the rule. */
    public static JsonNode getObject(JsonNode node, String name) {
        // The node passed in is the starting point, not the document root: name "contentSource"
        // reads node.content.source. An absent key gives MissingNode, not null.
        return under(node, name);
    }

    /** The alignment under a node, its key a name split by the rule; the fallback where absent. */
    public static HorizontalAlign getHorizontalAlign(JsonNode node, String name, HorizontalAlign fallback) {
        // An absent key, a non-text value or a word matching no constant all give the fallback,
        // which may itself be null if the caller passes null.
        HorizontalAlign align = enumNamed(HorizontalAlign.class, textOf(under(node, name)));
        return align == null ? fallback : align;
    }

    /** The subscription shape of this name (getGbsettingsSubscriptionShape's text); null if none. */
    public static SubscriptionShape getSubscriptionShape(String name) {
        // Reads no document: the name is matched ignoring case, and a null or empty name gives
        // null.
        return enumNamed(SubscriptionShape.class, name);
    }

    // ---------------------------------------------------------------------------------------
    // Getters by the rule
    // ---------------------------------------------------------------------------------------

    /** The backend's base URL: where the feeds and APIs are (tests and the start point it at the stand-in). */
    public static String getGbsettingsBackendUrl() {
        // The backend URL comes back as "" where absent, never null, so callers test for emptiness
        // rather than null.
        return readString("gbsettings", "backend", "url");
    }

    public static int getGbsettingsBackgroundcolor() {
        return readColor("gbsettings", "backgroundcolor");
    }

    /**
     * Each capital opens a level, so this reads consent.app.id; an id stored as a number comes
     * back as its text.
     */
    public static String getGbsettingsConsentAppId() {
        return readString("gbsettings", "consent", "app", "id");
    }

    /**
     * Only capitals split a name, so the digit stays in the key: formattxt4.
     */
    public static String getGbsettingsDatelocalisationFormattxt4() {
        return readString("gbsettings", "datelocalisation", "formattxt4");
    }

    public static boolean getGbsettingsIsrtl() {
        return readBoolean("gbsettings", "isrtl");
    }

    public static int getGbsettingsLoadmoreTextcolor() {
        return readColor("gbsettings", "loadmore", "textcolor");
    }

    public static boolean getGbsettingsLoginAppleenabled() {
        return readBoolean("gbsettings", "login", "appleenabled");
    }

    public static boolean getGbsettingsLoginFacebookenabled() {
        return readBoolean("gbsettings", "login", "facebookenabled");
    }

    public static boolean getGbsettingsLoginTwitterenabled() {
        return readBoolean("gbsettings", "login", "twitterenabled");
    }

    public static boolean getGbsettingsLoginAutofilllogin() {
        return readBoolean("gbsettings", "login", "autofilllogin");
    }

    public static int getGbsettingsLoginBackgroundcolor() {
        return readColor("gbsettings", "login", "backgroundcolor");
    }

    /**
     * The run-on word keeps backgroundcolorgradient as one key under login. The gradient model is
     * built even when that key is missing.
     */
    public static GBSettingsGradient getGbsettingsLoginBackgroundcolorgradient() {
        return readGradient("gbsettings", "login", "backgroundcolorgradient");
    }

    public static String getGbsettingsLoginBaseline() {
        return readString("gbsettings", "login", "baseline");
    }

    /**
     * Builds the model from the whole baselinefont object; the Color, Size and Url getters that
     * follow read single members of the same object.
     */
    public static GBSettingsFont getGbsettingsLoginBaselinefont() {
        return readFont("gbsettings", "login", "baselinefont");
    }

    public static int getGbsettingsLoginBaselinefontColor() {
        return readColor("gbsettings", "login", "baselinefont", "color");
    }

    /**
     * A font size is a plain int read with asInt: no density scaling, decimals truncated, 0 where
     * absent.
     */
    public static int getGbsettingsLoginBaselinefontSize() {
        return readInt("gbsettings", "login", "baselinefont", "size");
    }

    public static String getGbsettingsLoginBaselinefontUrl() {
        return readString("gbsettings", "login", "baselinefont", "url");
    }

    public static String getGbsettingsLoginEffectbackgroundimageImageurl() {
        return readString("gbsettings", "login", "effectbackgroundimage", "imageurl");
    }

    /**
     * The two capitalised Login words are two levels, login then login. In
     * getGbsettingsLoginLoginapplebuttontype, by contrast, the run-on word reads the single key
     * loginapplebuttontype.
     */
    public static boolean getGbsettingsLoginLoginApplebuttonborderenabled() {
        return readBoolean("gbsettings", "login", "login", "applebuttonborderenabled");
    }

    public static GBSettingsField getGbsettingsLoginLoginField() {
        return readField("gbsettings", "login", "login", "field");
    }

    public static String getGbsettingsLoginLoginapplebuttontype() {
        return readString("gbsettings", "login", "loginapplebuttontype");
    }

    public static GBSettingsButton getGbsettingsLoginLoginbutton() {
        return readButton("gbsettings", "login", "loginbutton");
    }

    /**
     * The fallback replaces an absent key and also a present empty text.
     */
    public static String getGbsettingsLoginLoginbuttontext(String fallback) {
        return readStringOr(fallback, "gbsettings", "login", "loginbuttontext");
    }

    public static String getGbsettingsLoginLogoImageurl() {
        return readString("gbsettings", "login", "logo", "imageurl");
    }

    public static GBSettingsField getGbsettingsLoginPasswordField() {
        return readField("gbsettings", "login", "password", "field");
    }

    public static boolean getGbsettingsLoginShouldacceptterms() {
        return readBoolean("gbsettings", "login", "shouldacceptterms");
    }

    /**
     * Sign and Up are separate words, so the path nests sign, then up, then button. The other
     * SignUp getters share that sign.up object.
     */
    public static GBSettingsButton getGbsettingsLoginSignUpButton() {
        return readButton("gbsettings", "login", "sign", "up", "button");
    }

    /**
     * Date and Picker are two more levels, sign.up.date.picker, beside the sign.up.dropdown and
     * field models read below.
     */
    public static GBSettingsField getGbsettingsLoginSignUpDatePicker() {
        return readField("gbsettings", "login", "sign", "up", "date", "picker");
    }

    public static GBSettingsField getGbsettingsLoginSignUpDropdown() {
        return readField("gbsettings", "login", "sign", "up", "dropdown");
    }

    public static GBSettingsField getGbsettingsLoginSignUpLoginField() {
        return readField("gbsettings", "login", "sign", "up", "login", "field");
    }

    public static GBSettingsField getGbsettingsLoginSignUpNameField() {
        return readField("gbsettings", "login", "sign", "up", "name", "field");
    }

    public static GBSettingsField getGbsettingsLoginSignUpPasswordField() {
        return readField("gbsettings", "login", "sign", "up", "password", "field");
    }

    public static String getGbsettingsLoginSigninbuttontext(String fallback) {
        return readStringOr(fallback, "gbsettings", "login", "signinbuttontext");
    }

    /**
     * One run-on key, signupenabled, directly under login; false where absent.
     */
    public static boolean getGbsettingsLoginSignupenabled() {
        return readBoolean("gbsettings", "login", "signupenabled");
    }

    public static GBSettingsButton getGbsettingsLoginSkipbutton() {
        return readButton("gbsettings", "login", "skipbutton");
    }

    public static boolean getGbsettingsLoginSkipenabled() {
        return readBoolean("gbsettings", "login", "skipenabled");
    }

    /**
     * null where the key is absent or names no LoginTemplate constant.
     */
    public static LoginTemplate getGbsettingsLoginTemplate() {
        return readEnum(LoginTemplate.class, "gbsettings", "login", "template");
    }

    public static String getGbsettingsLoginPrivacy() {
        return readString("gbsettings", "login", "privacy");
    }

    public static String getGbsettingsLoginTerms() {
        return readString("gbsettings", "login", "terms");
    }

    public static GBSettingsFont getGbsettingsLoginTextfont() {
        return readFont("gbsettings", "login", "textfont");
    }

    public static int getGbsettingsLoginTextfontColor() {
        return readColor("gbsettings", "login", "textfont", "color");
    }

    /**
     * The font type is raw text, not an enum, so whatever the document holds is returned as
     * written.
     */
    public static String getGbsettingsLoginTextfontFonttype() {
        return readString("gbsettings", "login", "textfont", "fonttype");
    }

    public static int getGbsettingsLoginTextfontSize() {
        return readInt("gbsettings", "login", "textfont", "size");
    }

    public static String getGbsettingsLoginTextfontUrl() {
        return readString("gbsettings", "login", "textfont", "url");
    }

    public static String getGbsettingsLoginTitle() {
        return readString("gbsettings", "login", "title");
    }

    public static GBSettingsFont getGbsettingsLoginTitlefont() {
        return readFont("gbsettings", "login", "titlefont");
    }

    public static int getGbsettingsLoginTitlefontColor() {
        return readColor("gbsettings", "login", "titlefont", "color");
    }

    public static GBSettingsGradient getGbsettingsLoginTitlefontColorgradient() {
        // Colorgradient is one key, so this reads login.titlefont.colorgradient, the gradient
        // beside the font's plain color.
        return readGradient("gbsettings", "login", "titlefont", "colorgradient");
    }

    public static int getGbsettingsLoginTitlefontSize() {
        return readInt("gbsettings", "login", "titlefont", "size");
    }

    public static String getGbsettingsLoginTitlefontUrl() {
        return readString("gbsettings", "login", "titlefont", "url");
    }

    public static GBSettingsButton getGbsettingsLoginUnauthorizedhomebutton() {
        return readButton("gbsettings", "login", "unauthorizedhomebutton");
    }

    public static boolean getGbsettingsLoginUnauthorizedhomebuttonenabled() {
        return readBoolean("gbsettings", "login", "unauthorizedhomebuttonenabled");
    }

    public static String getGbsettingsLoginUnauthorizedsubtitle() {
        return readString("gbsettings", "login", "unauthorizedsubtitle");
    }

    public static String getGbsettingsLoginUnauthorizedtitle() {
        return readString("gbsettings", "login", "unauthorizedtitle");
    }

    /**
     * The run-on word reads the top-level key logindouble under gbsettings, not login, then optin.
     */
    public static boolean getGbsettingsLogindoubleOptin() {
        return readBoolean("gbsettings", "logindouble", "optin");
    }

    /**
     * With pixels true, the dp value is scaled by the display density and rounded, as
     * readDimension shows. An absent margin gives 0 in both units.
     */
    public static int getGbsettingsMarginBottom(boolean pixels) {
        return readDimension(pixels, "gbsettings", "margin", "bottom");
    }

    public static int getGbsettingsMarginLeft(boolean pixels) {
        return readDimension(pixels, "gbsettings", "margin", "left");
    }

    public static int getGbsettingsMarginRight(boolean pixels) {
        return readDimension(pixels, "gbsettings", "margin", "right");
    }

    public static int getGbsettingsMarginTop(boolean pixels) {
        return readDimension(pixels, "gbsettings", "margin", "top");
    }

    /**
     * Raw text rather than an enum; "" where absent.
     */
    public static String getGbsettingsRootType() {
        return readString("gbsettings", "root", "type");
    }

    /**
     * The singular Section reads the same sections object as Sections, so this getter and the
     * Sections getters reach one section's keys.
     */
    public static boolean getGbsettingsSectionCenterTitleAndInfos(String sectionId) {
        return readBoolean(section(sectionId, "center", "title", "and", "infos"));
    }

    public static int getGbsettingsSectionDetailBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "detail", "backgroundcolor"));
    }

    /**
     * Float read; an absent opacity gives 0.0f, not 1.
     */
    public static float getGbsettingsSectionDetailBackgroundopacity(String sectionId) {
        return readFloat(section(sectionId, "detail", "backgroundopacity"));
    }

    public static int getGbsettingsSectionDetailBordercolor(String sectionId) {
        return readColor(section(sectionId, "detail", "bordercolor"));
    }

    /** UNKNOWN (the screen's own default) where the section names none. */
    public static ContentTemplateType getGbsettingsSectionDetailContenttemplate(String sectionId) {
        // readEnum's null, for an absent or unknown template, is mapped to UNKNOWN here, so this
        // getter never returns null.
        ContentTemplateType type = readEnum(ContentTemplateType.class, section(sectionId, "detail", "contenttemplate"));
        return type == null ? ContentTemplateType.UNKNOWN : type;
    }

    /**
     * Unlike the content template getter just above, null passes through when the template is
     * absent or unknown.
     */
    public static TemplateType getGbsettingsSectionDetailTemplate(String sectionId) {
        return readEnum(TemplateType.class, section(sectionId, "detail", "template"));
    }

    public static String getGbsettingsSectionDetailCustomcss(String sectionId) {
        return readString(section(sectionId, "detail", "customcss"));
    }

    public static boolean getGbsettingsSectionDetailDisableDiaporama(String sectionId) {
        // Disable and Diaporama are two levels, detail.disable.diaporama; false where absent.
        return readBoolean(section(sectionId, "detail", "disable", "diaporama"));
    }

    public static boolean getGbsettingsSectionDetailHidephotos(String sectionId) {
        return readBoolean(section(sectionId, "detail", "hidephotos"));
    }

    public static String getGbsettingsSectionDetailHtmltemplate(String sectionId) {
        return readString(section(sectionId, "detail", "htmltemplate"));
    }

    public static int getGbsettingsSectionDetailLinkcolor(String sectionId) {
        return readColor(section(sectionId, "detail", "linkcolor"));
    }

    public static int getGbsettingsSectionDetailListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "detail", "listbackgroundcolor"));
    }

    public static float getGbsettingsSectionDetailListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId, "detail", "listbackgroundopacity"));
    }

    public static int getGbsettingsSectionDetailOverlaycolor(String sectionId) {
        return readColor(section(sectionId, "detail", "overlaycolor"));
    }

    public static boolean getGbsettingsSectionDetailProfilephotoasbanner(String sectionId) {
        return readBoolean(section(sectionId, "detail", "profilephotoasbanner"));
    }

    public static boolean getGbsettingsSectionDetailShownavbartitle(String sectionId) {
        return readBoolean(section(sectionId, "detail", "shownavbartitle"));
    }

    public static int getGbsettingsSectionDetailSubtitlefontColor(String sectionId) {
        return readColor(section(sectionId, "detail", "subtitlefont", "color"));
    }

    public static String getGbsettingsSectionDetailSubtitlefontFonttype(String sectionId) {
        return readString(section(sectionId, "detail", "subtitlefont", "fonttype"));
    }

    public static int getGbsettingsSectionDetailSubtitlefontSize(String sectionId) {
        return readInt(section(sectionId, "detail", "subtitlefont", "size"));
    }

    public static String getGbsettingsSectionDetailSubtitlefontUrl(String sectionId) {
        return readString(section(sectionId, "detail", "subtitlefont", "url"));
    }

    public static String getGbsettingsSectionDetailTextfontAlign(String sectionId) {
        // Returned as the raw word. readTextAlignment is the reader that turns such words into
        // View constants, and it is not used here.
        return readString(section(sectionId, "detail", "textfont", "align"));
    }

    public static int getGbsettingsSectionDetailTextfontColor(String sectionId) {
        return readColor(section(sectionId, "detail", "textfont", "color"));
    }

    public static String getGbsettingsSectionDetailTextfontFonttype(String sectionId) {
        return readString(section(sectionId, "detail", "textfont", "fonttype"));
    }

    public static int getGbsettingsSectionDetailTextfontSize(String sectionId) {
        return readInt(section(sectionId, "detail", "textfont", "size"));
    }

    public static String getGbsettingsSectionDetailTextfontUrl(String sectionId) {
        return readString(section(sectionId, "detail", "textfont", "url"));
    }

    public static int getGbsettingsSectionDetailTitlefontColor(String sectionId) {
        return readColor(section(sectionId, "detail", "titlefont", "color"));
    }

    public static String getGbsettingsSectionDetailTitlefontFonttype(String sectionId) {
        return readString(section(sectionId, "detail", "titlefont", "fonttype"));
    }

    public static int getGbsettingsSectionDetailTitlefontSize(String sectionId) {
        return readInt(section(sectionId, "detail", "titlefont", "size"));
    }

    public static String getGbsettingsSectionDetailTitlefontUrl(String sectionId) {
        return readString(section(sectionId, "detail", "titlefont", "url"));
    }

    public static List<Integer> getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(String sectionId) {
        // Each element is read with asInt; an absent list gives an empty list.
        return readIntList(section(sectionId, "detail", "toolbar", "buttons", "enabled", "indexes"));
    }

    public static int getGbsettingsSectionDetailToolbarPagerBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "detail", "toolbar", "pager", "backgroundcolor"));
    }

    public static float getGbsettingsSectionDetailToolbarPagerBackgroundopacity(String sectionId) {
        return readFloat(section(sectionId, "detail", "toolbar", "pager", "backgroundopacity"));
    }

    public static int getGbsettingsSectionDetailToolbarPagerOncolor(String sectionId) {
        return readColor(section(sectionId, "detail", "toolbar", "pager", "oncolor"));
    }

    public static boolean getGbsettingsSectionDisableGlobalMargins(String sectionId) {
        // Three levels under the section, disable.global.margins; false when any level is missing.
        return readBoolean(section(sectionId, "disable", "global", "margins"));
    }

    public static int getGbsettingsSectionMinimalContentAlignGravity(String sectionId, int fallback) {
        // The fallback applies only when the text is empty or absent. Words that match nothing
        // give 0, as readGravity shows.
        return readGravity(fallback, section(sectionId, "minimal", "content", "align", "gravity"));
    }

    public static boolean getGbsettingsSectionsAdsDisabled(String sectionId) {
        return readBoolean(section(sectionId, "ads", "disabled"));
    }

    public static boolean getGbsettingsSectionsAllowavatar(String sectionId) {
        return readBoolean(section(sectionId, "allowavatar"));
    }

    public static GBSettingsFont getGbsettingsSectionsAuthorfont(String sectionId) {
        return readFont(section(sectionId, "authorfont"));
    }

    public static int getGbsettingsSectionsBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "backgroundcolor"));
    }

    public static GBSettingsGradient getGbsettingsSectionsBackgroundcolorgradient(String sectionId) {
        return readGradient(section(sectionId, "backgroundcolorgradient"));
    }

    public static String getGbsettingsSectionsBackgroundimageImageurl(String sectionId) {
        return readString(section(sectionId, "backgroundimage", "imageurl"));
    }

    public static GBSettingsFont getGbsettingsSectionsBannerTextFont(String sectionId) {
        return readFont(section(sectionId, "banner", "text", "font"));
    }

    public static int getGbsettingsSectionsBannerbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "bannerbackgroundcolor"));
    }

    public static GBSettingsFont getGbsettingsSectionsBannersubtitlefont(String sectionId) {
        return readFont(section(sectionId, "bannersubtitlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsBannertitlefont(String sectionId) {
        return readFont(section(sectionId, "bannertitlefont"));
    }

    public static int getGbsettingsSectionsBordercolor(String sectionId) {
        return readColor(section(sectionId, "bordercolor"));
    }

    public static int getGbsettingsSectionsCellbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "cellbackgroundcolor"));
    }

    public static int getGbsettingsSectionsCesuresummary(String sectionId) {
        // A plain int; 0 where absent, decimals truncated.
        return readInt(section(sectionId, "cesuresummary"));
    }

    public static boolean getGbsettingsSectionsClubcardenabled(String sectionId) {
        return readBoolean(section(sectionId, "clubcardenabled"));
    }

    public static GBContentSource getGbsettingsSectionsContentsourceObject(String sectionId) {
        // The second constructor argument is null for a section's own source. The subsection
        // getter passes this section's source there instead.
        return new GBContentSource(readNode(section(sectionId, "contentsource")), null);
    }

    public static float getGbsettingsSectionsDefaultmapareaLat(String sectionId) {
        // Latitude is read as a double and narrowed to float, so it keeps about seven significant
        // digits.
        return readFloat(section(sectionId, "defaultmaparea", "lat"));
    }

    public static float getGbsettingsSectionsDefaultmapareaLon(String sectionId) {
        return readFloat(section(sectionId, "defaultmaparea", "lon"));
    }

    public static int getGbsettingsSectionsDefaultmapareaZoom(String sectionId) {
        // Zoom is read with asInt, so a stored 12.5 reads as 12.
        return readInt(section(sectionId, "defaultmaparea", "zoom"));
    }

    public static String getGbsettingsSectionsDefaultpiniconImageurl(String sectionId) {
        return readString(section(sectionId, "defaultpinicon", "imageurl"));
    }

    public static int getGbsettingsSectionsDefaultpiniconcolor(String sectionId) {
        return readColor(section(sectionId, "defaultpiniconcolor"));
    }

    public static int getGbsettingsSectionsDefaultthumbColor(String sectionId) {
        return readColor(section(sectionId, "defaultthumb", "color"));
    }

    public static String getGbsettingsSectionsDefaultthumbImageUrl(String sectionId) {
        return readString(section(sectionId, "defaultthumb", "image", "url"));
    }

    public static DetailOpeningAnimationType getGbsettingsSectionsDetailOpeningAnimation(String sectionId) {
        // Four words make three keys after the section, detail.opening.animation. Null when absent
        // or when the text names no DetailOpeningAnimationType.
        return readEnum(DetailOpeningAnimationType.class, section(sectionId, "detail", "opening", "animation"));
    }

    public static GBSettingsButton getGbsettingsSectionsDetailSendmessagebutton(String sectionId) {
        return readButton(section(sectionId, "detail", "sendmessagebutton"));
    }

    public static String getGbsettingsSectionsDetailTitleandinfosalign(String sectionId) {
        // Raw alignment text, not mapped through getHorizontalAlign or readTextAlignment.
        return readString(section(sectionId, "detail", "titleandinfosalign"));
    }

    public static boolean getGbsettingsSectionsDisableunsubscribe(String sectionId) {
        return readBoolean(section(sectionId, "disableunsubscribe"));
    }

    public static boolean getGbsettingsSectionsDisplayShare(String sectionId) {
        return readBoolean(section(sectionId, "display", "share"));
    }

    public static boolean getGbsettingsSectionsDisplaycontact(String sectionId) {
        return readBoolean(section(sectionId, "displaycontact"));
    }

    public static boolean getGbsettingsSectionsDisplaypushhistory(String sectionId) {
        return readBoolean(section(sectionId, "displaypushhistory"));
    }

    public static boolean getGbsettingsSectionsDisplayscheduledpush(String sectionId) {
        return readBoolean(section(sectionId, "displayscheduledpush"));
    }

    public static boolean getGbsettingsSectionsDisqusenabled(String sectionId) {
        return readBoolean(section(sectionId, "disqusenabled"));
    }

    public static String getGbsettingsSectionsDisqusshortname(String sectionId) {
        return readString(section(sectionId, "disqusshortname"));
    }

    public static boolean getGbsettingsSectionsDownloaddisabled(String sectionId) {
        return readBoolean(section(sectionId, "downloaddisabled"));
    }

    public static GBSettingsField getGbsettingsSectionsEditDatePicker(String sectionId) {
        // Field model for edit.date.picker; the sibling getters read edit.dropdown and edit.field
        // of the same edit object.
        return readField(section(sectionId, "edit", "date", "picker"));
    }

    public static GBSettingsField getGbsettingsSectionsEditDropdown(String sectionId) {
        return readField(section(sectionId, "edit", "dropdown"));
    }

    public static GBSettingsField getGbsettingsSectionsEditField(String sectionId) {
        return readField(section(sectionId, "edit", "field"));
    }

    public static GBSettingsButton getGbsettingsSectionsEditPasswordbutton(String sectionId) {
        return readButton(section(sectionId, "edit", "passwordbutton"));
    }

    public static GBSettingsButton getGbsettingsSectionsEditbutton(String sectionId) {
        return readButton(section(sectionId, "editbutton"));
    }

    public static EffectImage getGbsettingsSectionsEffectImage(String sectionId) {
        // The document stores a number, not a name. An absent key reads as 0 and is passed to
        // EffectImage.fromInt as 0.
        return EffectImage.fromInt(readInt(section(sectionId, "effect", "image")));
    }

    public static boolean getGbsettingsSectionsEnableexoplayervideo(String sectionId) {
        return readBoolean(section(sectionId, "enableexoplayervideo"));
    }

    public static GBSettingsField getGbsettingsSectionsField(String sectionId) {
        return readField(section(sectionId, "field"));
    }

    public static String[] getGbsettingsSectionsFieldsChoices(String sectionId, int index) {
        // The int index is a position in the fields list. An index past the end gives an empty
        // array, as does an absent choices key.
        return readStrings(section(sectionId, "fields", index, "choices"));
    }

    public static int getGbsettingsSectionsFieldsCount(String sectionId) {
        // Bounds the index for the fields getters below; 0 where the section has no fields list.
        return readCount(section(sectionId, "fields"));
    }

    public static String getGbsettingsSectionsFieldsId(String sectionId, int index) {
        return readString(section(sectionId, "fields", index, "id"));
    }

    public static String getGbsettingsSectionsFieldsName(String sectionId, int index) {
        return readString(section(sectionId, "fields", index, "name"));
    }

    public static boolean getGbsettingsSectionsFieldsRequired(String sectionId, int index) {
        // false where the field or its flag is absent, including an index past
        // getGbsettingsSectionsFieldsCount.
        return readBoolean(section(sectionId, "fields", index, "required"));
    }

    public static ProfileFieldState getGbsettingsSectionsFieldsState(String sectionId, int index) {
        // null where the state is absent or names no ProfileFieldState.
        return readEnum(ProfileFieldState.class, section(sectionId, "fields", index, "state"));
    }

    public static String getGbsettingsSectionsInfosContentType(String sectionId) {
        return readString(section(sectionId, "infos", "content", "type"));
    }

    public static int getGbsettingsSectionsInfosfontColor(String sectionId) {
        return readColor(section(sectionId, "infosfont", "color"));
    }

    public static int getGbsettingsSectionsInfosfontSize(String sectionId) {
        return readInt(section(sectionId, "infosfont", "size"));
    }

    public static String getGbsettingsSectionsInfosfontUrl(String sectionId) {
        return readString(section(sectionId, "infosfont", "url"));
    }

    public static boolean getGbsettingsSectionsIsrtl(String sectionId) {
        return readBoolean(section(sectionId, "isrtl"));
    }

    public static int getGbsettingsSectionsListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "listbackgroundcolor"));
    }

    public static int getGbsettingsSectionsListbackgroundcolorWithdefaultcolor(String sectionId, int defaultColor) {
        // Takes defaultColor only when the key is missing; a present but unparsable colour still
        // gives 0, as readColorOr shows.
        return readColorOr(defaultColor, section(sectionId, "listbackgroundcolor"));
    }

    public static float getGbsettingsSectionsListbackgroundopacity(String sectionId) {
        return readFloat(section(sectionId, "listbackgroundopacity"));
    }

    public static GBSettingsButton getGbsettingsSectionsLoginbutton(String sectionId) {
        return readButton(section(sectionId, "loginbutton"));
    }

    public static int getGbsettingsSectionsLogoutButtonBackgroundColor(String sectionId) {
        // Reads logout.button.background.color; the gradient getter below reads colorgradient
        // beside it in the same background object.
        return readColor(section(sectionId, "logout", "button", "background", "color"));
    }

    public static GBSettingsGradient getGbsettingsSectionsLogoutButtonBackgroundColorGradient(String sectionId) {
        return readGradient(section(sectionId, "logout", "button", "background", "colorgradient"));
    }

    public static int getGbsettingsSectionsLogoutButtonColor(String sectionId) {
        return readColor(section(sectionId, "logout", "button", "color"));
    }

    public static int getGbsettingsSectionsMapbuttonbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "mapbuttonbackgroundcolor"));
    }

    public static GBSettingsGradient getGbsettingsSectionsMapbuttonbackgroundcolorgradient(String sectionId) {
        return readGradient(section(sectionId, "mapbuttonbackgroundcolorgradient"));
    }

    public static int getGbsettingsSectionsMapbuttoniconcolor(String sectionId) {
        return readColor(section(sectionId, "mapbuttoniconcolor"));
    }

    public static boolean getGbsettingsSectionsMapenabled(String sectionId) {
        return readBoolean(section(sectionId, "mapenabled"));
    }

    public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean pixels) {
        // Same scaling as the app-wide margins: dp, or pixels rounded from dp times density when
        // pixels is true.
        return readDimension(pixels, section(sectionId, "margin", "bottom"));
    }

    public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean pixels) {
        return readDimension(pixels, section(sectionId, "margin", "left"));
    }

    public static int getGbsettingsSectionsMarginRight(String sectionId, boolean pixels) {
        return readDimension(pixels, section(sectionId, "margin", "right"));
    }

    public static int getGbsettingsSectionsMarginTop(String sectionId, boolean pixels) {
        return readDimension(pixels, section(sectionId, "margin", "top"));
    }

    public static MinimalArticlesParams getGbsettingsSectionsMinimalArticleparamsClass(String sectionId, int index) {
        // The index picks a position in minimal.articleparams; past the end, all three colours of
        // the result are 0.
        return readMinimalArticlesParams(section(sectionId, "minimal", "articleparams", index));
    }

    public static int getGbsettingsSectionsMinimalArticleparamsCount(String sectionId) {
        // Bounds the index accepted by the Class getter above.
        return readCount(section(sectionId, "minimal", "articleparams"));
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalAuthorfont(String sectionId) {
        return readFont(section(sectionId, "minimal", "authorfont"));
    }

    public static int getGbsettingsSectionsMinimalEffectimage(String sectionId) {
        // Kept as the raw number, unlike getGbsettingsSectionsEffectImage, which passes its number
        // through EffectImage.fromInt.
        return readInt(section(sectionId, "minimal", "effectimage"));
    }

    public static int getGbsettingsSectionsMinimalPagerBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "minimal", "pager", "backgroundcolor"));
    }

    public static float getGbsettingsSectionsMinimalPagerBackgroundopacity(String sectionId) {
        return readFloat(section(sectionId, "minimal", "pager", "backgroundopacity"));
    }

    public static int getGbsettingsSectionsMinimalPagerOncolor(String sectionId) {
        return readColor(section(sectionId, "minimal", "pager", "oncolor"));
    }

    public static boolean getGbsettingsSectionsMinimalShowauthor(String sectionId) {
        return readBoolean(section(sectionId, "minimal", "showauthor"));
    }

    public static boolean getGbsettingsSectionsMinimalShowinfos(String sectionId) {
        return readBoolean(section(sectionId, "minimal", "showinfos"));
    }

    public static boolean getGbsettingsSectionsMinimalShowpager(String sectionId) {
        return readBoolean(section(sectionId, "minimal", "showpager"));
    }

    public static boolean getGbsettingsSectionsMinimalShowuppercase(String sectionId) {
        return readBoolean(section(sectionId, "minimal", "showuppercase"));
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalSubtitlefont(String sectionId) {
        return readFont(section(sectionId, "minimal", "subtitlefont"));
    }

    public static GBSettingsFont getGbsettingsSectionsMinimalTitlefont(String sectionId) {
        return readFont(section(sectionId, "minimal", "titlefont"));
    }

    public static int getGbsettingsSectionsNativeAdCellBackgroundColor(String sectionId) {
        // Each capital is a level: native.ad.cell.background.color.
        return readColor(section(sectionId, "native", "ad", "cell", "background", "color"));
    }

    public static int getGbsettingsSectionsOverlaycolor(String sectionId) {
        return readColor(section(sectionId, "overlaycolor"));
    }

    public static GBSettingsImage getGbsettingsSectionsPlaceholderImage(String sectionId) {
        // Image model from placeholder.image, built even when the section names no placeholder.
        return readImage(section(sectionId, "placeholder", "image"));
    }

    public static GBSettingsButton getGbsettingsSectionsProfileEditionDeleteAccountButton(String sectionId) {
        return readButton(section(sectionId, "profile", "edition", "delete", "account", "button"));
    }

    public static GBSettingsField getGbsettingsSectionsProfileEditionField(String sectionId) {
        return readField(section(sectionId, "profile", "edition", "field"));
    }

    public static int getGbsettingsSectionsProfileEditionListBackgroundColor(String sectionId) {
        return readColor(section(sectionId, "profile", "edition", "list", "background", "color"));
    }

    public static GBSettingsButton getGbsettingsSectionsProfileEditionPasswordButton(String sectionId) {
        return readButton(section(sectionId, "profile", "edition", "password", "button"));
    }

    public static GBSettingsButton getGbsettingsSectionsProfileEditionSaveButton(String sectionId) {
        return readButton(section(sectionId, "profile", "edition", "save", "button"));
    }

    public static GBSettingsFont getGbsettingsSectionsProfileEditionTitleFont(String sectionId) {
        return readFont(section(sectionId, "profile", "edition", "title", "font"));
    }

    public static ProfileFieldType getGbsettingsSectionsProfileFieldsFieldtype(String sectionId, int index) {
        // Gives null for a type text matching no ProfileFieldType constant. The String getter
        // below reads the same key as raw text, so callers can still see such a value.
        return readEnum(ProfileFieldType.class, section(sectionId, "profile", "fields", index, "fieldtype"));
    }

    public static String getGbsettingsSectionsProfileFieldsFieldtypeString(String sectionId, int index) {
        return readString(section(sectionId, "profile", "fields", index, "fieldtype"));
    }

    public static int getGbsettingsSectionsProfileIconBackgroundColor(String sectionId) {
        return readColor(section(sectionId, "profile", "icon", "background", "color"));
    }

    public static GBSettingsGradient getGbsettingsSectionsProfileIconBackgroundColorGradient(String sectionId) {
        return readGradient(section(sectionId, "profile", "icon", "background", "colorgradient"));
    }

    public static boolean getGbsettingsSectionsProfilephotoasbanner(String sectionId) {
        return readBoolean(section(sectionId, "profilephotoasbanner"));
    }

    public static boolean getGbsettingsSectionsPunchenabled(String sectionId) {
        return readBoolean(section(sectionId, "punchenabled"));
    }

    public static GBSettingsFont getGbsettingsSectionsPushEmptyScreenTitlefont(String sectionId) {
        return readFont(section(sectionId, "push", "empty", "screen", "titlefont"));
    }

    public static int getGbsettingsSectionsPushEmptyScreensListBackgroundColor(String sectionId) {
        // Reads push.empty.screens, a different key from the push.empty.screen branch used by the
        // title font and no-push icon getters.
        return readColor(section(sectionId, "push", "empty", "screens", "list", "background", "color"));
    }

    public static int getGbsettingsSectionsPushListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "push", "listbackgroundcolor"));
    }

    public static int getGbsettingsSectionsPushSettingsListbackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "push", "settings", "listbackgroundcolor"));
    }

    public static GBSettingsFont getGbsettingsSectionsPushSettingsTextfont(String sectionId) {
        return readFont(section(sectionId, "push", "settings", "textfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsPushSettingsTitlefont(String sectionId) {
        return readFont(section(sectionId, "push", "settings", "titlefont"));
    }

    public static int getGbsettingsSectionsPushSettingsToggleSelectedColor(String sectionId) {
        // Reads push.settings.toggle.selected.color: each capital in the name adds one level.
        return readColor(section(sectionId, "push", "settings", "toggle", "selected", "color"));
    }

    public static GBSettingsFont getGbsettingsSectionsPushTextfont(String sectionId) {
        return readFont(section(sectionId, "push", "textfont"));
    }

    public static GBSettingsFont getGbsettingsSectionsPushTitlefont(String sectionId) {
        return readFont(section(sectionId, "push", "titlefont"));
    }

    public static boolean getGbsettingsSectionsRoundedavatar(String sectionId) {
        return readBoolean(section(sectionId, "roundedavatar"));
    }

    public static GBSettingsButton getGbsettingsSectionsSaveButton(String sectionId) {
        return readButton(section(sectionId, "save", "button"));
    }

    public static GBSettingsButton getGbsettingsSectionsSearchAdvancedsearchApplybutton(String sectionId) {
        return readButton(section(sectionId, "search", "advancedsearch", "applybutton"));
    }

    public static int getGbsettingsSectionsSearchAdvancedsearchBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "search", "advancedsearch", "backgroundcolor"));
    }

    public static float getGbsettingsSectionsSearchAdvancedsearchBackgroundopacity(String sectionId) {
        // Float opacity read under search.advancedsearch; 0.0f where absent.
        return readFloat(section(sectionId, "search", "advancedsearch", "backgroundopacity"));
    }

    public static int getGbsettingsSectionsSearchAdvancedsearchFieldBackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "search", "advancedsearch", "field", "backgroundcolor"));
    }

    public static int getGbsettingsSectionsSearchAdvancedsearchFieldBordercolor(String sectionId) {
        return readColor(section(sectionId, "search", "advancedsearch", "field", "bordercolor"));
    }

    public static int getGbsettingsSectionsSearchAdvancedsearchFieldTextcolor(String sectionId) {
        return readColor(section(sectionId, "search", "advancedsearch", "field", "textcolor"));
    }

    public static String[] getGbsettingsSectionsSearchAdvancedsearchFilters(String sectionId) {
        // A JSON array of strings; an absent list gives a zero-length array.
        return readStrings(section(sectionId, "search", "advancedsearch", "filters"));
    }

    public static int getGbsettingsSectionsSearchEmptyscreenIconcolor(String sectionId) {
        return readColor(section(sectionId, "search", "emptyscreen", "iconcolor"));
    }

    public static int getGbsettingsSectionsSearchEmptyscreenTextcolor(String sectionId) {
        return readColor(section(sectionId, "search", "emptyscreen", "textcolor"));
    }

    public static boolean getGbsettingsSectionsSearchenabled(String sectionId) {
        return readBoolean(section(sectionId, "searchenabled"));
    }

    public static String getGbsettingsSectionsSearchurl(String sectionId) {
        // "" where absent; the search flag is read separately by
        // getGbsettingsSectionsSearchenabled.
        return readString(section(sectionId, "searchurl"));
    }

    public static int getGbsettingsSectionsSeparatorcolor(String sectionId) {
        return readColor(section(sectionId, "separatorcolor"));
    }

    public static String getGbsettingsSectionsSeparatortype(String sectionId) {
        // Raw text of the separator type; "" where absent.
        return readString(section(sectionId, "separatortype"));
    }

    public static Service getGbsettingsSectionsService(String sectionId) {
        // null where the service is absent or its text names no Service constant.
        return readEnum(Service.class, section(sectionId, "service"));
    }

    public static GBSettingsShape getGbsettingsSectionsShape(String sectionId) {
        return readShape(section(sectionId, "shape"));
    }

    public static boolean getGbsettingsSectionsShowauthor(String sectionId) {
        return readBoolean(section(sectionId, "showauthor"));
    }

    public static boolean getGbsettingsSectionsShowinfos(String sectionId) {
        return readBoolean(section(sectionId, "showinfos"));
    }

    public static boolean getGbsettingsSectionsShowsummary(String sectionId) {
        return readBoolean(section(sectionId, "showsummary"));
    }

    public static int getGbsettingsSectionsSocialCount(String sectionId) {
        // Bounds the index taken by the social getters that follow; 0 without a social list.
        return readCount(section(sectionId, "social"));
    }

    public static String getGbsettingsSectionsSocialIconImageurl(String sectionId, int index) {
        return readString(section(sectionId, "social", index, "icon", "imageurl"));
    }

    public static String getGbsettingsSectionsSocialOnColorBackgroundImageImageurl(String sectionId, int index) {
        // Each capital is a level: social[index].on.color.background.image.imageurl.
        return readString(section(sectionId, "social", index, "on", "color", "background", "image", "imageurl"));
    }

    public static int getGbsettingsSectionsSocialOncolor(String sectionId, int index) {
        // 0 where the element or key is absent, including an index past the end.
        return readColor(section(sectionId, "social", index, "oncolor"));
    }

    public static String getGbsettingsSectionsSocialType(String sectionId, int index) {
        return readString(section(sectionId, "social", index, "type"));
    }

    /** How a section's subsections are chosen above its pages; null where it shows none. */
    public static SettingsConstants.CategoryTemplate getGbsettingsSectionsCategoryTemplate(String sectionId) {
        return readEnum(SettingsConstants.CategoryTemplate.class, section(sectionId, "category", "template"));
    }

    public static int getGbsettingsSectionsSortingDefaulttabindex(String sectionId) {
        // A plain int; 0 where the sorting object or the key is absent.
        return readInt(section(sectionId, "sorting", "defaulttabindex"));
    }

    public static String getGbsettingsSectionsSortingTabsTitle(String sectionId, String target) {
        // target is a String, so on a tabs array it selects the element whose id is target, and on
        // an object the member of that name. Either way, a missing one gives "".
        return readString(section(sectionId, "sorting", "tabs", target, "title"));
    }

    public static List<String> getGbsettingsSectionsSortingTargetsEnabled(String sectionId) {
        // An absent list gives an empty list; each element is read as text.
        return readStringList(section(sectionId, "sorting", "targets", "enabled"));
    }

    public static TabTemplate getGbsettingsSectionsSortingTemplate(String sectionId) {
        // null when absent or unknown. getGbsettingsSectionDetailContenttemplate is the readEnum
        // getter that maps that case to a default instead.
        return readEnum(TabTemplate.class, section(sectionId, "sorting", "template"));
    }

    public static int getGbsettingsSectionsSubscribedLabelBackgroundColor(String sectionId) {
        return readColor(section(sectionId, "subscribed", "label", "background", "color"));
    }

    public static GBSettingsFont getGbsettingsSectionsSubscribedLabelFont(String sectionId) {
        return readFont(section(sectionId, "subscribed", "label", "font"));
    }

    public static JsonNode getGbsettingsSectionsSubsections(String sectionId) {
        // Returns the raw node, a MissingNode rather than null when absent, so callers can iterate
        // it without a null check.
        return readNode(section(sectionId, "subsections"));
    }

    public static GBContentSource getGbsettingsSectionsSubsectionsContentsourceObject(String sectionId, int index) {
        // Passes this section's own content source as the second argument, where the section
        // getter passes null. An index past the end gives a MissingNode as the first argument.
        return new GBContentSource(readNode(section(sectionId, "subsections", index, "contentsource")), getGbsettingsSectionsContentsourceObject(sectionId));
    }

    public static int getGbsettingsSectionsSubsectionsCount(String sectionId) {
        // Bounds the int index of the subsection getters; 0 when absent.
        return readCount(section(sectionId, "subsections"));
    }

    /** The flag sits beside the list (subsections is the list itself): "subsectionsenabled". */
    public static boolean getGbsettingsSectionsSubsectionsEnabled(String sectionId) {
        return readBoolean(section(sectionId, "subsectionsenabled"));
    }

    public static String getGbsettingsSectionsSubsectionsIds(String sectionId, int index) {
        // Read as one text under subsections[index].ids; a JSON array there gives "" because
        // textOf accepts only value nodes.
        return readString(section(sectionId, "subsections", index, "ids"));
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, int index) {
        // With an int, the index is a list position; the String overload below looks the
        // subsection up by its id. So ("s1", 2) and ("s1", "2") can read different entries.
        return readString(section(sectionId, "subsections", index, "title"));
    }

    public static String getGbsettingsSectionsSubsectionsTitle(String sectionId, String subsectionId) {
        return readString(section(sectionId, "subsections", subsectionId, "title"));
    }

    public static GBSettingsFont getGbsettingsSectionsSubtitlefont(String sectionId) {
        return readFont(section(sectionId, "subtitlefont"));
    }

    public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) {
        return readColor(section(sectionId, "subtitlefont", "color"));
    }

    public static String getGbsettingsSectionsSubtitlefontFonttype(String sectionId) {
        return readString(section(sectionId, "subtitlefont", "fonttype"));
    }

    public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) {
        return readInt(section(sectionId, "subtitlefont", "size"));
    }

    public static TemplateType getGbsettingsSectionsTemplate(String sectionId) {
        // The section-level template, distinct from detail.template read by
        // getGbsettingsSectionDetailTemplate; null when absent or unknown.
        return readEnum(TemplateType.class, section(sectionId, "template"));
    }

    public static boolean getGbsettingsSectionsThumbenabled(String sectionId) {
        return readBoolean(section(sectionId, "thumbenabled"));
    }

    public static ThumbFormat getGbsettingsSectionsThumbformat(String sectionId) {
        return readEnum(ThumbFormat.class, section(sectionId, "thumbformat"));
    }

    public static ThumbPosition getGbsettingsSectionsThumbposition(String sectionId) {
        return readEnum(ThumbPosition.class, section(sectionId, "thumbposition"));
    }

    public static String getGbsettingsSectionsTitle(String sectionId) {
        // "" for an unknown section id as well as for a section without a title.
        return readString(section(sectionId, "title"));
    }

    public static GBSettingsFont getGbsettingsSectionsTitlefont(String sectionId) {
        return readFont(section(sectionId, "titlefont"));
    }

    public static int getGbsettingsSectionsTitlefontColor(String sectionId) {
        return readColor(section(sectionId, "titlefont", "color"));
    }

    public static int getGbsettingsSectionsTitlefontSize(String sectionId) {
        return readInt(section(sectionId, "titlefont", "size"));
    }

    public static String getGbsettingsSectionsTitlefontUrl(String sectionId) {
        return readString(section(sectionId, "titlefont", "url"));
    }

    public static ModuleType getGbsettingsSectionsType(String sectionId) {
        // Goes through readEnum: null for an absent or unknown type. firstSectionOfType compares
        // this result, while getSectionIds only checks that the text is non-empty.
        return readEnum(ModuleType.class, section(sectionId, "type"));
    }

    public static GBSettingsFont getGbsettingsSectionsUneSubtitlefont(String sectionId) {
        return readFont(section(sectionId, "une", "subtitlefont"));
    }

    public static int getGbsettingsSectionsUnebackgroundcolor(String sectionId) {
        return readColor(section(sectionId, "unebackgroundcolor"));
    }

    public static GBSettingsFont getGbsettingsSectionsUnefont(String sectionId) {
        return readFont(section(sectionId, "unefont"));
    }

    public static float getGbsettingsSectionsUneopacity(String sectionId) {
        // Float read of the run-on key uneopacity; 0.0f where absent.
        return readFloat(section(sectionId, "uneopacity"));
    }

    public static VideoItem getGbsettingsSectionsVideoitem(String sectionId) {
        return readEnum(VideoItem.class, section(sectionId, "videoitem"));
    }

    public static String[] getGbsettingsSectionsWidgettargets(String sectionId) {
        // An absent key gives a zero-length array.
        return readStrings(section(sectionId, "widgettargets"));
    }

    public static boolean getGbsettingsSectionsdisplayPush(String sectionId) {
        // The run-on word Sectionsdisplay still reads display then push, the same display object
        // as getGbsettingsSectionsDisplayShare.
        return readBoolean(section(sectionId, "display", "push"));
    }

    public static int getGbsettingsSeparatorcolor() {
        // App-wide colour at gbsettings.separatorcolor, separate from each section's own
        // separatorcolor.
        return readColor("gbsettings", "separatorcolor");
    }

    public static int getGbsettingsSubscriptionBackgroundColor() {
        return readColor("gbsettings", "subscription", "background", "color");
    }

    public static GBSettingsGradient getGbsettingsSubscriptionBackgroundColorGradient() {
        return readGradient("gbsettings", "subscription", "background", "colorgradient");
    }

    public static String getGbsettingsSubscriptionBackgroundImageUrl() {
        // Image is its own level here, subscription.background.image.url, beside the background's
        // color and colorgradient.
        return readString("gbsettings", "subscription", "background", "image", "url");
    }

    public static int getGbsettingsSubscriptionCloseIconColor() {
        return readColor("gbsettings", "subscription", "close", "icon", "color");
    }

    public static String getGbsettingsSubscriptionContentDescription() {
        return readString("gbsettings", "subscription", "content", "description");
    }

    public static String getGbsettingsSubscriptionContentLogoUrl() {
        return readString("gbsettings", "subscription", "content", "logo", "url");
    }

    public static String getGbsettingsSubscriptionContentTerms() {
        return readString("gbsettings", "subscription", "content", "terms");
    }

    public static String getGbsettingsSubscriptionContentTitle() {
        return readString("gbsettings", "subscription", "content", "title");
    }

    public static GBSettingsFont getGbsettingsSubscriptionLinkFont() {
        return readFont("gbsettings", "subscription", "link", "font");
    }

    public static List<String> getGbsettingsSubscriptionLinksOrder() {
        // Texts in the array's order; an absent list gives an empty list.
        return readStringList("gbsettings", "subscription", "links", "order");
    }

    public static List<String> getGbsettingsSubscriptionOrder() {
        // Texts in the array's order; an absent key gives an empty, modifiable list.
        return readStringList("gbsettings", "subscription", "order");
    }

    public static int getGbsettingsSubscriptionSeparatorColor() {
        return readColor("gbsettings", "subscription", "separator", "color");
    }

    public static boolean getGbsettingsSubscriptionShadowEnabled() {
        // Three levels, subscription.shadow.enabled; false where absent.
        return readBoolean("gbsettings", "subscription", "shadow", "enabled");
    }

    public static String getGbsettingsSubscriptionShape() {
        // The raw text; getSubscriptionShape turns it into a SubscriptionShape.
        return readString("gbsettings", "subscription", "shape");
    }

    public static GBSettingsFont getGbsettingsSubscriptionTextFont() {
        return readFont("gbsettings", "subscription", "text", "font");
    }

    public static GBSettingsFont getGbsettingsSubscriptionTitleFont() {
        return readFont("gbsettings", "subscription", "title", "font");
    }

    public static GBSettingsButton getGbsettingsSubscriptionsActionButton(String productId) {
        // productId is a String key: on an object it names the member, on an array it picks the
        // element with that id. An unknown product gives a button built from MissingNode.
        return readButton("gbsettings", "subscriptions", productId, "action", "button");
    }

    public static int getGbsettingsSubscriptionsBackgroundColor(String productId) {
        return readColor("gbsettings", "subscriptions", productId, "background", "color");
    }

    public static GBSettingsGradient getGbsettingsSubscriptionsBackgroundColorGradient(String productId) {
        return readGradient("gbsettings", "subscriptions", productId, "background", "colorgradient");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentActionButtonTitle(String productId) {
        // The product's content sits one level deeper, under subscription.content, so this reads
        // subscriptions.<productId>.subscription.content.action.button.title.
        return readString("gbsettings", "subscriptions", productId, "subscription", "content", "action", "button", "title");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentDescription(String productId) {
        return readString("gbsettings", "subscriptions", productId, "subscription", "content", "description");
    }

    public static String getGbsettingsSubscriptionsSubscriptionContentTitle(String productId) {
        return readString("gbsettings", "subscriptions", productId, "subscription", "content", "title");
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTextFont(String productId) {
        return readFont("gbsettings", "subscriptions", productId, "text", "font");
    }

    public static GBSettingsFont getGbsettingsSubscriptionsTitleFont(String productId) {
        return readFont("gbsettings", "subscriptions", productId, "title", "font");
    }

    public static boolean getGbsettingsTcFormEnabled() {
        // Tc lower-cases to the level tc, followed by form.enabled; false where absent.
        return readBoolean("gbsettings", "tc", "form", "enabled");
    }

    public static String getGbsettingsWebviewbaseurl() {
        // A single run-on key under gbsettings; "" where absent.
        return readString("gbsettings", "webviewbaseurl");
    }

    public static String getWebzineid() {
        // Read at the document root, outside gbsettings.
        return readString("webzineid");
    }


    // ---------------------------------------------------------------------------------------
    // Getters by the rule giving the data layer's models
    // ---------------------------------------------------------------------------------------

    /** A link's target: {"type": "section" | "url" | "logout", "url", "sectionid"}. */
    public static GBLinkNavigation readLinkNavigation(Object... path) {
        JsonNode node = readNode(path);
        // Each of the three members goes through textOf, so an absent target gives three empty
        // texts rather than null.
        return new GBLinkNavigation(textOf(node.path("type")), textOf(node.path("url")), textOf(node.path("sectionid")));
    }

    /** A link of the subscription screen's footer: {"title", "navigation": {a link's target}}. */
    public static GBLink getGbsettingsSubscriptionContentLinks(String linkId) {
        // linkId picks the link by member name in an object, or by id in an array. Title and
        // navigation are read as two separate paths under it.
        return new GBLink(readString("gbsettings", "subscription", "content", "links", linkId, "title"),
                readLinkNavigation("gbsettings", "subscription", "content", "links", linkId, "navigation"));
    }

    // Classic V3 profile and settings screens: a section's icons, {"image": an image, "color"}

    private static com.obvizo.v2.core.data.models.GBIconImage readIcon(Object... path) {
        // Copies the path twice, appending "image" to one copy and "color" to the other, so the
        // caller's array is left untouched and each read gets its own full path. For example,
        // section("s1", "push", "icon") reads push.icon.image and push.icon.color.
        Object[] image = Arrays.copyOf(path, path.length + 1);
        image[path.length] = "image";
        Object[] color = Arrays.copyOf(path, path.length + 1);
        color[path.length] = "color";
        return new com.obvizo.v2.core.data.models.GBIconImage(readImage(image), readColor(color));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsContactIcon(String sectionId) {
        // contact.icon holds an image object and a colour, read as readIcon shows.
        return readIcon(section(sectionId, "contact", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsLogoutIcon(String sectionId) {
        return readIcon(section(sectionId, "logout", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsPrivacyIcon(String sectionId) {
        return readIcon(section(sectionId, "privacy", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsProfileIcon(String sectionId) {
        return readIcon(section(sectionId, "profile", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsPushIcon(String sectionId) {
        return readIcon(section(sectionId, "push", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsRestoreIcon(String sectionId) {
        return readIcon(section(sectionId, "restore", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsSettingsIcon(String sectionId) {
        return readIcon(section(sectionId, "settings", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsShareIcon(String sectionId) {
        return readIcon(section(sectionId, "share", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsSubscribeIcon(String sectionId) {
        return readIcon(section(sectionId, "subscribe", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsSubscriptionIcon(String sectionId) {
        return readIcon(section(sectionId, "subscription", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsTermsIcon(String sectionId) {
        return readIcon(section(sectionId, "terms", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsPushEmptyScreenNoPushIcon(String sectionId) {
        // Each capital is a level, push.empty.screen.no.push.icon, so this icon sits inside the
        // push object's empty.screen branch.
        return readIcon(section(sectionId, "push", "empty", "screen", "no", "push", "icon"));
    }

    public static com.obvizo.v2.core.data.models.GBIconImage getGbsettingsSectionsDistanceIcon(String sectionId) {
        // Same icon layout as the other icon getters: an image model plus a colour, 0 where
        // absent.
        return readIcon(section(sectionId, "distance", "icon"));
    }
}
