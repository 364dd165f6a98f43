/*
 * Binds one GBUser to a grid tile. getUIParameters builds the section settings and adds the
 * big-screen flag, initCell applies them to the UsersListGridCell from getViewCell, and
 * refreshCell fills the name, thumbnail and distance-or-date label, then sets padding from the
 * cell's grid position. The same flag makes getViewWidth return one third instead of one half.
 */
package com.obvizo.v2.core.users.v1.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.views.UsersListGridCell;
import com.obvizo.v2.core.users.v1.list.views.UsersListGridCell.UsersListGridCellUIParams;

public class UsersListGridIndicator extends GBRecyclerViewIndicator<UsersListGridCell,
		GBUser, UsersListGridCell.UsersListGridCellUIParams>
{

	/**
	 * Same rule as the classic list: a valid distance first, else the ago text when mShowDate is
	 * set, else the label is GONE.
	 */
	private boolean mShowDistance;
	private boolean mShowDate;
	/**
	 * Read by getViewWidth and, once copied into the UI parameters, by the cell's initUI to
	 * enlarge the thumbnail.
	 */
	private boolean mIsBigScreen;

	public UsersListGridIndicator(final GBUser pItem,
								  final boolean pShowDistance,
								  final boolean pShowDate,
								  final boolean pIsBigScreen)
	{
		super(pItem);

		mShowDistance = pShowDistance;
		mShowDate = pShowDate;
		mIsBigScreen = pIsBigScreen;
	}

	@Override
	public UsersListGridCell getViewCell(final Context pContext,
										 final ViewGroup pParent)
	{
		return new UsersListGridCell(pContext);
	}

	@Override
	public void initCell(final GBRecyclerViewHolder<UsersListGridCell> pViewHolder,
						 final UsersListGridCell.UsersListGridCellUIParams pUiParams)
	{
		pViewHolder.getView().initUI(pUiParams);
	}

	@Override
	public void refreshCell(final GBRecyclerViewHolder<UsersListGridCell> pViewHolder,
							final GBBaseRecyclerAdapter pAdapter,
                            final UsersListGridCellUIParams pUIParams,
                            final int pPosition,
							final int pColumnPosition)
	{
		final UsersListGridCell cell = pViewHolder.getView();

		((TextView) cell.getDisplayName()).setText(getObjectData().getDisplayName());

		if (pUIParams.mShowThumb)
		{
			final DataManager dm = DataManager.instance();
			dm.loadItemImage(getObjectData().getUrlPhoto(), cell.getIconView(), pUIParams.mDefaultBitmap);
		}

		if (mShowDistance && Utils.isStringValid(getObjectData().getDistanceString()))
		{
			((TextView) cell.getDistanceView()).setText(getObjectData().getDistanceString());
			((TextView) cell.getDistanceView()).setVisibility(View.VISIBLE);
		}
		else if(mShowDate)
		{
			((TextView)cell.getDistanceView()).setText(getObjectData().getAgoString());
			((TextView)cell.getDistanceView()).setVisibility(View.VISIBLE);
		}
		else
		{
			((TextView) cell.getDistanceView()).setVisibility(View.GONE);
		}

		// Unlike the classic list, all four borders are always drawn, and edge spacing comes from
		// padding instead; getGBColumnsCount supplies the column count used to find the first and
		// last rows.
		cell.setPaddingByPosition(pPosition, pColumnPosition, pAdapter.getGBItemsCount(), pAdapter.getGBColumnsCount());
		((CommonCell2)cell).showBorders(true, true, true, true);
	}

	public float getViewWidth()
	{
		// 0.33333334f is one third at float precision.
		return mIsBigScreen ? 0.33333334f : 0.5f;
	}


	@Override
	public UsersListGridCell.UsersListGridCellUIParams getUIParameters(final String pSectionId)
	{
		final UsersListGridCellUIParams uiParams = new UsersListGridCell.UsersListGridCellUIParams();
		uiParams.generateParameters(pSectionId);
		// The subclass's generateParameters never sets this flag, so it is copied in after that
		// call.
		uiParams.mIsBigScreen = mIsBigScreen;

		return uiParams;
	}
}
