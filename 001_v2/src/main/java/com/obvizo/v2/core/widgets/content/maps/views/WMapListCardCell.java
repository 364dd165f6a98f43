/*
 * Builds one cell of a map list widget as a card, either with the info block stacked under the
 * thumbnail (CARD) or overlapping it next to a triangle view (SPLIT). Each constructor inflates
 * the card layout into the inherited content container. initUI applies fonts, optional subtitle
 * and address rows, and one card color to both the content background and the triangle.
 * initUnderNavbarMode and initStandardMode each set a minimum content height and then rerun
 * switchCardViewType with the stored type. That stored type starts null, so setCurrentCardViewType
 * or switchCardViewType must run before either mode init.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

public class WMapListCardCell extends WidgetUnderNavbarCommonCell {

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private ViewGroup viewThumbnailContainer;
    private GBImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private LinearLayout viewLinearInfosContainer;
    public GBTextView viewTextAddress;
    public ViewGroup viewContainerAddress;
    public GBTextView viewTextDistance;
    /**
     * Holds the arrangement that the mode init methods apply again. It is null until
     * setCurrentCardViewType or switchCardViewType sets it.
     */
    private CardViewType currentCardViewType = null;

    /**
     * CARD puts the info block below the thumbnail. SPLIT aligns it with the triangle and shows
     * the triangle.
     */
    public enum CardViewType {
        CARD,
        SPLIT
    }

    public WMapListCardCell(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of mContent and are
        // reachable through this view's findViewById.
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_card, mContent, true);
    }

    public WMapListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_card, mContent, true);
    }

    public WMapListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.bloc_w_map_list_card, mContent, true);
    }

    /**
     * Expects the views found by findViews, and this class's own UIParameters, because it reads
     * mShowText, mDistanceFont and mTextFont.
     */
    public void initUI(UIParameters params) {
        super.initUI(params);

        final Resources res = getResources();

        // Title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // getDimensionPixelSize already returns pixels, so the unit is COMPLEX_UNIT_PX. A scaled
        // unit here would scale the size a second time.
        mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.li_unetitle_size));
        mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
        // Distance
        viewTextDistance.setGBSettingsFont(params.mDistanceFont);

        // Infos under image (subtitle)
        if (params.mShowInfos) {
            // This only turns the subtitle on. When mShowInfos is false, the subtitle keeps
            // whatever visibility the inflated layout gives it.
            viewTextSubtitle.setGBSettingsFont(params.mTextFont);
            viewTextSubtitle.setVisibility(VISIBLE);
        }

        // Address
        if (params.mShowText) {
            // This is the same view as viewContainerAddress, looked up again by id.
            findViewById(R.id.wc_container_address).setVisibility(VISIBLE);
            viewTextAddress.setGBSettingsFont(params.mSubtitleFont);
            ImageView addressIcon = findViewById(R.id.wc_address_icon);
            // The location icon is tinted with the subtitle font color, so the icon matches the
            // address text that uses that font.
            addressIcon.setImageBitmap(UiUtils.generateSettingsColoredIconBitmap("location", params.mSubtitleFont.getColor()));
            addressIcon.setVisibility(VISIBLE);
        }

        // Card color
        final int cardColor = this.getSplitCardColor(params);
        // The triangle gets the same color as the card background, so it blends into the card in
        // SPLIT mode.
        mContent.setBackgroundColor(cardColor);
        viewTriangleShape.setColor(cardColor);
        // The triangle is told the widget's RTL setting so it can match the reading direction of
        // the card.
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(params.mWidgetId));
    }

    @Override
    protected void findViews() {
        viewTextAddress = this.findViewById(R.id.textview_w_map_address);
        viewContainerAddress = this.findViewById(R.id.wc_container_address);
        viewTextDistance = this.findViewById(R.id.textview_w_map_distance);
        viewThumbnailContainer = this.findViewById(R.id.cell_common_thumb_container);
        mItemTitleView = this.findViewById(R.id.wc_map_list_card_title_view);
        viewTextSubtitle =  this.findViewById(R.id.wc_text_subtitle);
        viewImageThumbnail = this.findViewById(R.id.image_w_map);
        viewTriangleShape = this.findViewById(R.id.triangle);
        viewLinearInfosContainer = this.findViewById(R.id.layout_infos_container);
    }

    @Override
    public void initUnderNavbarMode() {
        // Sets the content's minimum height from a screen-based helper before the thumbnail is
        // sized. The third argument is false here and true in initStandardMode, which is the only
        // difference between the two calls.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        // Applies the stored arrangement again so the thumbnail height is recomputed with the
        // under-navbar flag.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        // Min height of the content
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Rewrites the layout params of the triangle, info container, subtitle and thumbnail container
     * for the requested type, then stores that type. isUnderNavbar only affects the thumbnail
     * height helper.
     */
    public void switchCardViewType(CardViewType cardViewType, boolean isUnderNavbar) {
        // Switching on an enum dereferences it, so a null cardViewType throws NullPointerException
        // here.
        switch (cardViewType) {
            case CARD:
                // Thumbnail fake shadow
                getViewTriangleShape().setVisibility(GONE);

                // Infos
                RelativeLayout.LayoutParams infoContainerParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // This rule anchors the info block under the thumbnail container, and the top
                // margin adds the card offset below it.
                infoContainerParams.addRule(RelativeLayout.BELOW, R.id.cell_common_thumb_container);
                infoContainerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.item_list_card_offset);
                // Params are reassigned after being mutated so the view requests a new layout.
                // Changing the object alone does not trigger one.
                viewLinearInfosContainer.setLayoutParams(infoContainerParams);

                // Subtitle
                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                subtitleParams.setMarginEnd(0);
                getViewTextSubtitle().setLayoutParams(subtitleParams);

                // Thumbnail
                ViewGroup.LayoutParams thumbnailParams = viewThumbnailContainer.getLayoutParams();
                // The CARD thumbnail height comes from a WidgetUtils helper that takes the
                // context, the navbar flag and the section id.
                thumbnailParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailParams);
                break;

            case SPLIT:
                // Thumbnail fake shadow
                ((ImageView) getViewTriangleShape()).setVisibility(VISIBLE);

                // Infos
                RelativeLayout.LayoutParams infoContainerSplitParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // In SPLIT mode the info block starts at the triangle's top edge, shifted by the
                // split offset, so it sits over the thumbnail area.
                infoContainerSplitParams.addRule(RelativeLayout.ALIGN_TOP, R.id.triangle);
                infoContainerSplitParams.topMargin = getResources().getDimensionPixelSize(R.dimen.item_list_card_split_offset);
                viewLinearInfosContainer.setLayoutParams(infoContainerSplitParams);

                // Subtitle
                LinearLayout.LayoutParams subtitleSplitParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // The split subtitle gets an end margin, while CARD sets it to 0. This keeps the
                // text clear of the side in the split layout.
                subtitleSplitParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.item_list_card_split_subtitle_margin));
                getViewTextSubtitle().setLayoutParams(subtitleSplitParams);

                // Thumbnail
                ViewGroup.LayoutParams thumbnailSplitParams = viewThumbnailContainer.getLayoutParams();
                thumbnailSplitParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailSplitParams);
                break;
        }
        // The type is stored last, so later calls to initUnderNavbarMode or initStandardMode reuse
        // it.
        currentCardViewType = cardViewType;
    }

    /**
     * Only records the type without touching the layout. The layout changes on the next mode init
     * or switchCardViewType call.
     */
    public void setCurrentCardViewType(CardViewType cardViewType) {
        currentCardViewType = cardViewType;
    }
    
    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public ViewGroup getViewThumbnailContainer() {
        return viewThumbnailContainer;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ViewGroup getViewContainerAddress() {
        return viewContainerAddress;
    }

    public GBTextView getViewTextDistance() {
        return viewTextDistance;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Adds the address toggle and the distance and text fonts to the base widget parameters. It
     * also overrides some base values after the base method runs.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        public boolean mShowText;
        public GBSettingsFont mDistanceFont;
        public GBSettingsFont mTextFont;

        @Override
        public UIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // Horizontal margins are zeroed after the base computation, so the card spans the full
            // row width.
            mMarginLeft = 0;
            mMarginRight = 0;

            mTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(widgetId);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            // Returns this so the call can be chained right after construction.
            return this;
        }
    }
}
