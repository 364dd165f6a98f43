// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: an entry that creates, sets up and binds its own cell view.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list entry holding its data object. The adapter asks it for its UI parameters (once per
 * UI parameters id), for a new cell ({@link #getViewCell}, then {@link #initCell}) and to bind its
 * data into a cell ({@link #refreshCell}, then {@link #onPostRefreshCell}).
 *
 * @param <V> the cell view
 * @param <T> the data object
 * @param <P> the UI parameters
 */
public abstract class GBRecyclerViewIndicator<V extends View, T, P extends BaseUIParameters> extends GBBaseIndicator
{
	private T mObjectData;

	public GBRecyclerViewIndicator()
	{
	}

	public GBRecyclerViewIndicator(final T pObjectData)
	{
		mObjectData = pObjectData;
	}

	public T getObjectData()
	{
		return mObjectData;
	}

	public abstract V getViewCell(Context pContext, ViewGroup pParent);

	public abstract P getUIParameters(String pSectionId);

	/** Sets up a new cell once, when it is created. */
	public abstract void initCell(GBRecyclerViewHolder<V> pHolder, P pUIParameters);

	/**
	 * Binds this entry into a cell.
	 *
	 * @param pPosition the entry's position in the adapter
	 * @param pColumn   the column of the entry in its row (0 for the first), from the widths of the
	 *                  entries before it
	 */
	public abstract void refreshCell(GBRecyclerViewHolder<V> pHolder, GBBaseRecyclerAdapter pAdapter, P pUIParameters,
									 int pPosition, int pColumn);

	/** Called after {@link #refreshCell} with the same arguments. */
	public void onPostRefreshCell(final GBRecyclerViewHolder<V> pHolder, final GBBaseRecyclerAdapter pAdapter,
								  final P pUIParameters, final int pPosition, final int pColumn)
	{
	}
}
