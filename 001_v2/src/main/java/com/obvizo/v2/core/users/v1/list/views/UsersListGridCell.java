/*
 * A grid tile view for a user. Constructors inflate users_list_grid_cell into CommonCell2's
 * mContent; initUI finds the name, thumbnail and distance views and styles them from
 * UsersListGridCellUIParams; setPaddingByPosition doubles the padding on the outer edges of the
 * grid. The getters return null until initUI has run.
 */
package com.obvizo.v2.core.users.v1.list.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.data.Settings;

public class UsersListGridCell extends CommonCell2
{
	private GBTextView mDisplayName;
	private GBTextView mDistance;
	private GBImageView mIcon;
	
	public UsersListGridCell(Context context)
	{
		super(context);
		inflateCustomLayout(context);
	}

	public UsersListGridCell(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		inflateCustomLayout(context);
	}

	public UsersListGridCell(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		inflateCustomLayout(context);
	}

	private void inflateCustomLayout(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.users_list_grid_cell, super.mContent, true);
	}
	
	public void initUI(final UsersListGridCellUIParams pUIParams)
	{
		super.initUI(pUIParams);
		mDisplayName = (GBTextView) findViewById(R.id.cell_grid_tv_content);
		mIcon = (GBImageView) findViewById(R.id.cell_grid_img_thumb);
		mDistance = (GBTextView) findViewById(R.id.cell_common_tv_date);

		// A visible thumbnail on big screens gets a fixed height from a dimension resource; the
		// cast requires the icon's layout params to be LinearLayout ones, otherwise a
		// ClassCastException is thrown.
		if (pUIParams.mIsBigScreen && pUIParams.mShowThumb)
		{
			final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIcon.getLayoutParams();
			params.height = getResources().getDimensionPixelSize(R.dimen.section_detail_details_width_maxpicture);
			mIcon.setLayoutParams(params);
		}

		mIcon.setGBSettingsShape(Settings.getGbsettingsSectionsShape(pUIParams.mSectionId));
		mDisplayName.setGBSettingsFont(pUIParams.mTitleFont);
		mDistance.setGBSettingsFont(pUIParams.mSubtitleFont);

		if(!pUIParams.mShowInfos)
		{
			mDistance.setVisibility(GONE);
		}

		if(!pUIParams.mShowThumb)
		{
			mIcon.setVisibility(GONE);
		}

		// In RTL layouts both texts are right-aligned; otherwise their gravity stays as inflated.
		if(pUIParams.mIsRtl)
		{
			mDisplayName.setGravity(Gravity.RIGHT);
			mDistance.setGravity(Gravity.RIGHT);
		}
		// The footer gets the cell colour while the tile itself is set to colour 0, which is fully
		// transparent.
		findViewById(R.id.grid_footer).setBackgroundColor(pUIParams.mCellBackgroundColor);
		setBackgroundColor(0);
	}

	/**
	 * The cells_margin size is the base padding, doubled on each outer edge. Example: 7 items in 3
	 * columns give rows = ceil(7/3) = 3; position 6 in column 0 has currentRow = floor(6/3) = 2,
	 * so it is first column and last row and gets double left and bottom padding; position 1 in
	 * column 1 has 1 - 3 < 0, so only its top is doubled.
	 */
	public void setPaddingByPosition(final int pPosition, final int pColumnPosition, final int pItemPactualCount,  final int pColumns)
	{
		final int mPadding = getResources().getDimensionPixelSize(R.dimen.cells_margin);

		boolean isFirstRow = (pPosition - pColumns < 0);
		boolean isFirstColumn = pColumnPosition == 0;
		boolean isLastColumn = pColumnPosition == pColumns - 1;
		boolean isLastRow = false;

		// Float division keeps the remainder so ceil counts a partial last row; integer division
		// would truncate 7/3 to 2 before ceil.
		int rows = (int) Math.ceil(pItemPactualCount / (float) pColumns);
		int currentRow = (int) Math.floor(pPosition / (float) pColumns);
		if (currentRow == rows - 1)
			isLastRow = true;

		setPadding(isFirstColumn ? mPadding*2 : mPadding,
				isFirstRow ? mPadding*2 : mPadding,
				isLastColumn ? mPadding*2 : mPadding,
				isLastRow ? mPadding*2 : mPadding);
	}
	
	public GBTextView getDisplayName()
	{
		return mDisplayName;
	}
	
	public GBTextView getDistanceView()
	{
		return mDistance;
	}

	public GBImageView getIconView()
	{
		return mIcon;
	}

	/**
	 * Only mShowThumb is filled from settings here; mIsBigScreen is left for the caller to set.
	 */
	public static class UsersListGridCellUIParams extends CommonListCellBaseUIParameters
	{
		public boolean mIsBigScreen;

		@Override
		public UsersListGridCellUIParams generateParameters(final String pSectionId)
		{
			super.generateParameters(pSectionId);
			mShowThumb = Settings.getGbsettingsSectionsThumbenabled(pSectionId);

			return this;
		}
	}
}
