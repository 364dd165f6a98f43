/*
 * Builds a video card cell that lays out either as CARD, with the info block under the thumbnail,
 * or as SPLIT, with a triangle shape beside the info block. UIParameters sets the side margins to
 * zero and reads three fonts and a show-text flag for the widget. initUI applies these and paints
 * the card body and the triangle in one colour from getSplitCardColor. The overridden mode hooks
 * initUnderNavbarMode and initStandardMode set a minimum height and reapply the layout for
 * currentCardViewType. That type therefore has to be non-null, set through setCurrentCardViewType
 * or an earlier switchCardViewType call, before either hook runs.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class WVideoListCardCell extends WidgetUnderNavbarCommonCell {

    /**
     * Per-widget card settings; initUI applies the three Une fonts declared here, not the base
     * mTitleFont and mSubtitleFont.
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {

        // FONT
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            // Apply no margin
            mMarginLeft = 0;
            mMarginRight = 0;

            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);

            // Controls only viewTextInfos; subtitle visibility follows the base mShowInfos flag.
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);

            return this;
        }
    }

    /* View */
    private ViewGroup viewThumbnailContainer;
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private TriangleShapeView viewTriangleShape;
    private GBImageView viewImageThumbnail;

    private LinearLayout viewLinearInfosContainer;

    /**
     * CARD hides the triangle and puts the info block below the thumbnail; SPLIT shows the
     * triangle, aligns the info block to its top and gives the subtitle an end margin.
     */
    public enum CardViewType {CARD, SPLIT}

    /**
     * Null until set. Both mode hooks pass it to switchCardViewType, and a switch on a null enum
     * throws NullPointerException, so it must be assigned first.
     */
    private CardViewType currentCardViewType = null;

    public WVideoListCardCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_card_cell, mContent, true);
    }

    public WVideoListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_card_cell, mContent, true);
    }

    public WVideoListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_card_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = (ViewGroup) findViewById(R.id.wc_thumbnail_container);
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_video_list_card_title_view);
        viewTextSubtitle = (GBTextView) findViewById(R.id.wc_video_list_card_subtitle);
        viewTextInfos = (GBTextView) findViewById(R.id.wc_video_list_card_infos_text);
        viewImageThumbnail = (GBImageView) findViewById(R.id.wc_video_list_card_thumbnail_image);
        viewTriangleShape = (TriangleShapeView) findViewById(R.id.wc_triangle_shape);

        viewLinearInfosContainer = (LinearLayout) findViewById(R.id.wc_linear_infos_container);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // GET UI Parameter
        UIParameters gridUI = (UIParameters) uiParameters;

        // Runs before the title overrides below, so the three-line limit, alignment, size and font
        // set afterwards win over any matching property it sets.
        mItemTitleView.initWidgetUI(uiParameters.mWidgetId);

        // Title
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(3);
        ((TextView) mItemTitleView.getTitleView()).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        ((TextView) mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) mItemTitleView.getTitleView()).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.wc_list_card_title_text_size));
        // The size above comes from a pixel dimension, which is why COMPLEX_UNIT_PX is used; the
        // default sp unit would scale it a second time.
        mItemTitleView.getTitleView().setGBSettingsFont(gridUI.mUneTitleFont);

        // Subtitle -> default view (split)
        viewTextSubtitle.setGBSettingsFont(gridUI.mUneSubtitleFont);

        // Text
        viewTextInfos.setGBSettingsFont(gridUI.mUneTextFont);

        // Show or hide the text views depending on the settings
        viewTextSubtitle.setVisibility(gridUI.mShowInfos ? View.VISIBLE : View.GONE);
        // GONE rather than INVISIBLE takes the hidden text out of layout, so the info container
        // shrinks instead of keeping blank space.
        viewTextInfos.setVisibility(gridUI.mShowText ? View.VISIBLE : View.GONE);


        // Color
        final int colorBackground = getSplitCardColor(uiParameters);
        // The same colour goes to the card body and to the triangle below, so the two show as one
        // surface.
        mContent.setBackgroundColor(colorBackground);

        // After taking the background colour, the triangle is told on the next line whether the
        // widget is right-to-left.
        viewTriangleShape.setColor(colorBackground);

        // RTL
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(uiParameters.mWidgetId));
    }

    @Override
    public void initUnderNavbarMode() {
        // Differs from initStandardMode only in the third flag (false here, true there); as a
        // minimum height it still lets the content grow taller.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        // Reapplies the stored type with isUnderNavigation true so the thumbnail height is
        // recomputed for this mode.
        switchCardViewType(currentCardViewType, true);

    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        // Same as the under-navbar hook but with isUnderNavigation false, which changes the
        // thumbnail height WidgetUtils returns.
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Edits the existing layout params of the shared views in place for the chosen type, then
     * records the type. Both thumbnail heights come from WidgetUtils using the same
     * isUnderNavigation flag and section id.
     */
    public void switchCardViewType(CardViewType type, boolean isUnderNavigation){

        switch (type) {
            case CARD:
                viewTriangleShape.setVisibility(GONE);

                RelativeLayout.LayoutParams layoutParamsInfosContainer = (RelativeLayout.LayoutParams)
                        viewLinearInfosContainer.getLayoutParams();
                // Places the info block below the thumbnail container, with a fixed top margin
                // from resources.
                layoutParamsInfosContainer.addRule(RelativeLayout.BELOW, R.id.wc_thumbnail_container);
                layoutParamsInfosContainer.topMargin = getResources().getDimensionPixelSize(R.dimen.wc_video_list_card_infos_top_margin);
                viewLinearInfosContainer.setLayoutParams(layoutParamsInfosContainer);

                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams) viewTextSubtitle.getLayoutParams();
                // Clears the end margin that SPLIT gives the subtitle, so a switch back to CARD
                // returns its full width.
                subtitleParams.setMarginEnd(0);
                viewTextSubtitle.setLayoutParams(subtitleParams);

                // Set height
                ViewGroup.LayoutParams thumbnailParams = viewThumbnailContainer.getLayoutParams();
                // The CARD height helper differs from the one SPLIT uses below, so the thumbnail
                // resizes when the type changes.
                thumbnailParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavigation, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailParams);
                break;
            case SPLIT:
                viewTriangleShape.setVisibility(VISIBLE);
                // Set right position
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // In SPLIT the info block is lined up with the triangle's top and uses a separate
                // top margin.
                layoutParams2.addRule(RelativeLayout.ALIGN_TOP, R.id.wc_triangle_shape);
                layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.wc_video_list_card_split_infos_top_margin);
                viewLinearInfosContainer.setLayoutParams(layoutParams2);
                // Push text in left (keep space for triangle)
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewTextSubtitle.getLayoutParams();
                params.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.wc_list_card_split_subtitle_end_margin));
                viewTextSubtitle.setLayoutParams(params);
                // Set height
                ViewGroup.LayoutParams params2 = viewThumbnailContainer.getLayoutParams();
                // SPLIT takes its thumbnail height from its own WidgetUtils helper.
                params2.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavigation, mSectionId);
                viewThumbnailContainer.setLayoutParams(params2);
                break;
        }

        // Stored last, so a later mode hook reapplies this same type.
        currentCardViewType = type;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextInfos() {
        return viewTextInfos;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only records the type without touching the layout; it takes effect at the next mode hook or
     * switchCardViewType call.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }
}
