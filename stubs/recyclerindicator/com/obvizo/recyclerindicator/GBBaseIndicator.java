// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: what the adapter needs of every list entry to place it (view type,
// width in the row, rank and group).
package com.obvizo.recyclerindicator;

/**
 * One entry of a {@link GBBaseRecyclerAdapter}: its view type, the part of the row it takes, and
 * where it ranks when entries arrive out of order (rank of its group, then position in the group).
 * Entries sharing a group id replace the group's earlier entries when they are added again.
 */
public abstract class GBBaseIndicator
{
	private int mViewType;
	private float mViewWidth = 1f;
	private int mRankPositionList;
	private int mRankChildListPosition;
	private String mGroupId;

	public int getViewType()
	{
		return mViewType;
	}

	public void setViewType(final int pViewType)
	{
		mViewType = pViewType;
	}

	/**
	 * The key under which the adapter keeps this entry's UI parameters: entries of one view type
	 * share them.
	 */
	public String getUIParamsId()
	{
		return String.valueOf(getViewType());
	}

	/**
	 * Whether cells made for other entries of the same view type may be bound to this one; when
	 * not, the adapter gives it a view type of its own.
	 */
	public boolean isViewAllowedReuse()
	{
		return true;
	}

	/**
	 * The part of the row's width the cell takes, from 0 to 1 (1: the whole row).
	 */
	public float getViewWidth()
	{
		return mViewWidth;
	}

	public void setViewWidth(final float pViewWidth)
	{
		mViewWidth = pViewWidth;
	}

	public void setRankPositionList(final int pRank)
	{
		mRankPositionList = pRank;
	}

	public void setRankChildListPosition(final int pPosition)
	{
		mRankChildListPosition = pPosition;
	}

	public void setGroupId(final String pGroupId)
	{
		mGroupId = pGroupId;
	}

	int getRankPositionList()
	{
		return mRankPositionList;
	}

	int getRankChildListPosition()
	{
		return mRankChildListPosition;
	}

	String getGroupId()
	{
		return mGroupId;
	}
}
