/*
 * Renders one event of a list widget as a card. The constructors inflate the card layout into the
 * inherited content container, and findViews binds its children. initUI then applies the
 * per-widget fonts, colours, icons and date badge sizing carried by the nested parameters object,
 * which generateWidgetParameters fills from WidgetsSettings for one widget id. The cell keeps one
 * layout mode, CARD or SPLIT, in currentCardViewType. Callers set it, and initUnderNavbarMode or
 * initStandardMode then sizes the content and rearranges the thumbnail, triangle and info block
 * for that mode. setDateText fills the date badge for each item.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.TriangleShapeView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetUtils;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WEventListCardCell extends WidgetUnderNavbarCommonCell {

    private static final String TAG = WEventListCardCell.class.getSimpleName();

    /**
     * CARD hides the triangle and places the info block below the thumbnail, while SPLIT shows the
     * triangle and aligns the info block to its top; switchCardViewType applies either one.
     */
    public enum CardViewType {
        CARD,
        SPLIT
    }

    // Views
    private ViewGroup viewContainerThumbnail;
    private GBImageView viewImageThumbnail;
    private TriangleShapeView viewTriangleShape;
    private ViewGroup viewInfosContainer;
    private ViewGroup viewListInfos;
    private ItemTitleView mItemTitleView;
    private ViewGroup viewDateContainer;
    private ViewGroup viewDateDayMonthContainer;
    private GBTextView viewTextDateHours;
    private GBTextView viewTextDateDay;
    private GBTextView viewTextDateMonth;
    private GBTextView viewTextDateTodayBullet;
    private ViewGroup viewAddressContainer;
    private ImageView viewImageAddressIcon;
    private GBTextView viewTextAddress;
    private ImageView viewImageAllDayIcon;

    /**
     * Starts null and must be set through setCurrentCardViewType before initUnderNavbarMode or
     * initStandardMode runs, because both pass it to a switch, and switching on a null enum throws
     * NullPointerException.
     */
    private CardViewType currentCardViewType = null;

    public WEventListCardCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Passing true attaches the inflated views inside the inherited mContent container, which
        // initUI and the mode methods later colour and size; each constructor does the same after
        // its matching super call.
        inflater.inflate(R.layout.w_event_list_card_cell, mContent, true);
    }

    public WEventListCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_event_list_card_cell, mContent, true);
    }

    public WEventListCardCell(Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.w_event_list_card_cell, mContent, true);
    }


    @Override
    protected void findViews() {
        // A missing id leaves the field null and a view of the wrong type throws
        // ClassCastException here, so the layout ids and the cast types must stay in step.
        viewContainerThumbnail = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_container);
        viewImageThumbnail = (GBImageView) findViewById(R.id.custom_image_widget_w_eventslist_card_thumbnail);
        viewTriangleShape = (TriangleShapeView) findViewById(R.id.custom_image_widget_w_eventslist_card_triangle);
        viewInfosContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_infos_container);
        viewListInfos = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_list_infos);
        mItemTitleView = (ItemTitleView) findViewById(R.id.custom_image_widget_w_eventslist_card_title);
        viewDateContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_date_container);
        viewDateDayMonthContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_date_day_month_container);
        viewTextDateHours = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_card_date_hours);
        viewTextDateDay = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_card_date_day);
        viewTextDateTodayBullet = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_card_date_today_bullet);
        viewTextDateMonth = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_card_date_month);
        viewAddressContainer = (ViewGroup) findViewById(R.id.custom_image_widget_w_eventslist_card_address_container);
        viewImageAddressIcon = (ImageView) findViewById(R.id.custom_image_widget_w_eventslist_card_address_icon);
        viewTextAddress = (GBTextView) findViewById(R.id.custom_image_widget_w_eventslist_card_address_text);
        viewImageAllDayIcon = (ImageView) findViewById(R.id.custom_image_widget_w_eventslist_card_date_allday_icon);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);
        // The downcast means callers must pass a WEventListCardUIParameters; any other parameters
        // subclass throws ClassCastException.
        WEventListCardUIParameters params = (WEventListCardUIParameters) uiParams;

        // Views
        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // The title is capped at two lines with a trailing ellipsis and set to bold 26sp before
        // the widget's title font is applied, so any size or typeface that font sets takes
        // precedence.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(26.0f);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);

        viewTextDateHours.setGBSettingsFont(params.mUneTextsFont);
        viewTextAddress.setGBSettingsFont(params.mUneSubtitleFont);

        // Address Icon
        final Bitmap bmp = UiUtils.generateSettingsColoredIconBitmap("location", params.mUneSubtitleFont.getColor());
        viewImageAddressIcon.setImageBitmap(bmp);

        // Date
        viewTextDateDay.setTextColor(params.mUneDateColor);
        viewTextDateMonth.setTextColor(params.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(params.mUneDateColor);
        final int backgroundDate = params.mUneDateBackgroundColor;
        // The day and month group gets an oval filled with the date background colour, and both
        // colour arguments receive the same value.
        viewDateDayMonthContainer.setBackground(UiUtils.createOvalBackground(backgroundDate, backgroundDate));

        // AllDay icon
        GBIcon icon = new GBIcon("all_day", params.mUneDateColor);
        // The all-day icon is looked up by name and tinted with the date colour, so it matches the
        // day and month text that setDateText swaps it in for.
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(icon));

        // Infos visibility
        viewAddressContainer.setVisibility(params.mShowInfos ? View.VISIBLE : View.GONE);

        // Date background size
        if(params.mUneDateBackgroundColor == 0) {
            // No Background
            viewDateDayMonthContainer.setPadding(0, 0, 0, 0);
            final ViewGroup.LayoutParams layoutParams = viewDateDayMonthContainer.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Reassigning the params object requests a new layout pass, which changing its fields
            // alone would not do; the same holds for every setLayoutParams call in this class.
            viewDateDayMonthContainer.setLayoutParams(layoutParams);
        } else {
            final int padding = getResources().getDimensionPixelSize(R.dimen.wc_event_list_card_date_padding);
            final int size = getResources().getDimensionPixelSize(R.dimen.wc_event_list_card_date_size);
            viewDateDayMonthContainer.setPadding(padding, padding, padding, padding);
            final ViewGroup.LayoutParams layoutParams = viewDateDayMonthContainer.getLayoutParams();
            layoutParams.height = size;
            layoutParams.width = size;
            viewDateDayMonthContainer.setLayoutParams(layoutParams);
        }

        // Card Multicolor
        final int cardBackgroundColor = getSplitCardColor(uiParams);
        mContent.setBackgroundColor(cardBackgroundColor);
        viewTriangleShape.setColor(cardBackgroundColor);
        // RTL
        viewTriangleShape.setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(params.mWidgetId));
    }

    @Override
    public void initUnderNavbarMode() {
        // The minimum height is the screen size minus the status bar as UiUtils computes it for
        // this section; the two modes differ only in the third flag here and in the isUnderNavbar
        // value passed on for the thumbnail height.
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, false, mSectionId));
        // Reapplies the stored mode so the thumbnail height is recomputed for under-navbar
        // placement; if no mode has been set yet, the switch throws.
        switchCardViewType(currentCardViewType, true);
    }

    @Override
    public void initStandardMode() {
        mContent.setMinimumHeight(UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, mSectionId));
        switchCardViewType(currentCardViewType, false);
    }

    /**
     * Picks one of four date displays in priority order: the all-day icon, then the hours text,
     * then day and month, and otherwise the container is hidden. For example, with isAllDay false,
     * hours empty, day "12" and month "Mar", it shows 12 and Mar with the bullet and icon hidden.
     * If isAllDay is true and hours is set, the all-day icon wins and the hours are ignored.
     */
    public void setDateText(String day, String month, String hours, boolean isAllDay) {
        if(isAllDay) {
            // All Day
            viewDateContainer.setVisibility(VISIBLE);
            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);
        } else {
            // Other
            if(Utils.isStringNonNull(hours)) {
                // 1. Set date "TODAY" and hours
                viewDateContainer.setVisibility(VISIBLE);
                viewTextDateDay.setVisibility(GONE);
                viewTextDateMonth.setVisibility(GONE);
                viewTextDateTodayBullet.setVisibility(VISIBLE);
                // The hours go into the today-bullet view, not viewTextDateHours, which this
                // method never touches.
                viewTextDateTodayBullet.setText(hours);
                viewImageAllDayIcon.setVisibility(GONE);

            } else if(Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
                // 2. Set date
                viewTextDateDay.setVisibility(VISIBLE);
                viewTextDateMonth.setVisibility(VISIBLE);
                viewTextDateTodayBullet.setVisibility(GONE);
                viewDateContainer.setVisibility(VISIBLE);
                viewImageAllDayIcon.setVisibility(GONE);
                viewTextDateDay.setText(day);
                viewTextDateMonth.setText(month);

            } else {
                // All date empty, we don't show this zone
                viewDateContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Sets the triangle's visibility, how the info block is anchored and how much top margin it
     * gets, and the thumbnail height, which WidgetUtils computes differently per mode and per
     * navbar placement. The type is stored at the end so the next init call reapplies it.
     */
    private void switchCardViewType(final CardViewType type, final boolean isUnderNavbar) {
        switch(type) {
            case CARD:
                // Triangle view
                getViewTriangleShape().setVisibility(GONE);

                // Content Infos
                final RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewInfosContainer.getLayoutParams();
                // In CARD mode the info block sits below the thumbnail container, with a top
                // margin taken from resources.
                params1.addRule(RelativeLayout.BELOW, R.id.custom_image_widget_w_eventslist_card_container);
                params1.topMargin = getResources().getDimensionPixelSize(R.dimen.wc_event_list_card_infos_top_margin);
                viewInfosContainer.setLayoutParams(params1);

                // Thumbnail
                final ViewGroup.LayoutParams params2 = viewContainerThumbnail.getLayoutParams();
                // The card thumbnail height comes from WidgetUtils and depends on whether the cell
                // is under the navbar and on the section.
                params2.height = WidgetUtils.getWidgetCardThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewContainerThumbnail.setLayoutParams(params2);
                break;

            case SPLIT:
                // Triangle view
                getViewTriangleShape().setVisibility(VISIBLE);

                // Content infos
                final RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) viewInfosContainer.getLayoutParams();
                // In SPLIT mode the info block's top aligns with the triangle's top, offset by the
                // split margin.
                params3.addRule(RelativeLayout.ALIGN_TOP, R.id.custom_image_widget_w_eventslist_card_triangle);
                params3.topMargin = getResources().getDimensionPixelSize(R.dimen.wc_event_list_card_split_infos_top_margin);
                viewInfosContainer.setLayoutParams(params3);

                // Thumbnail
                final ViewGroup.LayoutParams params4 = viewContainerThumbnail.getLayoutParams();
                // Uses the split variant of the thumbnail height, with the same navbar and section
                // inputs as CARD.
                params4.height = WidgetUtils.getWidgetCardSplitThumbnailHeight(getContext(), isUnderNavbar, mSectionId);
                viewContainerThumbnail.setLayoutParams(params4);
                break;
        }
        // When called from the init methods, this stores the value the field already held.
        currentCardViewType = type;
    }

    //region getters / setters
    public ViewGroup getViewListInfos() {
        return viewListInfos;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public GBImageView getViewImageThumbnail() {
        return viewImageThumbnail;
    }

    public TriangleShapeView getViewTriangleShape() {
        return viewTriangleShape;
    }

    public ViewGroup getViewInfosContainer() {
        return viewInfosContainer;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextDateHours() {
        return viewTextDateHours;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ImageView getViewImageAddressIcon() {
        return viewImageAddressIcon;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public CardViewType getCurrentCardViewType() {
        return currentCardViewType;
    }

    /**
     * Only stores the mode; the layout changes on the next initUnderNavbarMode or initStandardMode
     * call.
     */
    public void setCurrentCardViewType(CardViewType currentCardViewType) {
        this.currentCardViewType = currentCardViewType;
    }

    //endregion

    // Parameters
    public static class WEventListCardUIParameters extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        public GBSettingsFont mUneTextsFont;
        /**
         * Both values are Android colour ints, and a date background of 0 switches initUI to the
         * unpadded, wrap-content badge.
         */
        public int mUneDateColor;
        public int mUneDateBackgroundColor;
        public int mOverlayColor;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        /**
         * Fills the base fields first, then reads each card setting for widgetId, including
         * mShowInfos, which is declared in the base class. sectionId reaches only the base call,
         * and returning this lets a new instance be created and filled in one expression.
         */
        @Override
        public WEventListCardUIParameters generateWidgetParameters(String sectionId, String widgetId) {
            super.generateWidgetParameters(sectionId, widgetId);
            this.mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            this.mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            this.mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(widgetId);
            this.mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(widgetId);
            this.mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(widgetId);
            this.mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(widgetId);
            this.mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(widgetId);
            this.mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(widgetId);
            return this;
        }
    }
}
