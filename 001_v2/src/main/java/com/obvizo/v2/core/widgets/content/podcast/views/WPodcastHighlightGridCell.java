/*
 * Builds a podcast highlight grid cell. The constructors inflate cell_wpodcast_highlightgrid into
 * the base cell's mContent, and findViews looks up the title, subtitle, background image, play
 * icon and label, and containers by id. initUI then styles those views from a
 * WPodcastHighlightGridUIParameters, whose values generateWidgetParameters reads from per-widget
 * WidgetsSettings keyed by the widget UID. Callers bind item data through the getters, which
 * return null until findViews has assigned the fields.
 */
package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WPodcastHighlightGridCell extends WidgetCommonCell {
    
    private ItemTitleView mItemTitleView;
    private GBTextView viewTextSubtitle;
    private SquareImageView viewImageBackground;
    private LinearLayout viewLinearContainer;
    private GBTextView viewTextPlayTxt;
    private GBImageView viewImagePlayIcon;
    private View viewUnderPlayIcon;
    private LinearLayout viewPlayContainer;

    /**
     * Per-widget style values for this cell. initUI casts its argument to this type, so passing
     * any other WidgetCommonBaseUIParameters subtype throws ClassCastException.
     */
    public static class WPodcastHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
        public int mPlayColor;
        public int mContentAlignGravity;
        public int mTextAlign;
        /**
         * Starts at 0 and keeps that value until generateWidgetParameters replaces it with the
         * widget's effect-image setting.
         */
        public int mEffectImage = 0;

        @Override
        public WPodcastHighlightGridUIParameters generateWidgetParameters(String sectionId, String widgetUID) {
            // The base call runs first so that the highlight-specific title and subtitle fonts
            // assigned below overwrite whatever mTitleFont and mSubtitleFont it set.
            super.generateWidgetParameters(sectionId, widgetUID);
            mPlayColor = WidgetsSettings.getGbsettingsWidgetsPlayColor(widgetUID);
            // The second argument is the fallback handed to the settings lookup; for content
            // alignment that fallback is top-left gravity.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetUID, Gravity.TOP | Gravity.LEFT);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetUID, 5);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetUID);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetUID);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetUID);
            return this;
        }
    }

    public WPodcastHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflated with attachToRoot true, so the layout's views become children of mContent and
        // findViewById on this cell can reach them.
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcast_highlightgrid, mContent, true);
    }

    public WPodcastHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcast_highlightgrid, mContent, true);
    }

    public WPodcastHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.cell_wpodcast_highlightgrid, mContent, true);
    }


    @Override
    protected void findViews() {
        mItemTitleView =        findViewById(R.id.cell_wpodcasthighlightgrid_textview_title);
        viewTextSubtitle =      findViewById(R.id.cell_wpodcasthighlightgrid_textview_subtitle);
        viewImageBackground =   findViewById(R.id.cell_wpodcasthighlightgrid_imageview_background);
        viewImagePlayIcon =     findViewById(R.id.cell_wpodcasthighlightgrid_imageview_playicon);
        viewUnderPlayIcon =     findViewById(R.id.cell_wpodcasthighlightgrid_view_underplayicon);
        viewTextPlayTxt =       findViewById(R.id.cell_wpodcasthighlightgrid_textview_playtxt);
        viewLinearContainer =   findViewById(R.id.cell_wpodcasthighlightgrid_linearlayout_container);
        viewPlayContainer =     findViewById(R.id.cell_wpodcasthighlightgrid_linearlayout_playcontainer);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);

        // The base signature takes the generic parameters type, so the cast is needed to reach the
        // play color, effect and fonts declared on the subclass.
        WPodcastHighlightGridUIParameters mParams = (WPodcastHighlightGridUIParameters) params;
        // Title
        mItemTitleView.initWidgetUI(mParams.mWidgetId);
        ((TextView) mItemTitleView.getTitleView()).setTextSize(20);
        ((TextView) mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
        // The configured font is applied after the fixed 20sp bold styling above. Reordering these
        // calls changes which setting the title view ends up with.
        mItemTitleView.getTitleView().setGBSettingsFont(mParams.mTitleFont);
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(2);
        ((TextView) mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) mItemTitleView.getTitleView()).setGravity(Gravity.START);

        // SubTitle
        viewTextSubtitle.setGBSettingsFont(mParams.mSubtitleFont);

        // Play icon and label
        viewImagePlayIcon.setColorFilter(mParams.mPlayColor, PorterDuff.Mode.MULTIPLY);
        // The same play color tints the icon through the MULTIPLY filter above and colors the
        // label, so both follow the widget setting together.
        viewTextPlayTxt.setTextColor(mParams.mPlayColor);
        viewTextPlayTxt.setText(Languages.getPlay());
        // Hidden only when the play color equals Color.WHITE exactly, which is opaque white
        // 0xFFFFFFFF; any other value, even near-white, leaves it visible. INVISIBLE rather than
        // GONE keeps its space, so the play row does not shift.
        viewUnderPlayIcon.setVisibility(mParams.mPlayColor == Color.WHITE ? View.INVISIBLE : View.VISIBLE);

        // Image effect overlay
        UiUtils.generateEffectImageOverlay(mParams.mEffectImage, viewLinearContainer);

    }

    /**
     * These accessors hand out the views resolved in findViews so callers can fill in item data.
     * Each returns null until findViews has run.
     */
    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBImageView getViewImagePlayIcon() {
        return viewImagePlayIcon;
    }

    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public LinearLayout getViewPlayContainer() {
        return viewPlayContainer;
    }
}
