/*
 * Reads one widget's entries from the settings document as typed values and keeps nothing between
 * calls. Most getters pass widget(widgetId, keys...), which is the path gbsettings, widgets, the
 * id, then the keys, to the matching Settings reader and return its result. The margins, the
 * content source and the element list each combine several reads into one object. The section URL
 * getter alone leaves the widget's subtree and reads under gbsettings.sections.
 * getGbsettingsWidgetsElements walks the elements list by index, reads each field of each entry by
 * its own path, and leaves icon and background null where their nodes are missing.
 */
package com.obvizo.v2.core.widgets;

import static com.obvizo.v2.data.Settings.readBoolean;
import static com.obvizo.v2.data.Settings.readButton;
import static com.obvizo.v2.data.Settings.readColor;
import static com.obvizo.v2.data.Settings.readEnum;
import static com.obvizo.v2.data.Settings.readField;
import static com.obvizo.v2.data.Settings.readFloat;
import static com.obvizo.v2.data.Settings.readFont;
import static com.obvizo.v2.data.Settings.readGradient;
import static com.obvizo.v2.data.Settings.readGravity;
import static com.obvizo.v2.data.Settings.readImage;
import static com.obvizo.v2.data.Settings.readDimension;
import static com.obvizo.v2.data.Settings.readInt;
import static com.obvizo.v2.data.Settings.readLinkNavigation;
import static com.obvizo.v2.data.Settings.readNode;
import static com.obvizo.v2.data.Settings.readShape;
import static com.obvizo.v2.data.Settings.readString;
import static com.obvizo.v2.data.Settings.readTextAlignment;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.ContentSourceUtils;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.data.models.GBIconImage;
import com.obvizo.v2.core.data.models.GBLinkNavigation;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.GBMargins;
import com.obvizo.v2.core.data.models.settings.GBSettingsButton;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants.HorizontalAlign;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType;
import com.obvizo.v2.data.SettingsConstants.ThumbFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of the home sections' widgets, each under gbsettings.widgets.&lt;widgetId&gt;, read
 * from the settings document by the name-to-key rule written at the top of {@link Settings}: e.g.
 * {@code getGbsettingsWidgetsHeaderTitle(widgetId)} reads gbsettings.widgets.&lt;widgetId&gt;.header.title.
 * A widget's "type" and "template" are numbers, "sectionid" the section it belongs to.
 */
public final class WidgetsSettings {

    /**
     * Private constructor: the class holds only static readers and is never instantiated.
     */
    private WidgetsSettings() {
    }

    /** The path of a key of a widget: gbsettings.widgets.&lt;widgetId&gt;, then the keys. */
    private static Object[] widget(String widgetId, Object... keys) {
        // The path is the three fixed parts followed by the caller's keys, so the array has
        // keys.length + 3 slots. Example: widget("w1", "header", "title") gives {"gbsettings",
        // "widgets", "w1", "header", "title"}, five entries; with no keys it is the three-entry
        // path of the widget itself. Keys are Objects so that list indexes, as in the elements
        // loop, can sit in the path as Integers.
        Object[] path = new Object[keys.length + 3];
        path[0] = "gbsettings";
        path[1] = "widgets";
        path[2] = widgetId;
        // arraycopy places the keys from index 3 onward, after the fixed parts, and keeps their
        // order, which is the order of descent in the document.
        System.arraycopy(keys, 0, path, 3, keys.length);
        return path;
    }

    /** The widget's whole object. */
    public static JsonNode getGbsettingsWidgets(String widgetId) {
        // Called with no extra keys, so the path ends at the widget id and the node returned is
        // the widget's whole object.
        return readNode(widget(widgetId));
    }

