/*
 * A video list row with an item title, a subtitle and an optional thumbnail on the left or right.
 * Each constructor inflates the same layout into the base class's mContent. initUI must run before
 * the getters, because it resolves the child views into fields that stay null until then. initUI
 * picks the thumbnail slot for the configured side, sizes its container for the thumb format, and
 * shows a camera icon, a duration tag or a play icon over it. The nested parameters class extends
 * the common list parameters with the video item setting and four margins, all read per section
 * from Settings.
 */
package com.obvizo.v2.core.videos.list.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class VideoListClassicCell extends CommonCell2 {

	protected ItemTitleView mItemTitleView;
	/**
	 * Copied from params.mCesureOffset in initUI.
	 */
	protected int mCesureOffset;
	protected GBTextView mSubtitle;
	protected boolean mShowSummary;
	/**
	 * Set in initUI to the left or the right image view, depending on the thumb position.
	 */
	private GBImageView mThumbnail;
	/** Duration tag */
	private GBTextView mDuration;
	/**
	 * Section id kept from the parameters passed to initUI.
	 */
	private String mSectionId;
	
	/////////////////////////// CONSTRUCTEURS ///////////////////////////
	
	public VideoListClassicCell(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		// Inflating into super.mContent relies on the base constructor having set that container
		// first. The same holds in the two other constructors.
		LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_cell, super.mContent, true);
	}

	public VideoListClassicCell(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_cell, super.mContent, true);
	}

	public VideoListClassicCell(final Context context) {
		super(context);

		LayoutInflater.from(context).inflate(R.layout.fragment_videolistview_classic_cell, super.mContent, true);
	}

	/////////////////////////// PUBLIC/PROTECTED METHODES ///////////////////////////
	
	/**
	 * Initialize the UI of the current cell.
	 * 
	 * @param params VideoListClassicUIParameters that will be used to display the
	 *               content properly.
	 */
	public void initUI(VideoListClassicUIParameters params) {
		// Base styling is applied first, and then this cell's padding and RTL setup.
		super.initUI(params);
		addCommonPadding();
		// The content layout gets the RTL flag from the parameters.
		GBRelativeLayout v = (GBRelativeLayout) findViewById(R.id.fragment_videolistview_classic_cell_relativelayout_content);
		v.setIsRtl(params.mIsRtl);
		mSectionId = params.mSectionId;
		mItemTitleView = (ItemTitleView) findViewById(R.id.fragment_videolistview_classic_cell_itemtitleview);
		mItemTitleView.initUI(params.mSectionId);
		mSubtitle = (GBTextView) findViewById(R.id.fragment_videolistview_classic_cell_subtitle);
		// Any thumb position other than LEFT maps to the right-hand image view, the same rule used
		// for the container and overlays below.
		mThumbnail = (GBImageView) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? 
				  R.id.fragment_videolistview_classic_cell_imageview_thumb_left 
				: R.id.fragment_videolistview_classic_cell_imageview_thumb_right);
		mThumbnail.setGBSettingsShape(params.mThumbShape);

		// The cast assumes ItemTitleView is a RelativeLayout. RTL sections right-align the title
		// block.
		if (params.mIsRtl) {
			((RelativeLayout) mItemTitleView).setGravity(Gravity.RIGHT);
		}
		mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);
		// The title is limited to 3 lines and cut with an ellipsis at the end.
		mItemTitleView.getTitleView().setMaxLines(3);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
		mShowSummary = params.mShowSummary;
		mCesureOffset = params.mCesureOffset;
		mSubtitle.setGBSettingsFont(params.mSubtitleFont);
		// Both thumbnail containers are looked up, and textImage is switched to the right one
		// unless the position is LEFT.
		RelativeLayout textImage = (RelativeLayout) findViewById(R.id.fragment_videolistview_classic_cell_relativelayout_thumb_left);
		RelativeLayout textImage2 = (RelativeLayout) findViewById(R.id.fragment_videolistview_classic_cell_relativelayout_thumb_right);

		if (params.mShowThumb) {
			if (params.mThumbPosition != SettingsConstants.ThumbPosition.LEFT) {
				textImage = textImage2;
			}
			
			textImage.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams layoutParams = textImage.getLayoutParams();

			// SQUARE and WIDE set explicit pixel sizes from dimension resources. Any other format
			// keeps the size the layout already has.
			switch (params.mThumbFormat) {
			case SQUARE:
				// Square thumbnails use the same dimension for both sides
				layoutParams.width = getResources().getDimensionPixelSize(R.dimen.mobile_classic_thumb_square);
				layoutParams.height = getResources().getDimensionPixelSize(R.dimen.mobile_classic_thumb_square);
				break;
			case WIDE:
				layoutParams.width = getResources().getDimensionPixelSize(R.dimen.mobile_classic_thumb_width_wide);
				layoutParams.height = getResources().getDimensionPixelSize(R.dimen.mobile_classic_thumb_height_wide);
				break;
			default:
				break;
			}
			// The changed layout params are set back on the container so the new size is applied.
			textImage.setLayoutParams(layoutParams);
			// CAMERA shows the camera icon and DURATION only stores the duration view, whose
			// visibility the caller sets. Any other value shows the play icon.
			switch (params.mVideoItem) {
			case CAMERA:
				findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.fragment_videolistview_classic_cell_iconcam_thumb_left
						: R.id.fragment_videolistview_classic_cell_iconcam_thumb_right).setVisibility(View.VISIBLE);
				break;
			case DURATION:
				mDuration = (GBTextView) findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.fragment_videolistview_classic_cell_duration_thumb_left
						: R.id.fragment_videolistview_classic_cell_duration_thumb_right);
				break;
			default:
				findViewById(params.mThumbPosition == SettingsConstants.ThumbPosition.LEFT ? R.id.fragment_videolistview_classic_cell_iconplay_thumb_left
						: R.id.fragment_videolistview_classic_cell_iconplay_thumb_right).setVisibility(View.VISIBLE);
				break;
			}
		} else {
			// Without a thumbnail, the content gets a minimum height equal to the classic thumb
			// dimension and is aligned to the top.
			super.mContent.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.mobile_classic_thumb));
			alignContentTop();
		}
	}

	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public GBTextView getTitle() {
		return mItemTitleView.getTitleView();
	}

	public GBTextView getSubtitle() {
		return mSubtitle;
	}

	public GBImageView getThumbnail() {
		return mThumbnail;
	}

	public GBTextView getDuration() {
		return mDuration;
	}

	/**
	 * Adds the video item setting and the four section margins to the common list cell parameters.
	 */
	public static class VideoListClassicUIParameters extends CommonListCellBaseUIParameters {
        public SettingsConstants.VideoItem mVideoItem;
        public int mMarginLeft;
        public int mMarginTop;
        public int mMarginRight;
        public int mMarginBottom;

        @Override
        public VideoListClassicUIParameters generateParameters(String sectionId) {
            super.generateParameters(sectionId);

            // Each margin is read per side for the section, with true passed to every getter.
            mVideoItem = Settings.getGbsettingsSectionsVideoitem(sectionId);
            mMarginLeft = Settings.getGbsettingsSectionsMarginLeft(sectionId, true);
            mMarginTop = Settings.getGbsettingsSectionsMarginTop(sectionId, true);
            mMarginRight = Settings.getGbsettingsSectionsMarginRight(sectionId, true);
            mMarginBottom = Settings.getGbsettingsSectionsMarginBottom(sectionId, true);

            return this;
        }
    }
}
