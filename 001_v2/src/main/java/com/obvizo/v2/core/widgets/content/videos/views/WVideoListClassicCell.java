/*
 * Builds a classic list row for a video: a thumbnail beside a title and subtitle, plus a duration
 * view chosen by whether a thumbnail is shown. Each constructor inflates the layout into mContent
 * and calls findViews. initUI pads the content, styles the title and subtitle, sizes the thumbnail
 * for SQUARE or WIDE, picks the duration view and registers the cell as a pre-draw listener on the
 * title. On a pre-draw while isDataChanged is true, onPreDraw splits a four-line budget between
 * title and subtitle and then clears the flag.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WVideoListClassicCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener {

    private static final String TAG = WVideoListClassicCell.class.getSimpleName();

    /**
     * These fields are public so binding code can use them directly; mDuration stays null until
     * initUI picks one of the two duration views.
     */
    public GBImageView mImage;
    public ItemTitleView mItemTitleView;
    public GBTextView mSubtitle;
    public TextView mDuration;

    /**
     * Gate for onPreDraw: the subtitle line limit is recomputed only while this is true, and it is
     * reset to false after one pass.
     */
    private boolean isDataChanged = false;

    public WVideoListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_classic_cell, mContent, true);
        // Called right after inflating so the view fields are set before initUI uses them.
        findViews();
    }

    public WVideoListClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_classic_cell, mContent, true);
        findViews();
    }

    public WVideoListClassicCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.w_video_list_classic_cell, mContent, true);
        findViews();
    }

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.wc_video_list_classic_subtitle);
        mImage = (GBImageView) findViewById(R.id.wc_video_list_classic_thumbnail);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters parameters) {
        super.initUI(parameters);
        int padding = getResources().getDimensionPixelOffset(R.dimen.wc_cell_padding);
        // The same pixel offset is applied to all four sides of the content.
        mContent.setPadding(padding, padding, padding, padding);

        mItemTitleView.initWidgetUI(parameters.mWidgetId);

        // Title
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(3);
        ((TextView) mItemTitleView.getTitleView()).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        ((TextView) mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        ((TextView) mItemTitleView.getTitleView()).setTextSize(20f);
        ((TextView) mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(parameters.mTitleFont);

        // Subtitle
        mSubtitle.setGBSettingsFont(parameters.mSubtitleFont);

        // Thumbnails : shape and size
        mImage.setGBSettingsShape(WidgetsSettings.getGbsettingsWidgetsShape(parameters.mWidgetId));
        // Thumbnail size comes from fixed dimensions per format; a format other than SQUARE or
        // WIDE leaves the existing width and height unchanged.
        ViewGroup.LayoutParams params = mImage.getLayoutParams();
        if (parameters.mShowThumb) {
            mImage.setVisibility(VISIBLE);
            Resources resources = getResources();
            switch (parameters.mThumbFormat) {
                case SQUARE:
                    params.width = resources.getDimensionPixelSize(R.dimen.wc_video_list_classic_square_thumb_size);
                    params.height = resources.getDimensionPixelSize(R.dimen.wc_video_list_classic_square_thumb_size);
                    break;
                case WIDE:
                    params.width = resources.getDimensionPixelSize(R.dimen.wc_video_list_classic_wide_thumb_width);
                    params.height = resources.getDimensionPixelSize(R.dimen.wc_video_list_classic_wide_thumb_height);
                    break;
            }
            mImage.setLayoutParams(params);
            // Looked up here rather than in findViews because the layout holds two duration views,
            // one used when the thumbnail is shown and one when it is not.
            mDuration = (TextView) findViewById(R.id.wc_video_list_classic_duration_with_thumb);
        } else {
            mDuration = (TextView) findViewById(R.id.wc_video_list_classic_duration_without_thumb);
        }

        // Observer title, for check the number of line
        ((TextView) mItemTitleView.getTitleView()).getViewTreeObserver().addOnPreDrawListener(this);

    }

    @Override
    public boolean onPreDraw() {
        // Update the number of line of subTitle
        if (isDataChanged && mItemTitleView != null && mSubtitle != null) {
            // Example: a 3-line title leaves 4 - 3 = 1 subtitle line, and a 1-line title leaves 3.
            int totalLine = 4; // Max for text view
            int titleLineCount = ((TextView) mItemTitleView.getTitleView()).getLineCount();
            int newSubtitleLineCount = totalLine - titleLineCount;
            // A title count of 4 or more would give 0 or less, so the subtitle always keeps at
            // least 1 line.
            if (newSubtitleLineCount <= 0) newSubtitleLineCount = 1;
            // setMaxLines and invalidate run only when the limit actually changes, so an unchanged
            // count triggers no extra redraw.
            if (newSubtitleLineCount != ((TextView)mSubtitle).getMaxLines()) {
                ((TextView)mSubtitle).setMaxLines(newSubtitleLineCount);
                ((TextView)mSubtitle).invalidate();
            }
            isDataChanged = false;
        }

        // Returning true lets the pending draw go ahead instead of cancelling it.
        return true;
    }

}
