/*
 * Fills the inherited widget UI fields of this object from the per-widget settings looked up by
 * widget id, while the section id is only stored. The widget background colour is read first and
 * then replaced by the same colour with the configured opacity applied. The four margins are
 * copied one by one out of a single GBMargins lookup. The method returns this, so a new instance
 * can be built and filled in one expression, as GBWidgetHeaderListIndicator.getUIParameters does.
 */
package com.obvizo.v2.core.widgets.common.header;

import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.GBMargins;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants;

import org.apache.commons.lang3.ObjectUtils;

/**
 * UI settings for a header widget, filled from the widget's settings by generateWidgetParameters;
 * alignment LEFT unless the settings give one.
 */
public class WidgetHeaderUIParameters extends WidgetCommonBaseUIParameters {

    /**
     * Read by WHeaderCell.initUI, whose switch handles CENTER and RIGHT and treats LEFT like any
     * unmatched value, as view-start alignment.
     */
    public WidgetsSettingsConstants.HorizontalAlign mHorizontalAlign = WidgetsSettingsConstants.HorizontalAlign.LEFT;

    @Override
    public WidgetHeaderUIParameters generateWidgetParameters (String sectionId, String widgetId) {
        this.mSectionId = sectionId;
        this.mWidgetId = widgetId;
        this.mCellBackgroundColor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(widgetId);
        this.mTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(widgetId);
        this.mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsSubtitlefont(widgetId);
        this.mThumbFormat = WidgetsSettings.getGbsettingsWidgetsThumbformat(widgetId);
        this.mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(widgetId);

        this.mDividerType = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatortype(widgetId);
        this.mDividerColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(widgetId);
        
        this.mWidgetBackgroundColor = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundcolor(widgetId);
        final float opacity = WidgetsSettings.getGbsettingsWidgetsWidgetbackgroundopacity(widgetId);
        this.mWidgetBackgroundColor = UiUtils.addOpacity(this.mWidgetBackgroundColor, opacity);

        // One GBMargins lookup supplies all four margin fields below.
        final GBMargins margins = WidgetsSettings.getGbsettingsWidgetsMargin(widgetId, true);
        this.mMarginLeft = margins.getMarginLeft();
        this.mMarginTop = margins.getMarginTop();
        this.mMarginRight = margins.getMarginRight();
        this.mMarginBottom = margins.getMarginBottom();
        // A null setting keeps the field's current value, which is LEFT on a new instance. If this
        // method runs again on the same instance, the previous alignment is kept rather than
        // reset.
        this.mHorizontalAlign = ObjectUtils.defaultIfNull(WidgetsSettings.getGbsettingsWidgetsHeaderAlign(widgetId), this.mHorizontalAlign);


        // Returning this lets construction and filling happen in a single call chain.
        return this;
    }

}
