/*
 * Shows one user as a fixed-width cell inside a horizontal banner, with an image plus title,
 * subtitle and distance texts. The constructors inflate the cell layout into the base class's
 * mContent container, findViews binds the four public views, and the nested parameter class
 * gathers a widget's fonts and a fallback bitmap. initUI then applies those parameters, sizes the
 * cell and chooses the image corners from the cell's position. Because initUI dereferences the
 * bound views, findViews must have run before it.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * User cell view
 * type : Banner scroll - classic
 */
public class WUserBannerClassicCell extends WidgetCommonCell {

    /**
     * Public view references that stay null until findViews runs.
     */
    public RoundedImageView mImage;
    public GBTextView mTitle;
    public GBTextView mSubtitle;
    public GBTextView mDistance;

    /*
     * (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#findViews()
     */
    @Override
    protected void findViews() {
        mImage = (RoundedImageView) findViewById(R.id.wbannuserimage);
        mTitle = (GBTextView) findViewById(R.id.wbannuserlabelview);
        mSubtitle = (GBTextView) findViewById(R.id.wbannuserlabelviewsubtitle);
        mDistance = (GBTextView) findViewById(R.id.wbannuserlabelviewdistance);
    }

    /*
     * (non-Javadoc)
     * Specific cell parameter
     */
    public static class WUsersBannerClassicCellUIParameters extends WidgetCommonBaseUIParameters {

        // Distance
        public GBSettingsFont mDistanceFont;

        @Override
        public WUsersBannerClassicCellUIParameters generateWidgetParameters(String cellsLayoutFormatType, String widgetId) {
            // Base parameters are filled first, then the distance font is read for the same widget
            // id.
            super.generateWidgetParameters(cellsLayoutFormatType, widgetId);

            // Distance
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // Load bitmap if need
            if (mDefaultBitmap == null) {
                // Loaded only while no default bitmap is set, so calling this again on the same
                // object keeps the bitmap it already has.
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.default_grid);
            }

            // Returns itself typed as this subclass, so callers can chain the call and reach
            // mDistanceFont without a cast.
            return this;
        }
    }

    /*
     * Initializes the cell UI; the position decides the image corners
     */
    public void initUI(WUsersBannerClassicCellUIParameters params, int position) {
        // An overload with an extra position argument, not an override, so it calls the base
        // initUI itself for the shared parameters.
        super.initUI(params);

        // Set cell size
        FrameLayout.LayoutParams rootContentCellLayoutParams = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The cast requires mContent's layout params to be FrameLayout params, otherwise it
        // throws. The width comes from a dimension resource, so every banner cell is the same
        // width, while the height fills the parent.
        rootContentCellLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.widget_cell_users_banner_width);
        rootContentCellLayoutParams.height = LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(rootContentCellLayoutParams);

        // Set fonts
        mTitle.setGBSettingsFont(params.mTitleFont);
        mSubtitle.setGBSettingsFont(params.mSubtitleFont);
        // The distance text takes the general texts font from the base parameters.
        mDistance.setGBSettingsFont(params.mTextsFont);

        // Apply rounded corners for the first item
        if (position == 0) {

            mImage.setImageRadius(1f);

        } else {
            mImage.setImageRadius(0);  // No apply rounded corners
        }
    }

    /*
     *  (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context)
     */
    public WUserBannerClassicCell(Context context) {
        // The layout is inflated into mContent and attached at once, so mContent must exist when
        // the super constructor returns; the other two constructors repeat this step.
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    /*
     *  (non-Javadoc)
     *
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context,
     *      android.util.AttributeSet)
     */
    public WUserBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }

    /*
     *  (non-Javadoc)
     *
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context,
     * android.util.AttributeSet, int)
     */
    public WUserBannerClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_user_banner_classic_cell, mContent, true);
    }



}
