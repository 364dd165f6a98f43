/*
 * Builds the visual row of a map list widget: a thumbnail covered by an effect overlay, with a
 * title, an address with a location icon, and a distance. initUI casts to this class's own
 * UIParameters and applies the title, address and distance fonts plus the overlay effect. The
 * under-navbar and standard mode methods give the image and the overlay the same height through
 * the inherited setupUnderNavbar and differ only in its boolean flag.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WMapListVisualCell extends WidgetUnderNavbarCommonCell {

    public ItemTitleView mItemTitleView;
    public ViewGroup mAddressContainer;
    public GBTextView mAddressText;
    public ImageView mAddressIcon;
    public GBTextView mDistance;
    public GBImageView mImage;
    public View mImageOverlay;

    public WMapListVisualCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_visual, mContent, true);
    }

    public WMapListVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_visual, mContent, true);
    }

    public WMapListVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_visual, mContent, true);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        // The cast throws ClassCastException unless the caller built parameters with this class's
        // UIParameters.
        UIParameters params = ((UIParameters) parameters);

        // Title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);

        // Address (subtitle)
        mAddressText.setGBSettingsFont(params.mUneSubtitleFont);

        // The location icon takes the address font color, so the icon and the address text match.
        GBIcon addressIcon = new GBIcon("location", params.mUneSubtitleFont.getColor());
        mAddressIcon.setImageBitmap(DataManager.instance().getSettingsIcon(addressIcon));

        // Distance
        mDistance.setGBSettingsFont(params.mUneDistanceFont);

        // Image
        UiUtils.generateEffectImageOverlay(params.mEffectImage, mImageOverlay);

        // This only makes the image visible. When mShowThumb is false, the image keeps its
        // inflated visibility.
        if (parameters.mShowThumb) {
            mImage.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void findViews() {
        mItemTitleView = this.findViewById(R.id.wc_title_view);
        mAddressContainer = this.findViewById(R.id.wc_map_list_visual_address_container);
        mAddressText = this.findViewById(R.id.wc_address_text);
        mAddressIcon = this.findViewById(R.id.wc_map_list_visual_address_icon);
        mDistance = this.findViewById(R.id.wc_distance);
        mImage = this.findViewById(R.id.bloc_map_list_classic_imgThumb);
        mImageOverlay = this.findViewById(R.id.item_effect_image_overlay);
    }

    @Override
    public void initUnderNavbarMode() {
        // The image and the overlay get the same height and flag, so the overlay stays matched to
        // the image it covers.
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.overlay_thumb_height), true);
        setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.overlay_thumb_height), true);
    }

    @Override
    public void initStandardMode() {
        // These calls are the same as in initUnderNavbarMode except for the false flag passed to
        // setupUnderNavbar.
        setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.overlay_thumb_height), false);
        setupUnderNavbar(mImageOverlay, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.overlay_thumb_height), false);
    }

    /**
     * Adds per-widget fonts and an image effect value to the base parameters. Unlike the card
     * cell, it keeps the base margins unchanged.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneDistanceFont;
        /**
         * This value is passed unchanged to UiUtils.generateEffectImageOverlay together with the
         * overlay view.
         */
        public int mEffectImage;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            // The base values are filled first, then the three fonts and the effect value are read
            // from WidgetsSettings by widget id.
            super.generateWidgetParameters(sectionId, widgetId);

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            return this;
        }
    }
}