    /**
     * The widget's content source, built over its section's (the parent section id it is shown in).
     */
    public static GBContentSource getGbsettingsWidgetsContentSourceObject(String widgetId, String parentSectionId) {
        // The widget's own content.source node is the first argument and the parent section's
        // source is the second. The section's source is looked up again on each call, with -1
        // passed unchanged to ContentSourceUtils.
        return new GBContentSource(readNode(widget(widgetId, "content", "source")),
                ContentSourceUtils.INSTANCE.getContentSource(parentSectionId, -1));
    }

    /**
     * The URL of the page an HTML widget shows. By the rule, "Sections" is followed by the id the
     * getter is given: the HTML widget's id, so the page is gbsettings.sections.&lt;widgetId&gt;.sectionurl.
     */
    public static String getGbsettingsSectionsSectionurl(String sectionId) {
        // Built by hand rather than through widget(), so the id lands under gbsettings.sections
        // instead of gbsettings.widgets.
        return readString("gbsettings", "sections", sectionId, "sectionurl");
    }

    /**
     * Uses the nested path action.button.color, unlike the flat "actionbutton" key read just
     * below; the two sit side by side as separate settings.
     */
    public static int getGbsettingsWidgetsActionButtonColor(String widgetId) {
        return readColor(widget(widgetId, "action", "button", "color"));
    }

    public static GBSettingsButton getGbsettingsWidgetsActionbutton(String widgetId) {
        return readButton(widget(widgetId, "actionbutton"));
    }

    /**
     * display and title are single keys under the same actionbutton object that
     * getGbsettingsWidgetsActionbutton reads whole through readButton.
     */
    public static boolean getGbsettingsWidgetsActionbuttonDisplay(String widgetId) {
        return readBoolean(widget(widgetId, "actionbutton", "display"));
    }

    public static String getGbsettingsWidgetsActionbuttonTitle(String widgetId) {
        return readString(widget(widgetId, "actionbutton", "title"));
    }

    /**
     * A flat key of its own, not actionbutton.title; the two are read from different places and
     * can hold different text.
     */
    public static String getGbsettingsWidgetsActionbuttontext(String widgetId) {
        return readString(widget(widgetId, "actionbuttontext"));
    }

    public static int getGbsettingsWidgetsBannerheight(String widgetId) {
        return readInt(widget(widgetId, "bannerheight"));
    }

