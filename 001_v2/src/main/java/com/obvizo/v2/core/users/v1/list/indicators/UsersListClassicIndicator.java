/*
 * Binds one GBUser to a classic list row. getViewCell creates the UsersListClassicCell,
 * getUIParameters builds the section settings, initCell applies them once per holder, and
 * refreshCell then fills the title, subtitle, a distance-or-date label, the thumbnail, borders,
 * divider and line limits for an adapter position. initCell must run before refreshCell, because
 * the cell's view getters stay null until initUI has looked the views up.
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
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell;
import com.obvizo.v2.core.users.v1.list.views.UsersListClassicCell.UsersListClassicCellUIParams;

public class UsersListClassicIndicator extends GBRecyclerViewIndicator<UsersListClassicCell,
		GBUser, UsersListClassicCell.UsersListClassicCellUIParams>
{
	
	/**
	 * Fixed per item at construction; when both are set, distance wins as long as the user has a
	 * valid distance string.
	 */
	private boolean mShowDistance;
	private boolean mShowDate;
	
	
	public UsersListClassicIndicator(final GBUser pItem, boolean pShowDistance, boolean pShowDate)
	{
		super(pItem);
		
		mShowDistance = pShowDistance;
		mShowDate = pShowDate;
	}

	
	@Override
	public UsersListClassicCell getViewCell(final Context pContext,
											final ViewGroup pParent)
	{
		UsersListClassicCell cell = new UsersListClassicCell(pContext);
		
		return cell;
	}


	@Override
	public void initCell(final GBRecyclerViewHolder<UsersListClassicCell> pViewHolder,
						 final UsersListClassicCellUIParams pUiParams)
	{
		pViewHolder.getView().initUI(pUiParams);
	}


	/**
	 * Borders follow the margins: left and right whenever those margins are positive, top only at
	 * position 0 and bottom only at the last position. With 5 items and all margins positive,
	 * position 4 gets left, right and bottom borders, positions 1 to 3 get only the sides, and the
	 * divider is hidden on position 4 alone.
	 */
	@Override
	public void refreshCell(final GBRecyclerViewHolder<UsersListClassicCell> pViewHolder,
							final GBBaseRecyclerAdapter pAdapter,
                            final UsersListClassicCellUIParams pUIParams,
                            final int pPosition,
                            final int pColumnPosition)
	{
		UsersListClassicCell cell = pViewHolder.getView();
		
		((TextView)cell.getTitleView()).setText(getObjectData().getDisplayName());
		((TextView)cell.getSubtitleView()).setText(getObjectData().formatSubtitle(pUIParams.mSectionId));
		
		// If Utils.isStringValid rejects the distance string, a set date flag takes over with the
		// ago text; with neither shown, the label is GONE and takes no space.
		if(mShowDistance && Utils.isStringValid(getObjectData().getDistanceString()))
		{
			((TextView)cell.getDistanceView()).setVisibility(View.VISIBLE);
			((TextView)cell.getDistanceView()).setText(getObjectData().getDistanceString());
		}
		else if(mShowDate)
		{
			((TextView)cell.getDistanceView()).setVisibility(View.VISIBLE);
			((TextView)cell.getDistanceView()).setText(getObjectData().getAgoString());
		}
		else
		{
			((TextView)cell.getDistanceView()).setVisibility(View.GONE);
		}
		
		if(pUIParams.mShowThumb)
		{
			final DataManager dm = DataManager.instance();
			dm.loadItemImage(getObjectData().getUrlPhoto(), cell.getIconView(), pUIParams.mDefaultBitmap);
		}
		
		((CommonCell2)cell).showBorders(pUIParams.mMarginLeft > 0,
						pPosition == 0 && pUIParams.mMarginTop > 0,
						pUIParams.mMarginRight > 0,
						pPosition == pAdapter.getGBItemsCount() - 1 && pUIParams.mMarginBottom > 0);

		((CommonCell2)cell).showDivider(pPosition != pAdapter.getGBItemsCount() - 1);
		
		// Title and subtitle share a limit of three lines in total, observed on the whole cell;
		// both rules are registered before build() is called.
		TextLinesLimiterHandler.TextLinesLimiterBuilder builder =
				new TextLinesLimiterHandler.TextLinesLimiterBuilder()
						.setObservedView(cell)
						.addRule(cell.getTitleView(), 0, 2)
						.setMaxLines(3);
		
		builder.addRule(cell.getSubtitleView(), 1, 2);
		builder.build();
	}


	@Override
	public UsersListClassicCellUIParams getUIParameters(final String pSectionId)
	{
		// generateParameters returns the same object, so its result can be returned directly.
		return new UsersListClassicCellUIParams().generateParameters(pSectionId);
	}
}
