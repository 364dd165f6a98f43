// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: a RecyclerView adapter that shows a list of indicators, each creating
// and binding its own cell.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shows a list of {@link GBRecyclerViewIndicator}s. Subclasses turn their data into indicators in
 * {@link #addListData} and hand them to {@link #addGBListIndicators}. Indicators of one class
 * share a view type (and so their cells), unless they refuse reuse; each UI parameters id gets its
 * UI parameters built once, for the adapter's section id.
 *
 * @param <T> the data the subclass turns into indicators
 */
public abstract class GBBaseRecyclerAdapter<T> extends RecyclerView.Adapter<GBRecyclerViewHolder>
{
	public enum GBRecyclerLayoutManagerType
	{
		LINEAR_LAYOUT,
		GRID_LAYOUT
	}

	/** Lifecycle calls of the host activity, for cells that must follow them. */
	public enum ActivityLifeCycleMethod
	{
		ONCREATE,
		ONSTART,
		ONRESUME,
		ONPAUSE,
		ONSTOP,
		ONDESTROY,
		ONSAVEINSTANCESTATE,
		ONLOWMEMORY
	}

	/** Implemented by cells that follow the host activity's lifecycle. */
	public interface OnActivityLifecycleMethod
	{
		void onActivityMethodCalled(ActivityLifeCycleMethod pMethod, Bundle pBundle);
	}

	/** Told when a cell is tapped. */
	public interface OnClickRecyclerAdapterViewListener
	{
		void onItemClick(View pView, GBRecyclerViewIndicator pIndicator, int pPosition);
	}

	private final Context mContext;
	private final GBBaseAdapterConfigs mAdapterConfigs;
	private final String mSectionId;
	private final List<GBRecyclerViewIndicator> mIndicators = new ArrayList<>();
	private final Map<Class<?>, Integer> mClassViewTypes = new HashMap<>();
	private final Map<Integer, GBRecyclerViewIndicator> mViewTypeIndicators = new HashMap<>();
	private final Map<String, BaseUIParameters> mUIParameters = new HashMap<>();
	private int mNextViewType;
	private int[] mColumns;
	private OnClickRecyclerAdapterViewListener mOnClickListener;

	public GBBaseRecyclerAdapter(final Context pContext, final String pSectionId)
	{
		this(pContext, new GBBaseAdapterConfigs.Builder().build(), pSectionId);
	}

	public GBBaseRecyclerAdapter(final Context pContext, final GBBaseAdapterConfigs pConfigs)
	{
		this(pContext, pConfigs, null);
	}

	public GBBaseRecyclerAdapter(final Context pContext, final GBBaseAdapterConfigs pConfigs, final String pSectionId)
	{
		mContext = pContext;
		mAdapterConfigs = pConfigs;
		mSectionId = pSectionId;
	}

	/**
	 * Turns the data into indicators and hands them to {@link #addGBListIndicators}.
	 *
	 * @param pRefresh true to replace the list shown, false to add to it
	 */
	public abstract void addListData(List<T> pData, boolean pRefresh);

	public GBRecyclerLayoutManagerType getLayoutManagerType()
	{
		return GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
	}

	/** The number of columns of a grid: an indicator of width w takes w of them. */
	public int getGBColumnsCount()
	{
		return 1;
	}

	public GBBaseAdapterConfigs getAdapterConfigs()
	{
		return mAdapterConfigs;
	}

	public void setOnClickRecyclerAdapterViewListener(final OnClickRecyclerAdapterViewListener pListener)
	{
		mOnClickListener = pListener;
	}

	public int getGBItemsCount()
	{
		return mIndicators.size();
	}

	/**
	 * Adds indicators to the list, or replaces the list with them. Indicators of a group already
	 * shown replace that group's earlier ones; the list stays ordered by group rank, then by
	 * position in the group (insertion order where these are equal).
	 */
	public void addGBListIndicators(final List<? extends GBBaseIndicator> pIndicators, final boolean pRefresh)
	{
		if (pRefresh)
		{
			mIndicators.clear();
		}
		if (pIndicators != null)
		{
			final Set<String> groups = new HashSet<>();
			for (final GBBaseIndicator indicator : pIndicators)
			{
				if (indicator.getGroupId() != null)
				{
					groups.add(indicator.getGroupId());
				}
			}
			for (int i = mIndicators.size() - 1; i >= 0; i--)
			{
				if (groups.contains(mIndicators.get(i).getGroupId()))
				{
					mIndicators.remove(i);
				}
			}
			for (final GBBaseIndicator indicator : pIndicators)
			{
				final GBRecyclerViewIndicator viewIndicator = (GBRecyclerViewIndicator) indicator;
				assignViewType(viewIndicator);
				mIndicators.add(viewIndicator);
			}
			Collections.sort(mIndicators, (a, b) -> a.getRankPositionList() != b.getRankPositionList()
					? Integer.compare(a.getRankPositionList(), b.getRankPositionList())
					: Integer.compare(a.getRankChildListPosition(), b.getRankChildListPosition()));
		}
		mColumns = null;
		notifyDataSetChanged();
	}

	private void assignViewType(final GBRecyclerViewIndicator pIndicator)
	{
		Integer viewType = pIndicator.isViewAllowedReuse() ? mClassViewTypes.get(pIndicator.getClass()) : null;
		if (viewType == null)
		{
			viewType = mNextViewType++;
			if (pIndicator.isViewAllowedReuse())
			{
				mClassViewTypes.put(pIndicator.getClass(), viewType);
			}
		}
		pIndicator.setViewType(viewType);
		mViewTypeIndicators.put(viewType, pIndicator);
	}

	@Override
	public int getItemCount()
	{
		return mIndicators.size();
	}

	@Override
	public int getItemViewType(final int pPosition)
	{
		return mIndicators.get(pPosition).getViewType();
	}

	@NonNull
	@Override
	@SuppressWarnings("unchecked")
	public GBRecyclerViewHolder onCreateViewHolder(@NonNull final ViewGroup pParent, final int pViewType)
	{
		final GBRecyclerViewIndicator indicator = mViewTypeIndicators.get(pViewType);
		final View view = indicator.getViewCell(mContext, pParent);
		if (view.getLayoutParams() == null)
		{
			view.setLayoutParams(cellLayoutParams(indicator, pParent));
		}
		final GBRecyclerViewHolder holder = new GBRecyclerViewHolder(view);
		indicator.initCell(holder, uiParameters(indicator));
		return holder;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(@NonNull final GBRecyclerViewHolder pHolder, final int pPosition)
	{
		final GBRecyclerViewIndicator indicator = mIndicators.get(pPosition);
		if (mOnClickListener != null)
		{
			pHolder.itemView.setOnClickListener(v -> {
				final int position = pHolder.getAdapterPosition();
				if (position != RecyclerView.NO_POSITION)
				{
					mOnClickListener.onItemClick(v, mIndicators.get(position), position);
				}
			});
		}
		final BaseUIParameters parameters = uiParameters(indicator);
		final int column = getColumn(pPosition);
		indicator.refreshCell(pHolder, this, parameters, pPosition, column);
		indicator.onPostRefreshCell(pHolder, this, parameters, pPosition, column);
	}

	private BaseUIParameters uiParameters(final GBRecyclerViewIndicator pIndicator)
	{
		final String id = pIndicator.getUIParamsId();
		if (!mUIParameters.containsKey(id))
		{
			mUIParameters.put(id, pIndicator.getUIParameters(mSectionId));
		}
		return mUIParameters.get(id);
	}

	/** A vertical list's cell fills the row's width; a horizontal one's takes its part of it. */
	private ViewGroup.LayoutParams cellLayoutParams(final GBRecyclerViewIndicator pIndicator, final ViewGroup pParent)
	{
		if (mAdapterConfigs.getLayoutManagerOrientation() == RecyclerView.HORIZONTAL)
		{
			final int width = pParent.getWidth() > 0 && pIndicator.getViewWidth() < 1f
					? Math.round(pParent.getWidth() * pIndicator.getViewWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT;
			return new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** The columns of the grid an indicator spans: its width times the column count, at least 1. */
	int getSpanSize(final int pPosition)
	{
		final int columns = Math.max(1, getGBColumnsCount());
		final int span = Math.round(mIndicators.get(pPosition).getViewWidth() * columns);
		return Math.max(1, Math.min(columns, span));
	}

	/** The column of an entry in its row: rows fill up with the entries' spans in order. */
	private int getColumn(final int pPosition)
	{
		if (mColumns == null)
		{
			final int columns = Math.max(1, getGBColumnsCount());
			mColumns = new int[mIndicators.size()];
			int used = 0;
			int column = 0;
			for (int i = 0; i < mIndicators.size(); i++)
			{
				final int span = getSpanSize(i);
				if (used + span > columns)
				{
					used = 0;
					column = 0;
				}
				mColumns[i] = column++;
				used += span;
			}
		}
		return mColumns[pPosition];
	}

	/** The layout manager this adapter's list is shown with. */
	RecyclerView.LayoutManager createLayoutManager()
	{
		final int orientation = mAdapterConfigs.getLayoutManagerOrientation();
		if (getLayoutManagerType() == GBRecyclerLayoutManagerType.GRID_LAYOUT)
		{
			final GridLayoutManager manager = new GridLayoutManager(mContext, Math.max(1, getGBColumnsCount()), orientation, false);
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
			{
				@Override
				public int getSpanSize(final int pPosition)
				{
					return GBBaseRecyclerAdapter.this.getSpanSize(pPosition);
				}
			});
			return manager;
		}
		return new LinearLayoutManager(mContext, orientation, false);
	}
}
