/*
 * Builds a grid tile for a highlighted event. The constructors inflate the grid item layout into
 * the inherited content container, findViews caches its views, initUI styles them from a
 * WEventHighlightGridUIParameters object, and setDateText fills the date badges. The layout holds
 * two date badges, a plain one and one suffixed Above, and setDateText drives both with the same
 * values so either placement shows the same date.
 * WEventHighlightGridUIParameters.generateWidgetParameters reads colours, alignment, image effect
 * and highlight fonts from a settings string, and its result is what initUI casts back. The
 * getters expose the views that outside code fills or positions.
 */
package com.obvizo.v2.core.widgets.content.events.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Tile cell; every view field is null until findViews runs, and initUI and setDateText both rely
 * on those lookups.
 */
public class WEventHighlightGridCell extends WidgetCommonCell {

    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private LinearLayout viewTitleContainer;

    /**
     * Fields come in pairs; the Above member of each pair belongs to a second copy of the date
     * badge that setDateText keeps in step with the first.
     */
    private GBTextView viewTextDay, viewTextDayAbove;
    private GBTextView viewTextMonth, viewTextMonthAbove;
    private GBTextView viewTextTodayBullet, viewTextTodayBulletAbove;
    private ImageView viewImageAllDayIcon, viewImageAllDayIconAbove;
    private ViewGroup viewContainerDate, viewContainerDateAbove; // holds date text or all day icon


