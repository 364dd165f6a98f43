/*
 * Fills the shared widget UI parameters from WidgetsSettings for one widget id. It reads
 * visibility flags, fonts, colours with their opacities folded in, a default thumbnail, margins,
 * RTL, content types, gradient and shapes. generateParameters is overridden to return null without
 * setting anything, so generateWidgetParameters sets the section id itself.
 * generateWidgetBannerParameters runs the same fill and then forces the widget background to
 * transparent. Subclasses extend generateWidgetParameters by calling it first and then reading
 * their own settings.
 */
package com.obvizo.v2.core.widgets;

import android.graphics.Color;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBMargins;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;

/**
 * Widgets Common UI Parameters
 *
 */
public class WidgetCommonBaseUIParameters extends CommonListCellBaseUIParameters {
    public String mTextContentType;
    public String mInfosContentType;

    public boolean mOpenExternal;

    public int mWidgetBackgroundColor;
    public GBSettingsFont mTextsFont;
    public GBSettingsGradient mWidgetBackgroundGradient;

    public String mWidgetId;

    public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
        // In this class the call does nothing, because the override below returns null. A subclass
        // override would run here, before the settings below overwrite the fields.
        this.generateParameters(sectionId);

        mSectionId = sectionId;
        mWidgetId = widgetId;

        mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
        mShowThumb = WidgetsSettings.getGbsettingsWidgetsShowthumb(widgetId);

        mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsCellbackgroundcolor(widgetId);
        float cellBackgroundOpacity = WidgetsSettings.getGbsettingsWidgetsCellbackgroundopacity(widgetId);
        // The raw colour is replaced by the same colour with the configured opacity applied.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, cellBackgroundOpacity);

        mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId);
        mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        mTextsFont = WidgetsSettings.getGbsettingsWidgetsTextfont(widgetId);

        mThumbFormat = WidgetsSettings.getGbsettingsWidgetsThumbformat(widgetId);
        mCesureOffset = WidgetsSettings.getGbsettingsWidgetsCesuresummary(widgetId);
        mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

        mDividerType = WidgetsSettings.getGbsettingsWidgetsSeparatortype(widgetId);
        mDividerColor = WidgetsSettings.getGbsettingsWidgetsSeparatorcolor(widgetId);

        // The bitmap is looked up from the configured image URL. If none is found, a bitmap
        // generated from the default thumb colour is used, so mDefaultBitmap is filled either way.
        mDefaultBitmap = DataManager.instance().getSettingsBitmap(WidgetsSettings.getGbsettingsWidgetsDefaultthumbImageurl(widgetId));
        mDefaultThumbColor = WidgetsSettings.getGbsettingsWidgetsDefaultThumbColor(widgetId);
        if (mDefaultBitmap == null) {
            mDefaultBitmap = UiUtils.generateColorBitmap(mDefaultThumbColor);
        }

        mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId);
        float widgetBackgroundOpacity = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId);
        // The widget background colour is combined with its own opacity, the same way as the cell
        // colour above.
        mWidgetBackgroundColor = UiUtils.addOpacity(mWidgetBackgroundColor, widgetBackgroundOpacity);


        GBMargins margins = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);
        mMarginLeft = margins.getMarginLeft();
        mMarginTop = margins.getMarginTop();
        mMarginRight = margins.getMarginRight();
        mMarginBottom = margins.getMarginBottom();

        mIsRtl = WidgetsSettings.getGbsettingsWidgetsIsrtl(widgetId);

        mInfosContentType = WidgetsSettings.getGbsettingsWidgetsInfoContentType(widgetId);
        mTextContentType = WidgetsSettings.getGbsettingsWidgetsTextcontenttype(widgetId);
        mOpenExternal = WidgetsSettings.getGbsettingsWidgetsOpenExternal(widgetId);

        mWidgetBackgroundGradient = WidgetsSettings.getGbsettingsWidgetsWidgetBackgroundcolorgradient(widgetId);
        
        // Both the background shape and the thumb shape come from the same shape setting, read
        // through mWidgetId, which was set above.
        mBackgroundShape = WidgetsSettings.getGbsettingsWidgetsShape(mWidgetId);
        
        mThumbShape = WidgetsSettings.getGbsettingsWidgetsShape(mWidgetId);

        return this;
    }


    public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String sectionId, String widgetId) {
        this.generateParameters(sectionId);
        this.generateWidgetParameters(sectionId,widgetId);


        // Set after the full fill, so transparency overrides the configured background colour and
        // opacity.
        mWidgetBackgroundColor = Color.TRANSPARENT;


        return this;
    }

    @Override
    public CommonListCellBaseUIParameters generateParameters(String sectionId) {
        // Sets nothing and returns null, so this class must not rely on its return value.
        return null;
    }
}
