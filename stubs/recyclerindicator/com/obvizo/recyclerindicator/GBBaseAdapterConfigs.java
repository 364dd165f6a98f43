// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: the adapter's settings (the list orientation).
package com.obvizo.recyclerindicator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Settings of a {@link GBBaseRecyclerAdapter}: the orientation its layout manager is built with
 * ({@link RecyclerView#VERTICAL} unless set).
 */
public class GBBaseAdapterConfigs
{
	private final int mLayoutManagerOrientation;

	private GBBaseAdapterConfigs(final Builder pBuilder)
	{
		mLayoutManagerOrientation = pBuilder.mLayoutManagerOrientation;
	}

	public int getLayoutManagerOrientation()
	{
		return mLayoutManagerOrientation;
	}

	public static class Builder
	{
		private int mLayoutManagerOrientation = RecyclerView.VERTICAL;

		public Builder setLayoutManagerOrientation(final int pOrientation)
		{
			mLayoutManagerOrientation = pOrientation;
			return this;
		}

		public GBBaseAdapterConfigs build()
		{
			return new GBBaseAdapterConfigs(this);
		}
	}
}