    /**
     * Runs the base constructor, which must provide mContent, then inflates the grid item layout
     * into it with attachToRoot true.
     */
    public WEventHighlightGridCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.widget_events_highlight_grid_item, mContent, true);
    }

    public WEventHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_events_highlight_grid_item, mContent, true);
    }

    public WEventHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_events_highlight_grid_item, mContent, true);
    }

    @Override
    protected void findViews() {
        mItemTitleView = findViewById(R.id.widget_events_highlight_grid_item_title);
        viewTextSubtitle = findViewById(R.id.widget_events_highlight_grid_item_subtitle);
        viewImageBackground = findViewById(R.id.widget_events_highlight_grid_item_image_bg);
        viewLinearContainer = findViewById(R.id.widget_events_highlight_grid_overlay_container);
        viewTitleContainer = findViewById(R.id.widget_events_highlight_grid_item_container_title);

        viewTextDay = findViewById(R.id.widget_events_highlight_grid_text_date_day);
        viewTextMonth = findViewById(R.id.widget_events_highlight_grid_text_date_month);
        viewTextTodayBullet = findViewById(R.id.widget_events_highlight_grid_text_date_today_bullet);
        viewImageAllDayIcon = findViewById(R.id.widget_events_highlight_grid_image_all_day_icon);
        viewContainerDate = findViewById(R.id.widget_events_highlight_grid_container_date);

        viewTextDayAbove = findViewById(R.id.widget_events_highlight_grid_text_date_day_above);
        viewTextMonthAbove = findViewById(R.id.widget_events_highlight_grid_text_date_month_above);
        viewTextTodayBulletAbove = findViewById(R.id.widget_events_highlight_grid_text_date_today_bullet_above);
        viewImageAllDayIconAbove = findViewById(R.id.widget_events_highlight_grid_image_all_day_icon_above);
        viewContainerDateAbove = findViewById(R.id.widget_events_highlight_grid_container_date_above);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {

        super.initUI(uiParameters);

        // The cast requires the caller to pass the grid parameters type; any other
        // WidgetCommonBaseUIParameters subclass throws ClassCastException.
        WEventHighlightGridUIParameters parameters = (WEventHighlightGridUIParameters)uiParameters;

        mItemTitleView.initWidgetUI(parameters.mWidgetId);
        // Allows up to two title lines at 20 scaled pixels, ellipsized at the end, before the
        // settings font is applied.
        mItemTitleView.getTitleView().setMaxLines(2);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(20);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);
        viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        viewTextDay.setTextColor(parameters.mDateColor);
        viewTextMonth.setTextColor(parameters.mDateColor);
        viewTextTodayBullet.setTextColor(parameters.mDateColor);
        // MULTIPLY multiplies each pixel of the bitmap set below by the date colour; the filter
        // stays on the view after the bitmap is replaced.
        viewImageAllDayIcon.setColorFilter(parameters.mDateColor, PorterDuff.Mode.MULTIPLY);
        // One GBIcon keyed by name and date colour serves both badges, so the plain and Above
        // icons come from identical requests.
        GBIcon allDayIcon = new GBIcon("all_day", parameters.mDateColor);
        viewImageAllDayIcon.setImageBitmap(DataManager.instance().getSettingsIcon(allDayIcon));

        viewTextDayAbove.setTextColor(parameters.mDateColor);
        viewTextMonthAbove.setTextColor(parameters.mDateColor);
        viewTextTodayBulletAbove.setTextColor(parameters.mDateColor);
        viewImageAllDayIconAbove.setImageBitmap(DataManager.instance().getSettingsIcon(allDayIcon));

        // Both badges get an oval in the date background colour, built by two separate calls.
        viewContainerDate.setBackground(UiUtils.createOvalBackground(parameters.mDateBackgroundColor, parameters.mDateBackgroundColor));
        viewContainerDateAbove.setBackground(UiUtils.createOvalBackground(parameters.mDateBackgroundColor, parameters.mDateBackgroundColor));

        // Applies the image effect chosen by mEffectImage to the overlay container; mEffectImage
        // stays 0 unless generateWidgetParameters set it.
        UiUtils.generateEffectImageOverlay(parameters.mEffectImage, viewLinearContainer);
    }

    /**
     * Same precedence as in the banner cell: allDay, then todayBullet, then day with month,
     * otherwise hide. Each branch updates the plain badge and its Above copy together, so both
     * badges land in the same case.
     */
    public void setDateText(String day, String month, String todayBullet, boolean allDay) {

        // 4 Possible cases:
        // All day event : show all day icon instead of date text
        // Today bullet given : display it instead of day and month
        // Otherwise display day and month
        // No date : hide date container
        if (allDay) {
            viewContainerDate.setVisibility(View.VISIBLE);
            viewTextDay.setVisibility(View.GONE);
            viewTextMonth.setVisibility(View.GONE);
            viewTextTodayBullet.setVisibility(View.GONE);
            viewImageAllDayIcon.setVisibility(View.VISIBLE);

            viewContainerDateAbove.setVisibility(View.VISIBLE);
            viewTextDayAbove.setVisibility(View.GONE);
            viewTextMonthAbove.setVisibility(View.GONE);
            viewTextTodayBulletAbove.setVisibility(View.GONE);
            viewImageAllDayIconAbove.setVisibility(View.VISIBLE);
        } else if (Utils.isStringNonNull(todayBullet)) {
            viewContainerDateAbove.setVisibility(View.VISIBLE);
            viewTextDayAbove.setVisibility(View.GONE);
            viewTextMonthAbove.setVisibility(View.GONE);
            viewTextTodayBulletAbove.setVisibility(View.VISIBLE);
            viewTextTodayBulletAbove.setText(todayBullet);

            viewContainerDate.setVisibility(View.VISIBLE);
            viewTextDay.setVisibility(View.GONE);
            viewTextMonth.setVisibility(View.GONE);
            viewTextTodayBullet.setVisibility(View.VISIBLE);
            viewTextTodayBullet.setText(todayBullet);
        } else if (Utils.isStringNonNull(day) && Utils.isStringNonNull(month)) {
            // Both day and month must pass the check; if either fails, both badges are hidden by
            // the last branch.
            viewTextDayAbove.setVisibility(View.VISIBLE);
            viewTextMonthAbove.setVisibility(View.VISIBLE);
            viewTextTodayBulletAbove.setVisibility(View.GONE);
            viewContainerDateAbove.setVisibility(View.VISIBLE);
            viewTextDayAbove.setText(day);
            viewTextMonthAbove.setText(month);

            viewTextDay.setVisibility(View.VISIBLE);
            viewTextMonth.setVisibility(View.VISIBLE);
            viewTextTodayBullet.setVisibility(View.GONE);
            viewContainerDate.setVisibility(View.VISIBLE);

            viewTextDay.setText(day);
            viewTextMonth.setText(month);
        } else {
            // Only the containers are hidden; the children keep their previous visibility until a
            // later call shows the badges again.
            viewContainerDateAbove.setVisibility(View.GONE);
            viewContainerDate.setVisibility((View.GONE));
        }
    }



    /***********************************************************************************************
     * Getters
     **********************************************************************************************/

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public GBTextView getViewTextDay() {
        return viewTextDay;
    }

    public GBTextView getViewTextMonth() {
        return viewTextMonth;
    }

    public ViewGroup getViewContainerDate() {
        return viewContainerDate;
    }

    /**
     * The two badge containers are exposed separately, so a caller can change one placement on its
     * own after setDateText.
     */
    public ViewGroup getViewContainerDateAbove() {
        return viewContainerDateAbove;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    /**
     * Returns the title container view, not mItemTitleView itself.
     */
    public LinearLayout getTitleContainer() {
        return viewTitleContainer;
    }

    /***********************************************************************************************
     * UI Parameters Wrapper class
     **********************************************************************************************/

    public static class WEventHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        /**
         * The ints stay 0 and mBulletDisplay stays null until generateWidgetParameters fills them
         * from the settings string.
         */
        public int mDateColor;
        public int mDateBackgroundColor;
        public int mContentAlignGravity;
        public int mTextAlign;
        public SettingsConstants.BulletDisplayType mBulletDisplay;
        public int mEffectImage = 0;

        @Override
        public WEventHighlightGridUIParameters generateWidgetParameters(String widgetId, String gbsettings){
            // Base fields are filled first, then this subclass reads its own values from the same
            // string and returns this so the result can be passed straight to initUI.
            super.generateWidgetParameters(widgetId, gbsettings);

            mDateColor = WidgetsSettings.getGbsettingsWidgetsDateColor(gbsettings);
            mDateBackgroundColor = WidgetsSettings.getGbsettingsWidgetsDateBackgroundColor(gbsettings);
            // Gravity.TOP | Gravity.LEFT and Gravity.RIGHT are the fallback values handed to the
            // settings readers.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(gbsettings, Gravity.TOP | Gravity.LEFT);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(gbsettings, Gravity.RIGHT);
            mBulletDisplay = WidgetsSettings.getGbsettingsWidgetsBulletdisplay(gbsettings);
            mShowInfos = WidgetsSettings.getGbsettingsWidgetsShowinfos(gbsettings);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(gbsettings);

            // mTitleFont and mSubtitleFont are inherited fields; here they come from the highlight
            // font settings, and initUI applies them to the title and subtitle.
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(gbsettings);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(gbsettings);

            return this;
        }
    }
}
