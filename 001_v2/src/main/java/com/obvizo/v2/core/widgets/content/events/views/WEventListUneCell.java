/*
 * Draws one featured event as a list cell: a background image under a tinted overlay, a centred
 * title, body text, an address with a location icon, and a round date badge. Each constructor
 * inflates cell_event_une into mContent, and findViews binds the children by id. initUI then
 * styles them from a WEventListUneUIParameters, sizes the badge, and registers the cell as a
 * pre-draw listener on the address text. setDateText chooses which badge variant is visible.
 * notifyDataSetChanged raises a flag so that the next onPreDraw narrows a two-line address to its
 * widest line; the nested parameters class reads every setting from one configuration string.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Implements OnPreDrawListener so it can measure the address text after layout and before drawing,
 * when its line count and line widths are known.
 */
public class WEventListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell{
    @SuppressWarnings({"unused", "UnusedDeclaration"})
    private static final String TAG = WEventListUneCell.class.getSimpleName();

    private ViewGroup viewCellContainer;

    private GBImageView viewImageBackground;

    private ViewGroup viewFrameImageOverlay;

    private GBTextView viewTextTexts;

    private ItemTitleView mItemTitleView;

    private GBTextView viewTextAddress;

    private ImageView viewImageAddessIcon;

    private ViewGroup viewAddressContainer;

    private ViewGroup viewDateContainer;

    private GBTextView viewTextDateDay;

    private GBTextView viewTextDateMonth;

    /**
     * Shows the today text in place of the day and month, which setDateText hides in that case.
     */
    private GBTextView viewTextDateTodayBullet;

    /**
     * Shown alone in the badge for all-day events; setDateText hides the three date texts when it
     * appears.
     */
    private ImageView viewImageAllDayIcon;


    /**
     * Each cast assumes the inflated layout declares that id with a matching view type, otherwise
     * a ClassCastException is thrown here.
     */
    @Override
    protected void findViews()
    {
        viewCellContainer = (ViewGroup) this.findViewById(R.id.cell_container);

        viewImageBackground = (GBImageView) this.findViewById(R.id.image_background);
        viewFrameImageOverlay = (ViewGroup) this.findViewById(R.id.frame_image_overlay);

        viewTextTexts = (GBTextView) this.findViewById(R.id.text_texts);
        mItemTitleView =  (ItemTitleView) this.findViewById(R.id.item_title_view);

        viewImageAddessIcon = (ImageView) this.findViewById(R.id.image_address_icon);
        viewTextAddress = (GBTextView) this.findViewById(R.id.text_address);
        viewAddressContainer = (ViewGroup) this.findViewById(R.id.layout_address);

        viewDateContainer = (ViewGroup) this.findViewById(R.id.frame_date_container);
        viewTextDateDay = (GBTextView) this.findViewById(R.id.text_date_day);
        viewTextDateMonth = (GBTextView) this.findViewById(R.id.text_date_month);
        viewTextDateTodayBullet = (GBTextView) this.findViewById(R.id.text_date_today_bullet);
        viewImageAllDayIcon = (ImageView) this.findViewById(R.id.image_all_day_icon);
    }

