/*
 * Renders a podcast list card that can switch between two layouts, CARD and SPLIT. The
 * constructors inflate cell_wpocastlistcard into the base widgetcommon_cell_content container, and
 * findViews resolves the views. initUI applies fonts and visibility flags from
 * WidgetPodcastListCardUIParams, plus one background color shared by the content and the triangle
 * shape. The layout mode lives in currentCardViewType: setCurrentCardViewType only stores it.
 * Later, initUnderNavbarMode or initStandardMode sets the content's minimum height and passes the
 * stored type to switchCardViewType, which rearranges layout params and the thumbnail height. A
 * type must therefore be stored before either mode method runs.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public class WPodcastListCardCell extends WidgetUnderNavbarCommonCell {
    
    private LinearLayout viewLinearInfosContainer;
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private GBTextView viewTextInfos;
    private TriangleShapeView viewTriangleShape;
    private GBImageView viewImageThumbnail;
    private ViewGroup viewThumbnailContainer;
    /**
     * Null until setCurrentCardViewType or switchCardViewType sets it. A switch on a null enum
     * throws NullPointerException, so both mode methods need it set first.
     */
    private CardViewType currentCardViewType = null;
    private FrameLayout viewPlayContainer;

    /**
     * Font and text-visibility settings for the card, read per widget UID. initUI casts its
     * argument to this type.
     */
    public static class WidgetPodcastListCardUIParams extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextFont;
        /**
         * Controls the infos text view only; the subtitle's visibility comes from the base
         * mShowInfos flag instead.
         */
        public boolean mShowText;

        @Override
        public WidgetCommonBaseUIParameters generateWidgetParameters(String sectionId, String widgetUID) {
            super.generateWidgetParameters(sectionId, widgetUID);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetUID);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetUID);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetUID);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(widgetUID);
            return this;
        }
    }

    /**
     * CARD stacks the infos below the thumbnail and hides the triangle. SPLIT shows the triangle,
     * aligns the infos to its top and adds an end margin to the subtitle. Each mode takes its own
     * thumbnail height from WidgetUtils.
     */
    public enum CardViewType {
        CARD,
        SPLIT,
    }

    public WPodcastListCardCell(Context context) {
        super(context);
        // The layout goes into the base cell's widgetcommon_cell_content view, found by id and
        // attached as children because attachToRoot is true.
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpocastlistcard, wrapper, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpocastlistcard, wrapper, true);
    }

    public WPodcastListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewGroup wrapper = (ViewGroup)findViewById(R.id.widgetcommon_cell_content);
        LayoutInflater.from(context).inflate(R.layout.cell_wpocastlistcard, wrapper, true);
    }

    @Override
    protected void findViews() {
        viewThumbnailContainer =    findViewById(R.id.cell_wpodcastlistcard_textview_thumbnail_container);
        mItemTitleView =            findViewById(R.id.cellwpodcastlistcard_textview_title);
        viewTextSubtitle =          findViewById(R.id.cell_wpodcastlistcard_textview_subtitle);
        viewTextInfos =             findViewById(R.id.cell_wpodcastlistcard_textview_infos);
        viewImageThumbnail =        findViewById(R.id.cell_wpodcastlistcard_imageview_thumbnail);
        viewTriangleShape =         findViewById(R.id.cellwpodcastlistcard_triangleview);
        viewLinearInfosContainer =  findViewById(R.id.cell_wpodcastlistcard_linearlayout_containerinfos);
        viewPlayContainer =         findViewById(R.id.cell_wpodcastlistcard_linearlayout_playcontainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        WidgetPodcastListCardUIParams pCommon = ((WidgetPodcastListCardUIParams) params);
        // Title
        mItemTitleView.initWidgetUI(pCommon.mWidgetId);
        // getDimensionPixelSize already returns pixels, so the unit is given as COMPLEX_UNIT_PX to
        // avoid scaling the size a second time.
        mItemTitleView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimensionPixelSize(R.dimen.cell_title_size));
        mItemTitleView.getTitleView().setGBSettingsFont(pCommon.mUneTitleFont);
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_VIEW_START);

        // Subtitle
        viewTextSubtitle.setGBSettingsFont(pCommon.mUneSubtitleFont);

        // Infos
        viewTextInfos.setGBSettingsFont(pCommon.mUneTextFont);

        // Set visibility
        viewTextSubtitle.setVisibility(pCommon.mShowInfos?VISIBLE:GONE);
        // The subtitle follows mShowInfos and the infos follow mShowText; GONE removes each view
        // from the layout entirely rather than leaving a gap.
        viewTextInfos.setVisibility(pCommon.mShowText?VISIBLE:GONE);

        // Card background and triangle color
        int bgColor = getSplitCardColor(params);

        // The same color fills the content and the triangle, so the triangle matches the card
        // background when SPLIT makes it visible.
        mContent.setBackgroundColor(bgColor);
        viewTriangleShape.setColor(bgColor);
        // The triangle's direction follows the widget's RTL setting, which is read from
        // WidgetsSettings by widget id rather than taken from the params.
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(params.mWidgetId));
    }

    @Override
    public void initUnderNavbarMode() {
        // The minimum height comes from UiUtils for this section. This mode and initStandardMode
        // differ only in the third flag passed here and in the isUnderNavBar value handed to
        // switchCardViewType.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        switchCardViewType(this.currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(this.currentCardViewType, false);
    }

    /**
     * Edits the existing layout params in place and reapplies them with setLayoutParams so the
     * change takes effect, then records viewType as the current type. Both branches cast the
     * subtitle's params to LinearLayout.LayoutParams, which works only while the subtitle's parent
     * is a LinearLayout.
     */
    public void switchCardViewType(CardViewType viewType, boolean isUnderNavBar) {
        switch (viewType) {
            case CARD:
                ((ImageView) getViewTriangleShape()).setVisibility(View.GONE);

                RelativeLayout.LayoutParams nParams =
                        (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                nParams.addRule(RelativeLayout.BELOW, R.id.cell_wpodcastlistcard_textview_thumbnail_container);
                // The top margin comes from a CARD-specific dimension; SPLIT reads its own
                // dimension for the same margin.
                nParams.topMargin = getResources().getDimensionPixelSize(R.dimen.card_card_layoutinfos_topmargin);
                viewLinearInfosContainer.setLayoutParams(nParams);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)((TextView)getViewTextSubtitle()).getLayoutParams();
                // CARD sets the subtitle's end margin to zero, where SPLIT gives it a
                // content_text_margin_start margin.
                layoutParams.setMarginEnd(0);
                ((TextView)getViewTextSubtitle()).setLayoutParams(layoutParams);

                ViewGroup.LayoutParams lParams = viewThumbnailContainer.getLayoutParams();
                // The thumbnail height depends on isUnderNavBar and is computed by WidgetUtils for
                // the card layout.
                lParams.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavBar, mSectionId);
                viewThumbnailContainer.setLayoutParams(lParams);
                break;

            case SPLIT:
                ((ImageView) getViewTriangleShape()).setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams infosParams =
                        (RelativeLayout.LayoutParams) viewLinearInfosContainer.getLayoutParams();
                // The infos are aligned to the triangle's top edge rather than placed below the
                // thumbnail.
                infosParams.addRule(RelativeLayout.ALIGN_TOP, R.id.cellwpodcastlistcard_triangleview);
                infosParams.topMargin = getResources().getDimensionPixelSize(R.dimen.card_split_layoutinfos_topmargin);
                viewLinearInfosContainer.setLayoutParams(infosParams);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)((TextView)getViewTextSubtitle()).getLayoutParams();
                // Gives the subtitle an end margin equal to the content_text_margin_start
                // dimension.
                linearLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.content_text_margin_start));
                ((TextView)getViewTextSubtitle()).setLayoutParams(linearLayoutParams);

                ViewGroup.LayoutParams layParams = viewThumbnailContainer.getLayoutParams();
                // The split layout uses its own WidgetUtils thumbnail height, again depending on
                // isUnderNavBar.
                layParams.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavBar, mSectionId);
                viewThumbnailContainer.setLayoutParams(layParams);
                break;
        }
        // Recorded after the branch runs, so the next initUnderNavbarMode or initStandardMode call
        // reapplies this same type.
        this.currentCardViewType = viewType;
    }

    public LinearLayout getViewLinearInfosContainer() {
        return viewLinearInfosContainer;
    }

    public ItemTitleView getViewTextTitle() {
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

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    /**
     * Only stores the type. The layout does not change until switchCardViewType runs, either
     * directly or through initUnderNavbarMode or initStandardMode.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }
}
