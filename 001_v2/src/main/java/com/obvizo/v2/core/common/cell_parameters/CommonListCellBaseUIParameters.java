package com.obvizo.v2.core.common.cell_parameters;

import android.graphics.Bitmap;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The UI parameters every list cell of a section shares, read once from the section's settings
 * ({@link #generateParameters(String)}); the cells' own parameters add theirs on top.
 */
public class CommonListCellBaseUIParameters extends BaseUIParameters {

    public String mSectionId;
    public boolean mIsRtl;

    public GBSettingsFont mTitleFont;
    public GBSettingsFont mSubtitleFont;
    public boolean mShowInfos;
    public boolean mShowThumb;
    public boolean mShowSummary;
    /** The number of characters the summary is cut at. */
    public int mCesureOffset;

    public int mCellBackgroundColor;
    public int mBorderColor;
    /** The separator's kind by name (none, solid, dashed, dotted). */
    public String mDividerType;
    public int mDividerColor;

    /** The image shown while a thumbnail loads or where there is none; never null. */
    public Bitmap mDefaultBitmap;
    public int mDefaultThumbColor;
    public SettingsConstants.ThumbFormat mThumbFormat;
    public SettingsConstants.ThumbPosition mThumbPosition;
    public GBSettingsShape mThumbShape;
    public GBSettingsShape mBackgroundShape;

    /** The margins around the list, in pixels. */
    public int mMarginLeft;
    public int mMarginTop;
    public int mMarginRight;
    public int mMarginBottom;

    /**
     * Every field is overwritten with this section's values; returning this lets the call be
     * chained where the parameters are made.
     */
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        mSectionId = sectionId;
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(sectionId);

        mTitleFont = Settings.getGbsettingsSectionsTitlefont(sectionId);
        mSubtitleFont = Settings.getGbsettingsSectionsSubtitlefont(sectionId);
        mShowInfos = Settings.getGbsettingsSectionsShowinfos(sectionId);
        mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);
        mShowSummary = Settings.getGbsettingsSectionsShowsummary(sectionId);
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);

        mCellBackgroundColor = Settings.getGbsettingsSectionsCellbackgroundcolor(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);

        mDefaultThumbColor = Settings.getGbsettingsSectionsDefaultthumbColor(sectionId);
        // The section's default thumbnail image where DataManager has it, otherwise a plain bitmap
        // of the default thumb colour, so mDefaultBitmap is never null.
        mDefaultBitmap = DataManager.instance().getSettingsBitmap(Settings.getGbsettingsSectionsDefaultthumbImageUrl(sectionId));
        if (mDefaultBitmap == null) {
            mDefaultBitmap = UiUtils.generateColorBitmap(mDefaultThumbColor);
        }
        SettingsConstants.ThumbFormat thumbFormat = Settings.getGbsettingsSectionsThumbformat(sectionId);
        // Unset format and position fall back to a square thumb on the left.
        mThumbFormat = thumbFormat != null ? thumbFormat : SettingsConstants.ThumbFormat.SQUARE;
        SettingsConstants.ThumbPosition thumbPosition = Settings.getGbsettingsSectionsThumbposition(sectionId);
        mThumbPosition = thumbPosition != null ? thumbPosition : SettingsConstants.ThumbPosition.LEFT;
        mThumbShape = Settings.getGbsettingsSectionsShape(sectionId);
        // Thumbnails and cell backgrounds take the same shape from the settings.
        mBackgroundShape = Settings.getGbsettingsSectionsShape(sectionId);

        mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
        mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
        mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);
        return this;
    }

    /** True where the cells stand off the list's sides, so that their corners may be rounded. */
    public boolean hasHorizontalMargins() {
        // Example: a left margin of 0 and a right margin of 16 counts as having margins.
        return mMarginLeft > 0 || mMarginRight > 0;
    }
}
