package com.obvizo.v2.core.widgets.content.podcast.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The Class WPodcastListUneCell is a view to display a podcast item as a
 * "une" cell with a thumbnail, a title and a subtitle.
 */
public class WPodcastListUneCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

    /**
     * Set false by every constructor and cleared by onPreDraw after one subtitle adjustment; the
     * subtitle is resized only while this is true, and notifyDataSetChanged sets it after each
     * refresh of the cell.
     */
    private boolean isDataChanged;

    /** Title view of the item. */
    private ItemTitleView mItemTitleView;

    /** Label with the subtitle */
    private GBTextView viewTextSubtitle;

    /**
     * Label inside the play container, filled with the localized "play" text in initUI.
     */
    private GBTextView viewTextPlayTxt;

    /** Container of the thumbnail */
    private ViewGroup viewImageContainer;

    /** Item's thumbnail */
    private GBImageView viewImageView;

    /**
     * Container overlaid on the thumbnail that holds the play label.
     */
    private FrameLayout viewPlayContainer;

    /**
     * Instantiates a new WPodcastListUneCell view.
     *
     * @param context the context
     */
    public WPodcastListUneCell(Context context) {
        super(context);
        isDataChanged = false;
        // The layout is inflated into the inner layout supplied by the parent cell, so that
        // container must already exist when super returns.
        ViewGroup layout = (ViewGroup) findViewById(R.id.WidgetUnderNavbarCommonCell_innerlayout);
        LayoutInflater.from(context).inflate(R.layout.w_podcastlist_unecell, layout, true);
    }

    /**
     * Instantiates a new WPodcastListUneCell view. This method add the
     * w_podcastlist_unecell layout to the inner layout provided by the parent
     * class.
     *
     * @param context the context
     * @param attributs the attributs
     */
    public WPodcastListUneCell(Context context, AttributeSet attributs) {
        super(context, attributs);
        isDataChanged = false;
        ViewGroup layout = (ViewGroup) findViewById(R.id.WidgetUnderNavbarCommonCell_innerlayout);
        LayoutInflater.from(context).inflate(R.layout.w_podcastlist_unecell, layout, true);
    }

    /**
     * Instantiates a new WPodcastListUneCell.
     *
     * @param context the context
     * @param attrs the attrs
     * @param defStyle the def style
     */
    public WPodcastListUneCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        isDataChanged = false;
        ViewGroup layout = (ViewGroup) findViewById(R.id.WidgetUnderNavbarCommonCell_innerlayout);
        LayoutInflater.from(context).inflate(R.layout.w_podcastlist_unecell, layout, true);
    }

    /**
     * This method get all the Views in the layout.
     */
    @Override
    protected void findViews() {
        viewImageContainer = (ViewGroup) findViewById(R.id.wundernavbarcommoncell_image_container);
        viewImageView = (GBImageView) findViewById(R.id.wundernavbarcommoncell_image);

        mItemTitleView = (ItemTitleView) findViewById(R.id.view_item_title);

        viewTextSubtitle = (GBTextView) findViewById(R.id.subtitle_textview);
        viewTextPlayTxt = (GBTextView) findViewById(R.id.podcastlist_unecell_play_txt);
        viewPlayContainer = (FrameLayout) findViewById(R.id.wundernavbarcommoncell_image_play_container);
    }

    /**
     * This method initialize each view of the layout according to the
     * WidgetPodcastListVisualUIParams.
     * Each view is initialized with the appropriate fonts, colors, gravity,
     * sizes
     *
     * @param param the parameters
     */
    @Override
    public void initUI(WidgetCommonBaseUIParameters param) {

        // The parent setup runs first so the shape, colors and fonts set below override its
        // defaults.
        super.initUI(param);

        // The cast throws ClassCastException unless the caller passes
        // WidgetPodcastListVisualUIParams.
        WidgetPodcastListVisualUIParams uiParam = (WidgetPodcastListVisualUIParams) param;

        viewImageView.setGBSettingsShape(param, SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
        viewImageView.setBackgroundColor(param.mDefaultThumbColor);

        mItemTitleView.initWidgetUI(param.mWidgetId);
        mItemTitleView.getTitleView().setTextSize(22);
        mItemTitleView.getTitleView().setGBSettingsFont(uiParam.mUneTitleFont);
        // Three lines is the shared text budget for title plus subtitle that onPreDraw works from.
        mItemTitleView.getTitleView().setMaxLines(3);
        mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        viewTextSubtitle.setGBSettingsFont(uiParam.mUneSubtitleFont);

        viewTextPlayTxt.setText(Languages.getPlay());

        // The listener is added on every initUI call, so calling it more than once registers this
        // cell several times on the same observer.
        mItemTitleView.getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public void initUnderNavbarMode() {
        // Both modes use the grid thumbnail height; only the under-navbar flag differs.
        setupUnderNavbar(viewImageContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.grid_thumb_height),
                true);
    }

    @Override
    public void initStandardMode() {
        setupUnderNavbar(viewImageContainer, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.grid_thumb_height),
                false);
    }

    public ViewGroup getViewImageContainer() {
        return viewImageContainer;
    }

    public GBImageView getViewImageView() {
        return viewImageView;
    }

    public GBTextView getViewTextPlayTxt() {
        return viewTextPlayTxt;
    }

    public ItemTitleView getViewTextTitle() {
        return mItemTitleView;
    }

    public GBTextView getViewTextSubtitle() {
        return viewTextSubtitle;
    }

    public FrameLayout getViewPlayContainer() {
        return viewPlayContainer;
    }

    /**
     * Adds the "une" title and subtitle fonts to the common widget parameters for one widget id.
     */
    public static class WidgetPodcastListVisualUIParams extends WidgetCommonBaseUIParameters {
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;

        @Override
        public WidgetPodcastListVisualUIParams generateWidgetParameters(String parentId, String widgetId) {
            // The base values are filled first; the method returns this, so it can be chained
            // straight after the constructor.
            super.generateWidgetParameters(parentId, widgetId);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(widgetId);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(widgetId);
            return this;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The subtitle lines are shared again at the next pre-draw, once the new title is laid out.
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        // Try to limit the display of the subtitle in case the title is too big
        if (isDataChanged && mItemTitleView != null && viewTextSubtitle != null) {
            // Subtitle lines are what remains of the three-line budget after the title's line
            // count, e.g. a two-line title leaves one line.
            int maxLines = 3 - mItemTitleView.getTitleView().getLineCount();
            // A title reporting more than three lines would give a negative value, so it is
            // clamped to zero.
            maxLines = maxLines >= 0 ? maxLines : 0;
            // Skipping an unchanged value avoids an invalidate on every frame.
            if (maxLines != viewTextSubtitle.getMaxLines()) {
                viewTextSubtitle.setMaxLines(maxLines);
                viewTextSubtitle.invalidate();
            }
            isDataChanged = false;
        }
        // Returning true lets the current frame draw; the new max lines are applied by the
        // requested invalidate.
        return true;
    }
}
