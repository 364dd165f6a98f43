/*
 * Shows one user as a list row with a circular profile image, a display name, an address and a
 * distance. The constructors inflate the row layout into the base class's mContent, findViews
 * binds the five views, and the nested parameter class reads per-widget fonts plus a fallback
 * bitmap. initUI expects that parameter subclass: it applies the fonts, shows or hides the image
 * and the address block, and always makes the image round. The getters expose the bound views to
 * code outside the cell.
 */
package com.obvizo.v2.core.widgets.content.users.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * User cell view
 * type : List - Classic
 */
public class WUsersListClassicCell extends WidgetCommonCell {

    private static final String TAG = WUsersListClassicCell.class.getSimpleName();

    // View
    private RoundedImageView viewImageProfile;
    private GBTextView viewTextTitle;
    private GBTextView viewTextAddress;
    private GBTextView viewTextDistance;
    /**
     * Container for the address line, hidden or shown as a whole by initUI, so its child views
     * follow its visibility.
     */
    private ViewGroup viewAddressContainer;

    /*
     * Specific cell parameters
     */
    public static class WUsersListClassicCellUIParameters extends WidgetCommonBaseUIParameters {

        // Distance
        public GBSettingsFont mDistanceFont;

        @Override
        public WUsersListClassicCellUIParameters generateWidgetParameters(String cellsLayoutFormatType, String widgetId) {
            // Base values are filled first, then the distance font is read for this widget id.
            super.generateWidgetParameters(cellsLayoutFormatType, widgetId);

            // Distance
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(widgetId);

            // Load bitmap if need
            if (mDefaultBitmap == null) {
                // Loaded only when unset, so reusing one parameter object keeps the first bitmap.
                mDefaultBitmap = DataManager.instance().getBitmapFromResources(R.drawable.default_grid);
            }

            return this;
        }
    }

    /*
     *  (non-Javadoc)
     *
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context)
     */
    public WUsersListClassicCell(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to mContent as soon as it is inflated, so mContent must already
        // exist after the super constructor; the other constructors do the same.
        inflater.inflate(R.layout.widget_user_list_classic_cell, mContent, true);
    }

    /*
     *  (non-Javadoc)
     *
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context,
     *      android.util.AttributeSet)
     */
    public WUsersListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_user_list_classic_cell, mContent, true);
    }

    /*
     *  (non-Javadoc)
     *
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#WidgetCommonCell(android.content.Context,
     * android.util.AttributeSet, int)
     */
    public WUsersListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_user_list_classic_cell, mContent, true);
    }

    /*
     * (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#findViews()
     */
    @Override
    protected void findViews() {
        // Each id must exist in the inflated row layout; findViewById returns null for a missing
        // id, and the matching getter then returns null.
        viewImageProfile = (RoundedImageView) findViewById(R.id.wuserslistclassicprofileimage);
        viewTextTitle = (GBTextView) findViewById(R.id.wuserslistclassicdisplayname);
        viewTextAddress = (GBTextView) findViewById(R.id.wuserslistclassicaddress);
        viewTextDistance = (GBTextView) findViewById(R.id.wuserslistclassicdistance);
        viewAddressContainer = (ViewGroup) findViewById(R.id.wuserslistclassicaddresscontainer);
    }

    /*
     * (non-Javadoc)
     * @see com.obvizo.v2.core.widgets.WidgetCommonCell#initUI(com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters)
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        // Base settings are applied first; the cast that follows throws ClassCastException unless
        // the caller built a WUsersListClassicCellUIParameters.
        super.initUI(params);

        // Get ui params
        WUsersListClassicCellUIParameters uiParams = (WUsersListClassicCellUIParameters) params;

        // Set fonts
        getViewTextTitle().setGBSettingsFont(uiParams.mTitleFont);
        // The address uses the subtitle font, while the distance uses the font read specifically
        // for distance in the parameter class.
        getViewTextAddress().setGBSettingsFont(uiParams.mSubtitleFont);
        getViewTextDistance().setGBSettingsFont(uiParams.mDistanceFont);

        // Show elements
        if (uiParams.mShowThumb) {
            // GONE rather than INVISIBLE, so a hidden image frees its space in the row.
            getViewImageProfile().setVisibility(View.VISIBLE);
        } else {
            getViewImageProfile().setVisibility(View.GONE);
        }

        if (uiParams.mShowInfos) {
            // Same rule for the address block: when infos are off, the block and its space
            // disappear together.
            getViewAddressContainer().setVisibility(View.VISIBLE);
        } else {
            getViewAddressContainer().setVisibility(View.GONE);
        }

        // Force circle image
        viewImageProfile.setImageRadius(1.0f);
        // Applied whatever mShowThumb says, so the image keeps its round radius and oval
        // background even while it is hidden.
        viewImageProfile.setBackground(UiUtils.createOvalBackground(Color.parseColor("#f1f1f1")));
    }

    /**
     * @return the ImageProfile
     */
    public GBImageView getViewImageProfile() {
        // Typed as the GBImageView supertype, so callers outside this class see only that type's
        // methods, not the radius setters of the round view.
        return viewImageProfile;
    }

    /**
     * @return the TextTitle
     */
    public GBTextView getViewTextTitle() {
        return viewTextTitle;
    }

    /**
     * @return the addressContainer
     */
    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    /**
     * @return the TextAddress
     */
    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    /**
     * @return the TextDistance
     */
    public GBTextView getViewTextDistance() {
        return viewTextDistance;
    }

}
