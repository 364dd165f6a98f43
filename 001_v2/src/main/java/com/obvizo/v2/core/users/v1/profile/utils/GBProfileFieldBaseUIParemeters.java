package com.obvizo.v2.core.users.v1.profile.utils;

import android.graphics.Typeface;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;

/**
 * The look shared by the fields of one profile form: the field titles' (entitled) and values'
 * (infos) fonts, and the reading direction. Read once per form from the section's settings.
 */
public class GBProfileFieldBaseUIParemeters {

    /**
     * GBProfileFieldCommon.initField copies these fields, so changes made after that call don't
     * reach fields already set up.
     */
    public int mFieldEntitledColor;
    public int mFieldEntitledSize;
    public Typeface mFieldEntitledTypeface;
    public int mFieldInfosColor;
    public int mFieldInfosSize;
    public Typeface mFieldInfosTypeface;
    public boolean mFieldisRtl;

    /** A profile list or form: titles in the section's title font, values in its infos font. */
    public static GBProfileFieldBaseUIParemeters generateParametersForSection(String sectionId) {
        GBProfileFieldBaseUIParemeters parameters = new GBProfileFieldBaseUIParemeters();
        parameters.mFieldEntitledColor = Settings.getGbsettingsSectionsTitlefontColor(sectionId);
        parameters.mFieldEntitledSize = Settings.getGbsettingsSectionsTitlefontSize(sectionId);
        // The typeface is looked up by the font's URL in the section's settings.
        parameters.mFieldEntitledTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(sectionId));
        parameters.mFieldInfosColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);
        parameters.mFieldInfosSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
        parameters.mFieldInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId));
        parameters.mFieldisRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        return parameters;
    }

    /** A member's public profile: titles in the detail's subtitle font, values in its text font. */
    public static GBProfileFieldBaseUIParemeters generateParametersForDetail(String sectionId) {
        GBProfileFieldBaseUIParemeters parameters = new GBProfileFieldBaseUIParemeters();
        parameters.mFieldEntitledColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(sectionId);
        parameters.mFieldEntitledSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(sectionId);
        parameters.mFieldEntitledTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailSubtitlefontUrl(sectionId));
        parameters.mFieldInfosColor = Settings.getGbsettingsSectionDetailTextfontColor(sectionId);
        parameters.mFieldInfosSize = Settings.getGbsettingsSectionDetailTextfontSize(sectionId);
        parameters.mFieldInfosTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionDetailTextfontUrl(sectionId));
        // The reading direction comes from the section's settings even here, while the fonts come
        // from the detail's.
        parameters.mFieldisRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);
        return parameters;
    }
}
