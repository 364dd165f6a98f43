/*
 * Builds an article list cell with a thumbnail, a title, a subtitle and a text block. It can lay
 * these out as a card, with the info block under the thumbnail, or as a split, with the info block
 * aligned to a triangle shape. The constructors inflate the card layout into the inherited content
 * container, findViews caches the child views, and initUI applies the fonts, visibilities and
 * colors held in the nested parameters class. The two mode methods set the minimum content height
 * and then reapply the stored card type, so that type must be set before either of them runs.
 */
package com.obvizo.v2.core.widgets.content.articles.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class WArticleListCardCell extends WidgetUnderNavbarCommonCell {

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private ViewGroup viewThumbnailContainer;
    private GBImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private LinearLayout viewLinearInfosContainer;

    /**
     * Layout choice applied by switchCardViewType: CARD stacks the info block under the thumbnail
     * and hides the triangle, while SPLIT shows the triangle and aligns the info block with it.
     */
    public enum CardViewType {
        CARD,
        SPLIT
    }

    /**
     * Stays null until setCurrentCardViewType or switchCardViewType assigns it. The mode methods
     * hand it straight to a switch, which throws NullPointerException on null.
     */
    private CardViewType currentCardViewType = null;

    public WArticleListCardCell(Context context) {
        super(context);
        // The card layout is attached as a child of mContent, so the views looked up in findViews
        // live under that container. Each of the three constructors does the same.
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_card_item, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_card_item, mContent, true);
    }

    public WArticleListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_widget_article_card_item, mContent, true);
    }

    public void initUI(WArticleListCardCellUIParameters params) {
        super.initUI(params);

        // UNE ITEM title
        mItemTitleView.initWidgetUI(params.mWidgetId);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        // The size is applied in raw pixels because getDimensionPixelSize has already converted
        // the dimension to pixels. The default unit would scale it a second time.
        mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.le_textSize_primary));
        mItemTitleView.setGravity(Gravity.START);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);

        // subtitle
        viewTextSubtitle.setGBSettingsFont(params.mUneSubtitleFont);

        // texte article UNE
        viewTextInfos.setGBSettingsFont(params.mUneTextFont);

        // mShowInfos comes from the base parameters and decides the subtitle, while mShowText from
        // the card parameters decides the article text. GONE removes a view from the layout
        // instead of leaving an empty gap.
        viewTextSubtitle.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);
        viewTextInfos.setVisibility(params.mShowText ? View.VISIBLE : View.GONE);

        // One color is used for both the content background and the triangle, so the triangle
        // matches the card behind it.
        int splitCardColor = getSplitCardColor(params);
        mContent.setBackgroundColor(splitCardColor);
        viewTriangleShape.setColor(splitCardColor);
        // The right-to-left flag is read per widget id and passed to the triangle view.
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(params.mWidgetId));
    }

    @Override
    public void initUnderNavbarMode() {
        // Minimum height comes from the screen size minus the status bar for this section. The
        // third argument is false here and true in standard mode, which is the only difference
        // between the two height calls.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        // Reapplies the stored card type so the thumbnail height is recomputed with the
        // under-navbar flag. currentCardViewType must already be set.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Rewrites the layout params of the info container, the subtitle and the thumbnail container
     * for the chosen type, then records the type. For example, SPLIT makes the triangle visible,
     * aligns the info block with the triangle's top using the mini margin, gives the subtitle an
     * end margin, and sizes the thumbnail with the split height helper.
     */
    public void switchCardViewType(CardViewType viewType, boolean isUnderNavbarMode) {
        switch (viewType) {
            case CARD: {
                getViewTriangleShape().setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // In CARD mode the info block sits under the thumbnail container, separated by the
                // standard margin.
                layoutParams.addRule(RelativeLayout.BELOW, R.id.widget_article_card_thumb_container);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.le_margin);
                // The edited params object is set back on the view so it requests a new layout
                // with the changed rule and margin.
                viewLinearInfosContainer.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                // The end margin is cleared here, while SPLIT sets it from a dimension, so
                // switching to CARD leaves the subtitle with no end margin.
                subtitleParams.setMarginEnd(0);
                getViewTextSubtitle().setLayoutParams(subtitleParams);

                ViewGroup.LayoutParams thumbnailContainerParams = viewThumbnailContainer.getLayoutParams();
                // Thumbnail height depends on both the mode flag and the section, through the card
                // helper; SPLIT uses a separate split helper with the same arguments.
                thumbnailContainerParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbarMode, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailContainerParams);

                break;
            }
            case SPLIT: {
                getViewTriangleShape().setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.widget_article_card_triangle_shape);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.le_margin_mini);
                viewLinearInfosContainer.setLayoutParams(layoutParams);

                LinearLayout.LayoutParams subtitleParams = (LinearLayout.LayoutParams) getViewTextSubtitle().getLayoutParams();
                subtitleParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.wc_list_card_split_subtitle_end_margin));
                getViewTextSubtitle().setLayoutParams(subtitleParams);

                ViewGroup.LayoutParams thumbnailContainerParams = viewThumbnailContainer.getLayoutParams();
                thumbnailContainerParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbarMode, mSectionId);
                viewThumbnailContainer.setLayoutParams(thumbnailContainerParams);
                break;
            }
        }

        // Stored after the layout work so that later mode calls reapply this same type.
        this.currentCardViewType = viewType;
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer = findViewById(R.id.widget_article_card_thumb_container);
        mItemTitleView = findViewById(R.id.wc_article_list_card_title_view);
        viewTextSubtitle = findViewById(R.id.widget_article_card_subtitle);
        viewTextInfos = findViewById(R.id.widget_article_card_text);
        viewImageThumbnail = findViewById(R.id.widget_article_card_thumb);
        viewTriangleShape = findViewById(R.id.widget_article_card_triangle_shape);
        viewLinearInfosContainer = findViewById(R.id.widget_article_card_infos_container);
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


    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only stores the type and leaves the layout untouched. The new type takes effect at the next
     * initUnderNavbarMode or initStandardMode call.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    /**
     * Classe interne pour stocker les paramètres d'affichage de la cellule
     */
    public static class WArticleListCardCellUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        public boolean mShowText;

        @Override
        public WArticleListCardCellUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mMarginLeft = 0;
            this.mMarginRight = 0;
            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            this.mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            this.mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetId);
            return this;
        }
    }
}