    /**
     * All three constructors inflate the same layout into mContent with attachToRoot true, so the
     * layout's root is added as a child of mContent rather than replacing it.
     */
    public WEventListUneCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cell_event_une, mContent, true);
    }

    public WEventListUneCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_event_une, mContent, true);
    }

    public WEventListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.cell_event_une, mContent, true);
    }

    /**
     * The parameters must be a WEventListUneUIParameters, because the cast on the next statements
     * throws for any other subclass.
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParams) {
        super.initUI(uiParams);

        WEventListUneUIParameters pUiParams = (WEventListUneUIParameters) uiParams;

        viewImageBackground.setGBSettingsShape(uiParams, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);

        // The overlay reuses the background image's outline provider and clips to it, so its tint
        // keeps the same corner shape as the image under it.
        viewFrameImageOverlay.setClipToOutline(true);
        viewFrameImageOverlay.setOutlineProvider(viewImageBackground.getOutlineProvider());

        mItemTitleView.initWidgetUI(uiParams.mWidgetId);
        // Two lines at most, ending in an ellipsis, centred both by text alignment and gravity.
        mItemTitleView.getTitleView().setMaxLines(2);

        mItemTitleView.getTitleView().setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);

        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        // The one-argument setTextSize is in sp, so this is 30 sp; the settings font is applied
        // after it.
        mItemTitleView.getTitleView().setTextSize((float) 30);
        mItemTitleView.getTitleView().setGBSettingsFont(pUiParams.mUneTitleFont);

        viewTextTexts.setGBSettingsFont(pUiParams.mUneTextsFont);

        viewTextDateDay.setTextColor(pUiParams.mUneDateColor);
        viewTextDateMonth.setTextColor(pUiParams.mUneDateColor);
        viewTextDateTodayBullet.setTextColor(pUiParams.mUneDateColor);
        // The all-day icon bitmap is fetched from DataManager already tinted with the date colour,
        // so it matches the day and month text.
        final GBIcon gbIcon = new GBIcon("all_day",pUiParams.mUneDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(gbIcon));

        int pDateBackgroundColor = pUiParams.mUneDateBackgroundColor;
        // The same colour is passed for both arguments, so the oval has no contrasting edge.
        viewDateContainer.setBackground(UiUtils.createOvalBackground(pDateBackgroundColor,pDateBackgroundColor));

        viewTextAddress.setGBSettingsFont(pUiParams.mUneSubtitleFont);
        // The location icon takes the subtitle font's colour, so it matches the address text it
        // sits beside.
        final GBIcon gbIconAddress = new GBIcon("location",pUiParams.mUneSubtitleFont.getColor());
        viewImageAddessIcon.setImageBitmap(DataManager.instance().getSettingsIcon(gbIconAddress));
        viewFrameImageOverlay.setBackgroundColor(pUiParams.mOverlayColor);

        // A non-zero date background color selects the first set of container and text dimensions,
        // and a color of 0 selects the second. Both branches assign the same three text sizes in
        // pixels so that the day, month and today bullet stay in proportion.
        if(pUiParams.mUneDateBackgroundColor != 0)
        {
            // Height and width get the same dimension, so the container is square and its oval
            // background draws as a circle.
            ViewGroup.LayoutParams lp = viewDateContainer.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.f_mini);
            lp.width = getResources().getDimensionPixelSize(R.dimen.f_mini);
            viewDateContainer.setLayoutParams(lp);
            ((AppCompatTextView) viewTextDateDay).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                              getResources().getDimensionPixelSize(
                                                                      R.dimen.dd_mini_une));
            ((AppCompatTextView) viewTextDateMonth).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                                getResources().getDimensionPixelSize(
                                                                        R.dimen.dm_mini_une));
            ((AppCompatTextView) viewTextDateTodayBullet).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                                      getResources()
                                                                              .getDimensionPixelSize(
                                                                                      R.dimen.dt_mini_une));
        }
        else
        {
            // Same square sizing as the other branch, using the no-background dimension set.
            ViewGroup.LayoutParams lp = viewDateContainer.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.f_mini_nobck);
            lp.width = getResources().getDimensionPixelSize(R.dimen.f_mini_nobck);
            viewDateContainer.setLayoutParams(lp);
            ((AppCompatTextView) viewTextDateDay).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                              getResources().getDimensionPixelSize(
                                                                      R.dimen.dd_full_une));
            ((AppCompatTextView) viewTextDateMonth).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                                getResources().getDimensionPixelSize(
                                                                        R.dimen.dm_full_une));
            ((AppCompatTextView) viewTextDateTodayBullet).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                                      getResources()
                                                                              .getDimensionPixelSize(
                                                                                      R.dimen.dt_full_une));
        }

        // Only the address text's tree observer is used; the listener fires on every pre-draw pass
        // but does work only while isDataChanged is set.
        viewTextAddress.getViewTreeObserver().addOnPreDrawListener(this);


        setIsRtl(false);
    }

    /**
     * Set by notifyDataSetChanged and cleared by onPreDraw, so the address width is recomputed
     * once per data change rather than on every frame.
     */
    private boolean isDataChanged = false;
    @Override
    public void notifyDataSetChanged() {
        isDataChanged = true;
    }

    @Override
    public void initUnderNavbarMode() {
        int pOffsetRule = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.below_navbar_cell_margin);
        setupUnderNavbar(viewCellContainer, pOffsetRule, true);
    }

    /**
     * Makes the same setupUnderNavbar call as initUnderNavbarMode with the same margin and flag,
     * so both modes position the cell container identically.
     */
    @Override
    public void initStandardMode() {
        int pOffsetRule = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.below_navbar_cell_margin);
        setupUnderNavbar(viewCellContainer, pOffsetRule, true);
    }

    /**
     * The checks run in priority order: all-day, then the today text, then day and month together,
     * otherwise the badge is hidden. For example, pIsAllDay false, pTodayText "Today", pDay "12"
     * and pMonth "MAR" shows only the today bullet. Each visible branch sets the visibility of all
     * four badge children, so stale state from an earlier call never leaks through.
     */
    public void setDateText(String pDay, String pMonth, String pTodayText, boolean pIsAllDay) {

        if(pIsAllDay) {
            viewDateContainer.setVisibility(VISIBLE);

            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(GONE);
            viewImageAllDayIcon.setVisibility(VISIBLE);

        } else if (Utils.isStringNonNull(pTodayText)) {

            viewDateContainer.setVisibility(VISIBLE);

            viewTextDateDay.setVisibility(GONE);
            viewTextDateMonth.setVisibility(GONE);
            viewTextDateTodayBullet.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setText(pTodayText);
            viewImageAllDayIcon.setVisibility(GONE);

        } else if (Utils.isStringNonNull(pDay)&&Utils.isStringNonNull(pMonth)){
            // ne pas afficher jours et mois si bullet today
            viewTextDateDay.setVisibility(VISIBLE);
            viewTextDateMonth.setVisibility(VISIBLE);
            viewTextDateTodayBullet.setVisibility(GONE);

            viewDateContainer.setVisibility(VISIBLE);
            viewImageAllDayIcon.setVisibility(GONE);

            viewTextDateDay.setText(pDay);
            viewTextDateMonth.setText(pMonth);
        } else {
            // Only the container is hidden; its children keep their previous visibility, and the
            // next visible branch resets them.
            viewDateContainer.setVisibility(GONE);
        }
    }

    /**
     * Getters give callers direct access to child views for binding event content; they return
     * null until findViews has run.
     */
    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public ViewGroup getViewFrameImageOverlay() {
        return viewFrameImageOverlay;
    }

    public GBTextView getViewTextTexts() {
        return viewTextTexts;
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public GBTextView getViewTextAddress() {
        return viewTextAddress;
    }

    public ImageView getViewImageAddessIcon() {
        return viewImageAddessIcon;
    }

    public ViewGroup getViewAddressContainer() {
        return viewAddressContainer;
    }

    public ViewGroup getViewDateContainer() {
        return viewDateContainer;
    }

    public GBTextView getViewTextDateDay() {
        return viewTextDateDay;
    }

    public GBTextView getViewTextDateMonth() {
        return viewTextDateMonth;
    }

    /**
     * Always returns true so drawing is never cancelled. When the address wraps to exactly two
     * lines, its width is set to its longest line so the view is no wider than the text; one-line
     * or longer addresses are left untouched.
     */
    @Override
    public boolean onPreDraw() {
        if(isDataChanged) {
            // Guards the case where findViews found no address view, leaving isDataChanged set for
            // a later pass.
            if(viewTextAddress== null)
                return true;

            int lineCount = viewTextAddress.getLineCount();
            if (lineCount == 2) {
                int maxWidth = 0;
                for (int i = 0; i < lineCount; i++) {
                    // The cast truncates each fractional line width before adding one, so the
                    // result is never narrower than the text. Widths 180.4 and 212.7 give 181 and
                    // 213, and the view becomes 213 px wide.
                    maxWidth = Math.max(maxWidth, (int) viewTextAddress.getLayout().getLineWidth(i) + 1);
                }
                // The cast assumes the address text's parent is a RelativeLayout; setting the new
                // params requests a fresh layout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewTextAddress.getLayoutParams();
                layoutParams.width = maxWidth;
                viewTextAddress.setLayoutParams(layoutParams);
            }

            // Cleared after the resize so the pre-draw pass that follows the relayout does not
            // measure again.
            isDataChanged = false;
        }
        return true;
    }

    /**
     * Holds the settings initUI reads for this cell type, filled by generateWidgetParameters from
     * the widget configuration string.
     */
    public static class WEventListUneUIParameters extends WidgetCommonBaseUIParameters {

        public GBSettingsFont mUneTitleFont;

        public GBSettingsFont mUneSubtitleFont;

        public GBSettingsFont mUneTextsFont;

        /**
         * Zero selects the _nobck badge size and _full_une text sizes in initUI; any other value
         * selects the _mini sizes.
         */
        public int mUneDateBackgroundColor;

        public int mUneDateColor;

        public int mOverlayColor;

        public SettingsConstants.BulletDisplayType mBulletDisplay;

        /**
         * The base class parses its own fields first, then each setting here is read from the same
         * configuration string, including the inherited mShowInfos. Returning this lets callers
         * chain the call and keep the subtype without a cast.
         */
        @Override
        public WEventListUneUIParameters generateWidgetParameters(String pWidgetId, String pConfiguration) {
            super.generateWidgetParameters(pWidgetId, pConfiguration);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(pConfiguration);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(pConfiguration);
            mUneTextsFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(pConfiguration);
            mUneDateColor = WidgetsSettings.getGbsettingsWidgetsUneDateColor(pConfiguration);
            mUneDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsUneDateBackgroundColor(pConfiguration);
            mOverlayColor = WidgetsSettings.getGbsettingsWidgetsOverlayColor(pConfiguration);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(pConfiguration);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(pConfiguration);
            return this;
        }
    }

}
