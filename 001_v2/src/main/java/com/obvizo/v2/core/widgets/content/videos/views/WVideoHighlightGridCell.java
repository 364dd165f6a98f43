/*
 * Builds one cell of a video highlight grid. Each constructor inflates the cell layout into
 * mContent, findViews caches the child views, and initUI styles them from a
 * WVideoHighlightGridUIParameters read for one widget. The nested parameters class pulls gravity,
 * text alignment, effect image, avatar and font settings for a widget id out of WidgetsSettings.
 * initUI casts its argument to that class, so the caller must pass an instance filled by
 * generateWidgetParameters. The getters hand the cached views to the code that binds video data,
 * which fills in text and images once initUI has set their look.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoHighlightGridCell extends WidgetCommonCell {

    /* View */
    private ItemTitleView mItemTitleView;
    private SquareImageView viewImageBackground;
    private AuthorDefaultAvatarView viewImageAvatar;
    private GBTextView viewTextProfileName;
    private LinearLayout viewLinearContainer;
    private AuthorDefaultAvatarView viewImageAvatarAbove;
    private GBTextView viewTextDuration;

    /**
     * Per-widget display settings for this cell; every field here is filled only by
     * generateWidgetParameters, so a fresh instance holds zero or false until that runs.
     */
    public static class WVideoHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mContentAlignGravity;
        public int mTextAlign;
        /**
         * Effect code passed unchanged to UiUtils.generateEffectImageOverlay in initUI; it stays 0
         * until generateWidgetParameters reads the widget's setting.
         */
        public int mEffectImage = 0;
        public boolean mEnableAuthorAvatar;

        @Override
        public WVideoHighlightGridUIParameters generateWidgetParameters(String screenContentId, String widgetId) {
            // The base call runs first; mTitleFont and mSubtitleFont belong to the base class, so
            // assigning them afterwards makes the highlight fonts replace whatever value it set.
            super.generateWidgetParameters(screenContentId, widgetId);

            mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // The second argument of each getter is passed as the default: top-left gravity here
            // and view-start alignment on the next line.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(widgetId, Gravity.TOP | Gravity.LEFT);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, TextView.TEXT_ALIGNMENT_VIEW_START);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);

            // Returns the same instance so a caller can create and fill the parameters in one
            // expression.
            return this;
        }

    }

    public WVideoHighlightGridCell(Context context) {
        super(context);
        // Inflates into mContent, the container from WidgetCommonCell, and attaches the children;
        // every constructor repeats this so each creation path gets the layout.
        LayoutInflater.from(context).inflate(R.layout.w_video_highlight_grid_cell, mContent, true);
    }

    public WVideoHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_highlight_grid_cell, mContent, true);
    }

    public WVideoHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_highlight_grid_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        // Each cast assumes the id in w_video_highlight_grid_cell belongs to a view of that type;
        // a mismatch throws ClassCastException here.
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_video_highlight_grid_title_view);
        viewImageBackground = (SquareImageView) findViewById(R.id.wc_video_highlight_grid_background_image);
        viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.wc_image_avatar);
        viewTextProfileName = (GBTextView) findViewById(R.id.wc_text_profile_name);
        viewLinearContainer = (LinearLayout) findViewById(R.id.wc_video_highlight_grid_content_container);
        viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.wc_image_avatar_above);
        viewTextDuration = (GBTextView) findViewById(R.id.wc_text_duration);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);

        // GET UI option
        WVideoHighlightGridUIParameters videoHighlightParameters = (WVideoHighlightGridUIParameters)uiParameters;

        // Runs before the title overrides below, so the two-line limit, size and bold typeface set
        // afterwards win over any matching property it sets.
        mItemTitleView.initWidgetUI(videoHighlightParameters.mWidgetId);

        // Title
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(2);
        ((TextView) mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) mItemTitleView.getTitleView()).setTextSize(20f);
        ((TextView) mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
        // The 20f size above is in sp, the unit TextView.setTextSize(float) uses; the widget font
        // is applied after the bold typeface so it can replace it.
        mItemTitleView.getTitleView().setGBSettingsFont(videoHighlightParameters.mTitleFont);

        // Subtitle
        viewTextProfileName.setGBSettingsFont(videoHighlightParameters.mSubtitleFont);

        // Effect overlay image
        UiUtils.generateEffectImageOverlay(videoHighlightParameters.mEffectImage, viewLinearContainer);

        // Avatar
        viewImageAvatar.setTextSize(13);
        // Both avatar views, the normal one and the one above, get the same text size of 13.
        viewImageAvatarAbove.setTextSize(13);
    }

    public ItemTitleView getItemTitleView() {
        return mItemTitleView;
    }

    public SquareImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public AuthorDefaultAvatarView getViewImageAvatar() {
        return viewImageAvatar;
    }

    /**
     * Returns the profile-name view; despite the getter's name, the view behind it is
     * viewTextProfileName.
     */
    public GBTextView getViewTextInfos() {
        return viewTextProfileName;
    }

    public LinearLayout getViewLinearContainer() {
        return viewLinearContainer;
    }

    public GBTextView getViewTextDuration() {
        return viewTextDuration;
    }

    public AuthorDefaultAvatarView getViewImageAvatarAbove() {
        return viewImageAvatarAbove;
    }
}
