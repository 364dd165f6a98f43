/*
 * A list row view for a user. Each constructor inflates users_list_classic_cell into the mContent
 * container of CommonCell2; initUI then looks up the title, subtitle, distance and thumbnail views
 * and styles them from a UsersListClassicCellUIParams. The getters return those looked-up views,
 * so they return null until initUI has run.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBRelativeLayout;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.RoundedImageView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListClassicCell extends CommonCell2
{
	protected GBTextView mTitle;
	protected GBTextView mSubtitle;
	private GBTextView mDistance;
	public RoundedImageView mIcon;


	public UsersListClassicCell(final Context context)
	{
		super(context);
		inflateCustomLayout(context);
	}

	public UsersListClassicCell(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		inflateCustomLayout(context);
	}

	public UsersListClassicCell(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		inflateCustomLayout(context);
	}

	private void inflateCustomLayout(final Context context)
	{
		// Passing true attaches the inflated layout to mContent, so findViewById in initUI can
		// reach its views.
		LayoutInflater.from(context).inflate(R.layout.users_list_classic_cell, super.mContent, true);
	}


	public void initUI(final UsersListClassicCellUIParams pUiParams)
	{
		super.initUI(pUiParams);
		addCommonPadding();
		((GBRelativeLayout) findViewById(R.id.cell_classic_relative_layout)).setIsRtl(pUiParams.mIsRtl);

		mTitle = (GBTextView) findViewById(R.id.cell_classic_tv_title);
		// The distance label uses the date view id; the indicator writes either the distance or
		// the ago text into it.
		mDistance = (GBTextView) findViewById(R.id.cell_common_tv_date);
		mSubtitle = (GBTextView) findViewById(R.id.cell_common_tv_subtitle);
		mSubtitle.setVisibility(View.VISIBLE);

		mIcon = (RoundedImageView) findViewById(R.id.cell_classic_rounded_img_thumb);
		// Radius 1f when the section asks for rounded avatars, 0f otherwise.
		if (pUiParams.mAvatarRounded)
			mIcon.setImageRadius(1f);
		else
			mIcon.setImageRadius(0f);

		if (pUiParams.mShowThumb)
			mIcon.setVisibility(View.VISIBLE);
		else
			mIcon.setVisibility(View.GONE);

		mTitle.setGBSettingsFont(pUiParams.mTitleFont);
		mDistance.setGBSettingsFont(pUiParams.mSubtitleFont);
		mSubtitle.setGBSettingsFont(pUiParams.mSubtitleFont);

		// INVISIBLE rather than GONE keeps the layout space of the subtitle and distance label, so
		// the row keeps its arrangement.
		if (!pUiParams.mShowInfos)
		{
			mSubtitle.setVisibility(View.INVISIBLE);
			mDistance.setVisibility(View.INVISIBLE);
		}
	}

	public GBTextView getTitleView()
	{
		return mTitle;
	}
	
	public GBTextView getSubtitleView()
	{
		return mSubtitle;
	}
	
	public GBTextView getDistanceView()
	{
		return mDistance;
	}
	
	public RoundedImageView getIconView()
	{
		return mIcon;
	}

	/**
	 * Adds the rounded-avatar and thumbnail flags read from Settings for a section;
	 * generateParameters returns this so a caller can chain it right after new.
	 */
	public static class UsersListClassicCellUIParams extends CommonListCellBaseUIParameters
	{
		boolean mAvatarRounded;

		@Override
		public UsersListClassicCellUIParams generateParameters(final String sectionId)
		{
			super.generateParameters(sectionId);
			mAvatarRounded = Settings.getGbsettingsSectionsRoundedavatar(sectionId);
			mShowThumb = Settings.getGbsettingsSectionsThumbenabled(sectionId);

			return this;
		}
	}

}
