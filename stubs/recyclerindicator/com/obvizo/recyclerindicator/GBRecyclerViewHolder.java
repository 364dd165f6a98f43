// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: the view holder of the cell an indicator created.
package com.obvizo.recyclerindicator;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds one cell view, typed as the view its indicator creates.
 */
public class GBRecyclerViewHolder<V extends View> extends RecyclerView.ViewHolder
{
	public GBRecyclerViewHolder(final V pView)
	{
		super(pView);
	}

	@SuppressWarnings("unchecked")
	public V getView()
	{
		return (V) itemView;
	}
}
