/*
 * Puts a video-list row's layout inside the content container that the superclass provides, then
 * styles its title, subtitle and thumbnail from list-cell parameters. initUI registers the cell as
 * a pre-draw listener on the title's text view. Each pre-draw then gives the subtitle whatever
 * lines the title leaves out of a shared budget of three. Under-navbar and standard modes both
 * pass the same image height to setupUnderNavbar and differ only in its flag.
 */
package com.obvizo.v2.core.widgets.content.videos.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

/**
 * Visual cell of the video list widget.
 */
public class WVideoListVisualCell extends WidgetUnderNavbarCommonCell implements ViewTreeObserver.OnPreDrawListener {

	/**
	 * Set by findViews from the inflated layout's ids; onPreDraw guards against the title and
	 * subtitle still being null.
	 */
	public GBImageView mImage;
    public GBTextView mSubtitle;
	public GBTextView mDuration;
	public ItemTitleView mItemTitleView;
	
	public WVideoListVisualCell(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attaches (true) the inflated views to mContent, so findViewById on this cell can reach
		// them.
		LayoutInflater.from(context).inflate(R.layout.w_video_list_visual_cell, mContent, true);
	}

	public WVideoListVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_video_list_visual_cell, mContent, true);
	}

	public WVideoListVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_video_list_visual_cell, mContent, true);
	}

	@Override
	protected void findViews() {
		mItemTitleView = (ItemTitleView) findViewById(R.id.common_list_cell_title);
		mSubtitle = (GBTextView) findViewById(R.id.common_list_cell_subtitle);
		mDuration = (GBTextView) findViewById(R.id.common_list_cell_duration);
		mImage = (GBImageView) findViewById(R.id.common_list_cell_image);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters object) {
		super.initUI(object);
		// The cast requires callers to pass a CommonListCellBaseUIParameters; any other subclass
		// of the widget parameters throws ClassCastException here.
		CommonListCellBaseUIParameters parameter = (CommonListCellBaseUIParameters) object;

		mImage.setGBSettingsShape(object, ContentPosition.BOTTOM_OF_IMAGE);
		mImage.setBackgroundColor(parameter.mDefaultThumbColor);

		mItemTitleView.initWidgetUI(object.mWidgetId);
		// Three lines matches the budget used in onPreDraw, so the title alone can take the whole
		// budget and hide the subtitle.
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mItemTitleView.getTitleView().setTextSize(25);
		mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
		mItemTitleView.getTitleView().setGBSettingsFont(parameter.mTitleFont);

		mSubtitle.setGBSettingsFont(parameter.mSubtitleFont);

		// The image is only ever made visible here; when mShowThumb is false its visibility is
		// left as the layout or an earlier call set it.
		if (parameter.mShowThumb) {
			mImage.setVisibility(View.VISIBLE);
		}
		// The title's line count is only known after layout, so the subtitle limit is recomputed
		// just before drawing rather than here.
		mItemTitleView.getTitleView().getViewTreeObserver().addOnPreDrawListener(this);
	}

	@Override
	public void initUnderNavbarMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_list_visual_image_height), true);
	}

	@Override
	public void initStandardMode() {
		setupUnderNavbar(mImage, GBApplication.getAppResources().getDimensionPixelSize(R.dimen.wc_list_visual_image_height), false);
	}

	@Override
	public boolean onPreDraw() {
		if ( mItemTitleView != null && mSubtitle != null ) {
			int remainingLine = mItemTitleView.getTitleView().getLineCount();
			// Example: a title wrapped to 1 line leaves 2 subtitle lines; 3 lines leaves 0. Any
			// count above 3 is clamped to 0 below.
			remainingLine = 3 - remainingLine; // Allow 3 lines max.
			remainingLine = (remainingLine < 0) ? 0 : remainingLine;
			// Changing max lines only when the value differs avoids invalidating, and so
			// redrawing, on every pre-draw pass.
			if ( remainingLine != mSubtitle.getMaxLines() ) {
				mSubtitle.setMaxLines(remainingLine);
				mSubtitle.invalidate();
			}
		}

		// Returning true lets the current draw go ahead even when the subtitle was just resized.
		return true;
	}
}