    /**
     * The bannerminimal fonts use the same une* names as the top-level fonts further down, but
     * read them under the bannerminimal object, so that banner style has its own set.
     */
    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnesubtitlefont(String widgetId) {
        return readFont(widget(widgetId, "bannerminimal", "unesubtitlefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetextfont(String widgetId) {
        return readFont(widget(widgetId, "bannerminimal", "unetextfont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsBannerminimalUnetitlefont(String widgetId) {
        return readFont(widget(widgetId, "bannerminimal", "unetitlefont"));
    }

    public static int getGbsettingsWidgetsBordercolor(String widgetId) {
        return readColor(widget(widgetId, "bordercolor"));
    }

    /**
     * readEnum is given the enum class so that the stored value comes back as a BulletDisplayType;
     * the other enum getters here follow the same pattern with their own class.
     */
    public static BulletDisplayType getGbsettingsWidgetsBulletdisplay(String widgetId) {
        return readEnum(BulletDisplayType.class, widget(widgetId, "bulletdisplay"));
    }

    public static int getGbsettingsWidgetsCampainAndroidFormat(String widgetId) {
        return readInt(widget(widgetId, "campain", "android", "format"));
    }

    public static String getGbsettingsWidgetsCellBackgroundImageUrl(String widgetId) {
        return readString(widget(widgetId, "cell", "background", "image", "url"));
    }

    public static int getGbsettingsWidgetsCellbackgroundcolor(String widgetId) {
        return readColor(widget(widgetId, "cellbackgroundcolor"));
    }

    /**
     * Opacities are read as floats, while colours come back as int values from readColor.
     */
    public static float getGbsettingsWidgetsCellbackgroundopacity(String widgetId) {
        return readFloat(widget(widgetId, "cellbackgroundopacity"));
    }

    public static int getGbsettingsWidgetsCesuresummary(String widgetId) {
        return readInt(widget(widgetId, "cesuresummary"));
    }

    /**
     * The caller supplies the fallback, which is passed ahead of the path, as readGravity expects.
     */
    public static int getGbsettingsWidgetsContentAlignGravity(String widgetId, int fallback) {
        return readGravity(fallback, widget(widgetId, "content", "align", "gravity"));
    }

    /**
     * Reads a key nested under content.source.params, inside the same content.source node that
     * getGbsettingsWidgetsContentSourceObject hands whole to GBContentSource.
     */
    public static String getGbsettingsWidgetsContentSourceParamsCategoryindex(String widgetId) {
        return readString(widget(widgetId, "content", "source", "params", "categoryindex"));
    }

    public static int getGbsettingsWidgetsDateBackgroundColor(String widgetId) {
        return readColor(widget(widgetId, "date", "background", "color"));
    }

    public static int getGbsettingsWidgetsDateColor(String widgetId) {
        return readColor(widget(widgetId, "date", "color"));
    }

    public static int getGbsettingsWidgetsDefaultThumbColor(String widgetId) {
        return readColor(widget(widgetId, "default", "thumb", "color"));
    }

    public static String getGbsettingsWidgetsDefaultthumbImageurl(String widgetId) {
        return readString(widget(widgetId, "defaultthumb", "imageurl"));
    }

    /**
     * Latitude and longitude are floats and zoom is an int, all three under defaultmaparea.
     */
    public static float getGbsettingsWidgetsDefaultmapareaLat(String widgetId) {
        return readFloat(widget(widgetId, "defaultmaparea", "lat"));
    }

    public static float getGbsettingsWidgetsDefaultmapareaLon(String widgetId) {
        return readFloat(widget(widgetId, "defaultmaparea", "lon"));
    }

    public static int getGbsettingsWidgetsDefaultmapareaZoom(String widgetId) {
        return readInt(widget(widgetId, "defaultmaparea", "zoom"));
    }

    public static boolean getGbsettingsWidgetsDistancedisabled(String widgetId) {
        return readBoolean(widget(widgetId, "distancedisabled"));
    }

    public static GBSettingsFont getGbsettingsWidgetsDistancefont(String widgetId) {
        return readFont(widget(widgetId, "distancefont"));
    }

    public static int getGbsettingsWidgetsEffectimage(String widgetId) {
        return readInt(widget(widgetId, "effectimage"));
    }

    public static GBSettingsGradient getGbsettingsWidgetsEffectimagebackgroundcolorgradient(String widgetId) {
        return readGradient(widget(widgetId, "effectimagebackgroundcolorgradient"));
    }

    public static float getGbsettingsWidgetsEffectimageopacity(String widgetId) {
        return readFloat(widget(widgetId, "effectimageopacity"));
    }

    public static boolean getGbsettingsWidgetsEnableauthoravatar(String widgetId) {
        return readBoolean(widget(widgetId, "enableauthoravatar"));
    }

    public static GBSettingsField getGbsettingsWidgetsField(String widgetId) {
        return readField(widget(widgetId, "field"));
    }

    public static int getGbsettingsWidgetsFieldbordercolor(String widgetId) {
        return readColor(widget(widgetId, "fieldbordercolor"));
    }

    /**
     * Returns the HorizontalAlign nested in WidgetsSettingsConstants, which is a different type
     * from the SettingsConstants.HorizontalAlign returned by getGbsettingsWidgetsHorizontalalign;
     * the two are not interchangeable.
     */
    public static HorizontalAlign getGbsettingsWidgetsHeaderAlign(String widgetId) {
        return readEnum(HorizontalAlign.class, widget(widgetId, "header", "align"));
    }

    public static int getGbsettingsWidgetsHeaderBackgroundcolor(String widgetId) {
        return readColor(widget(widgetId, "header", "backgroundcolor"));
    }

    /**
     * WidgetLoaderNavigation checks this flag together with its own allowHeader(), both before
     * adding a header item and before letting the first cell sit under the navbar.
     */
    public static boolean getGbsettingsWidgetsHeaderEnabled(String widgetId) {
        return readBoolean(widget(widgetId, "header", "enabled"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHeaderFont(String widgetId) {
        return readFont(widget(widgetId, "header", "font"));
    }

    public static int getGbsettingsWidgetsHeaderSeparatorcolor(String widgetId) {
        return readColor(widget(widgetId, "header", "separatorcolor"));
    }

    /**
     * Returned as a raw string, not an enum. Compare getGbsettingsWidgetsSeparatortype, which
     * reads the flat separatortype key outside the header object.
     */
    public static String getGbsettingsWidgetsHeaderSeparatortype(String widgetId) {
        return readString(widget(widgetId, "header", "separatortype"));
    }

    public static String getGbsettingsWidgetsHeaderTitle(String widgetId) {
        return readString(widget(widgetId, "header", "title"));
    }

    public static int getGbsettingsWidgetsHeight(String widgetId) {
        return readInt(widget(widgetId, "height"));
    }

    public static String getGbsettingsWidgetsHighlightCellBackgroundImageUrl(String widgetId) {
        return readString(widget(widgetId, "highlight", "cell", "background", "image", "url"));
    }

    public static String getGbsettingsWidgetsHighlightDescription(String widgetId) {
        return readString(widget(widgetId, "highlight", "description"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightSubtitlefont(String widgetId) {
        return readFont(widget(widgetId, "highlight", "subtitlefont"));
    }

    public static String getGbsettingsWidgetsHighlightTitle(String widgetId) {
        return readString(widget(widgetId, "highlight", "title"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightTitlefont(String widgetId) {
        return readFont(widget(widgetId, "highlight", "titlefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightUnesubtitlefont(String widgetId) {
        return readFont(widget(widgetId, "highlight", "unesubtitlefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsHighlightUnetitlefont(String widgetId) {
        return readFont(widget(widgetId, "highlight", "unetitlefont"));
    }

    /**
     * The other alignment enum, keyed by the flat horizontalalign name rather than header.align.
     */
    public static SettingsConstants.HorizontalAlign getGbsettingsWidgetsHorizontalalign(String widgetId) {
        return readEnum(SettingsConstants.HorizontalAlign.class, widget(widgetId, "horizontalalign"));
    }

    public static int getGbsettingsWidgetsIconColor(String widgetId) {
        return readColor(widget(widgetId, "icon", "color"));
    }

    public static String getGbsettingsWidgetsInfoContentType(String widgetId) {
        return readString(widget(widgetId, "info", "content", "type"));
    }

    public static boolean getGbsettingsWidgetsIsrtl(String widgetId) {
        return readBoolean(widget(widgetId, "isrtl"));
    }

    public static int getGbsettingsWidgetsLinkColor(String widgetId) {
        return readColor(widget(widgetId, "link", "color"));
    }

    public static String getGbsettingsWidgetsLivedefaultthumbImageurl(String widgetId) {
        return readString(widget(widgetId, "livedefaultthumb", "imageurl"));
    }

    public static String getGbsettingsWidgetsLiveoffBackgroundImageurl(String widgetId) {
        return readString(widget(widgetId, "liveoff", "background", "imageurl"));
    }

    public static String getGbsettingsWidgetsLiveoffdescription(String widgetId) {
        return readString(widget(widgetId, "liveoffdescription"));
    }

    /**
     * An int read straight from nbitems; no range is enforced here, so zero or a negative value
     * reaches the caller unchanged.
     */
    public static int getGbsettingsWidgetsNbitems(String widgetId) {
        return readInt(widget(widgetId, "nbitems"));
    }

    public static boolean getGbsettingsWidgetsNotaggregate(String widgetId) {
        return readBoolean(widget(widgetId, "notaggregate"));
    }

    public static boolean getGbsettingsWidgetsNotvalid(String widgetId) {
        return readBoolean(widget(widgetId, "notvalid"));
    }

    public static boolean getGbsettingsWidgetsOpenExternal(String widgetId) {
        return readBoolean(widget(widgetId, "open", "external"));
    }

    public static int getGbsettingsWidgetsOverlayColor(String widgetId) {
        return readColor(widget(widgetId, "overlay", "color"));
    }

    public static int getGbsettingsWidgetsPagerBackgroundColor(String widgetId) {
        return readColor(widget(widgetId, "pager", "background", "color"));
    }

    public static float getGbsettingsWidgetsPagerBackgroundOpacity(String widgetId) {
        return readFloat(widget(widgetId, "pager", "background", "opacity"));
    }

    public static int getGbsettingsWidgetsPagerOnColor(String widgetId) {
        return readColor(widget(widgetId, "pager", "on", "color"));
    }

    public static int getGbsettingsWidgetsPlayColor(String widgetId) {
        return readColor(widget(widgetId, "play", "color"));
    }

    public static int getGbsettingsWidgetsPlayertintcolor(String widgetId) {
        return readColor(widget(widgetId, "playertintcolor"));
    }

    public static String getGbsettingsWidgetsPromobannerSubtitle(String widgetId) {
        return readString(widget(widgetId, "promobanner", "subtitle"));
    }

    public static String getGbsettingsWidgetsPromotitle(String widgetId) {
        return readString(widget(widgetId, "promotitle"));
    }

    /**
     * script.disabled and iframe.disabled are separate switches, each read as a boolean from its
     * own object.
     */
    public static boolean getGbsettingsWidgetsScriptDisabled(String widgetId) {
        return readBoolean(widget(widgetId, "script", "disabled"));
    }

    public static boolean getGbsettingsWidgetsScrollEnabled(String widgetId) {
        return readBoolean(widget(widgetId, "scroll", "enabled"));
    }

    /**
     * The id of the section the widget belongs to, as a string; the getter does not check that
     * such a section exists.
     */
    public static String getGbsettingsWidgetsSectionid(String widgetId) {
        return readString(widget(widgetId, "sectionid"));
    }

    /**
     * separator.height is nested, while separatorcolor and separatortype below are flat keys of
     * the widget object.
     */
    public static int getGbsettingsWidgetsSeparatorHeight(String widgetId) {
        return readInt(widget(widgetId, "separator", "height"));
    }

    public static int getGbsettingsWidgetsSeparatorcolor(String widgetId) {
        return readColor(widget(widgetId, "separatorcolor"));
    }

    public static String getGbsettingsWidgetsSeparatortype(String widgetId) {
        return readString(widget(widgetId, "separatortype"));
    }

    public static GBSettingsShape getGbsettingsWidgetsShape(String widgetId) {
        return readShape(widget(widgetId, "shape"));
    }

    public static boolean getGbsettingsWidgetsShowinfos(String widgetId) {
        return readBoolean(widget(widgetId, "showinfos"));
    }

    public static boolean getGbsettingsWidgetsShowtext(String widgetId) {
        return readBoolean(widget(widgetId, "showtext"));
    }

    public static boolean getGbsettingsWidgetsShowthumb(String widgetId) {
        return readBoolean(widget(widgetId, "showthumb"));
    }

    public static boolean getGbsettingsWidgetsSpacingenabled(String widgetId) {
        return readBoolean(widget(widgetId, "spacingenabled"));
    }

    public static GBSettingsButton getGbsettingsWidgetsSubscribebutton(String widgetId) {
        return readButton(widget(widgetId, "subscribebutton"));
    }

    public static GBSettingsFont getGbsettingsWidgetsSubtitlefont(String widgetId) {
        return readFont(widget(widgetId, "subtitlefont"));
    }

    /**
     * WidgetsFactory reads this, together with getGbsettingsWidgetsType, on every
     * createWidgetLoader call to choose the loader class.
     */
    public static int getGbsettingsWidgetsTemplate(String widgetId) {
        return readInt(widget(widgetId, "template"));
    }

    public static boolean getGbsettingsWidgetsTermsLinkEnabled(String widgetId) {
        return readBoolean(widget(widgetId, "terms", "link", "enabled"));
    }

    /**
     * Both text alignment getters pass the caller's fallback first, like the gravity getter, and
     * differ only in the last key, align or horizontalalign.
     */
    public static int getGbsettingsWidgetsTextAlign(String widgetId, int fallback) {
        return readTextAlignment(fallback, widget(widgetId, "text", "align"));
    }

    public static int getGbsettingsWidgetsTextHorizontalalign(String widgetId, int fallback) {
        return readTextAlignment(fallback, widget(widgetId, "text", "horizontalalign"));
    }

    public static String getGbsettingsWidgetsText(String widgetId) {
        return readString(widget(widgetId, "text"));
    }

    public static String getGbsettingsWidgetsTextcontenttype(String widgetId) {
        return readString(widget(widgetId, "textcontenttype"));
    }

    public static GBSettingsFont getGbsettingsWidgetsTextfont(String widgetId) {
        return readFont(widget(widgetId, "textfont"));
    }

    /**
     * Read through readEnum with ThumbFormat.class, in the same way as the bullet display.
     */
    public static ThumbFormat getGbsettingsWidgetsThumbformat(String widgetId) {
        return readEnum(ThumbFormat.class, widget(widgetId, "thumbformat"));
    }

    public static GBSettingsFont getGbsettingsWidgetsTitlefont(String widgetId) {
        return readFont(widget(widgetId, "titlefont"));
    }

    /**
     * The number WidgetsFactory switches on; for example, 12 makes a separator loader and 16 a
     * social one.
     */
    public static int getGbsettingsWidgetsType(String widgetId) {
        return readInt(widget(widgetId, "type"));
    }

    /**
     * The une getters mirror their plain counterparts, either under an une object, as here, or
     * through an une prefix on a flat key, as in unedistancefont.
     */
    public static int getGbsettingsWidgetsUneDateBackgroundColor(String widgetId) {
        return readColor(widget(widgetId, "une", "date", "background", "color"));
    }

    public static int getGbsettingsWidgetsUneDateColor(String widgetId) {
        return readColor(widget(widgetId, "une", "date", "color"));
    }

    public static GBSettingsFont getGbsettingsWidgetsUnedistancefont(String widgetId) {
        return readFont(widget(widgetId, "unedistancefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsUnesubtitlefont(String widgetId) {
        return readFont(widget(widgetId, "unesubtitlefont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetextfont(String widgetId) {
        return readFont(widget(widgetId, "unetextfont"));
    }

    public static GBSettingsFont getGbsettingsWidgetsUnetitlefont(String widgetId) {
        return readFont(widget(widgetId, "unetitlefont"));
    }

    /**
     * widget.backgroundcolorgradient sits in a nested widget object, while widgetbackgroundcolor,
     * widgetbackgroundimage and widgetbackgroundopacity below are flat keys.
     */
    public static GBSettingsGradient getGbsettingsWidgetsWidgetBackgroundcolorgradient(String widgetId) {
        return readGradient(widget(widgetId, "widget", "backgroundcolorgradient"));
    }

    public static int getGbsettingsWidgetsWidgetbackgroundcolor(String widgetId) {
        return readColor(widget(widgetId, "widgetbackgroundcolor"));
    }

    public static GBSettingsImage getGbsettingsWidgetsWidgetbackgroundimage(String widgetId) {
        return readImage(widget(widgetId, "widgetbackgroundimage"));
    }

    public static float getGbsettingsWidgetsWidgetbackgroundopacity(String widgetId) {
        return readFloat(widget(widgetId, "widgetbackgroundopacity"));
    }

    public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel1button(String widgetId) {
        return readButton(widget(widgetId, "widgetsactionlevel1button"));
    }

    public static GBSettingsButton getGbsettingsWidgetsWidgetsactionlevel2button(String widgetId) {
        return readButton(widget(widgetId, "widgetsactionlevel2button"));
    }

    public static boolean getGbsettingsWidgetsheightBasedOnImage(String widgetId) {
        return readBoolean(widget(widgetId, "height", "based", "on", "image"));
    }

    public static boolean getGbsettingsWidgetsiframeDisabled(String widgetId) {
        return readBoolean(widget(widgetId, "iframe", "disabled"));
    }


    /** The widget's margins: margin.left, .top, .right, .bottom in dp; in pixels when asked. */
    public static GBMargins getGbsettingsWidgetsMargin(String widgetId, boolean pixels) {
        // Each side is read separately with the same pixels flag and passed to GBMargins in the
        // order left, top, right, bottom, so all four come back in one unit: dp when pixels is
        // false and pixels when it is true.
        return new GBMargins(readDimension(pixels, widget(widgetId, "margin", "left")),
                readDimension(pixels, widget(widgetId, "margin", "top")),
                readDimension(pixels, widget(widgetId, "margin", "right")),
                readDimension(pixels, widget(widgetId, "margin", "bottom")));
    }

    /** Where the widget's terms link leads (a link's target, see Settings.readLinkNavigation). */
    public static GBLinkNavigation getGbsettingsWidgetsTermsNavigationLink(String widgetId) {
        // Uses readLinkNavigation, the same reader used for each element's "navigation" key, so a
        // terms link and an element link are parsed alike.
        return readLinkNavigation(widget(widgetId, "terms", "navigation", "link"));
    }

    /**
     * A navigation or social widget's entries: gbsettings.widgets.&lt;widgetId&gt;.elements, a list of
     * {"title", "description", "icon": {an image, "color"}, "cellbackgroundimage": {an image},
     * "button": {"enabled", "title"}, "navigation": {a link's target}}.
     */
    public static List<GBLinkNavigationElement> getGbsettingsWidgetsElements(String widgetId) {
        // A fresh list on each call; with no elements the count is 0, the loop does not run, and
        // the list is returned empty.
        List<GBLinkNavigationElement> elements = new ArrayList<>();
        // The count is taken once, and every later read addresses an entry by its index i under
        // elements.
        int count = Settings.readCount(widget(widgetId, "elements"));
        for (int i = 0; i < count; i++) {
            // An entry without an icon object gets a null icon rather than one built from absent
            // values; presence is tested with Jackson's isMissingNode on the node readNode
            // returns. When the icon is present, its image and its colour are read from the same
            // icon object, the colour at icon.color.
            GBIconImage icon = readNode(widget(widgetId, "elements", i, "icon")).isMissingNode() ? null
                    : new GBIconImage(readImage(widget(widgetId, "elements", i, "icon")), readColor(widget(widgetId, "elements", i, "icon", "color")));
            // The background image follows the same rule: null when the cellbackgroundimage node
            // is missing, otherwise read as an image.
            GBSettingsImage background = readNode(widget(widgetId, "elements", i, "cellbackgroundimage")).isMissingNode() ? null
                    : readImage(widget(widgetId, "elements", i, "cellbackgroundimage"));
            // The constructor takes title, description, icon, background, the button's enabled
            // flag, the button's title and the link target, in that order. Reordering the reads
            // would silently swap fields of the same type, since title, description and button
            // title are all strings.
            elements.add(new GBLinkNavigationElement(readString(widget(widgetId, "elements", i, "title")),
                    readString(widget(widgetId, "elements", i, "description")), icon, background,
                    readBoolean(widget(widgetId, "elements", i, "button", "enabled")),
                    readString(widget(widgetId, "elements", i, "button", "title")),
                    readLinkNavigation(widget(widgetId, "elements", i, "navigation"))));
        }
        // Entries keep the document's order, with index 0 first.
        return elements;
    }
}
