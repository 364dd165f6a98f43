// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: the RecyclerView that shows a GBBaseRecyclerAdapter.
package com.obvizo.recyclerindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that lays out a {@link GBBaseRecyclerAdapter} as the adapter asks (a list or a
 * grid of its column count, in its configs' orientation) and that can snap horizontal swipes to
 * one item.
 */
public class GBRecyclerView extends RecyclerView
{
	/** How a horizontal swipe ends: anywhere, or settled on one item. */
	public enum SwipeHorizontalEffect
	{
		NONE,
		PAGER_EFFECT,
		CAROUSEL_PAGER_EFFECT
	}

	private SwipeHorizontalEffect mSwipeHorizontalEffect = SwipeHorizontalEffect.NONE;
	private PagerSnapHelper mSnapHelper;

	public GBRecyclerView(final Context pContext)
	{
		super(pContext);
	}

	public GBRecyclerView(final Context pContext, @Nullable final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
	}

	public GBRecyclerView(final Context pContext, @Nullable final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
	}

	public void setGBAdapter(final GBBaseRecyclerAdapter pAdapter)
	{
		setAdapter(pAdapter);
	}

	/** A GBBaseRecyclerAdapter brings its own layout manager. */
	@Override
	public void setAdapter(@Nullable final Adapter pAdapter)
	{
		if (pAdapter instanceof GBBaseRecyclerAdapter)
		{
			setLayoutManager(((GBBaseRecyclerAdapter) pAdapter).createLayoutManager());
		}
		super.setAdapter(pAdapter);
	}

	public SwipeHorizontalEffect getSwipeHorizontalEffect()
	{
		return mSwipeHorizontalEffect;
	}

	/** Both pager effects settle a swipe on the item nearest the centre; NONE lets it run free. */
	public void setSwipeHorizontalEffect(final SwipeHorizontalEffect pEffect)
	{
		mSwipeHorizontalEffect = pEffect == null ? SwipeHorizontalEffect.NONE : pEffect;
		if (mSwipeHorizontalEffect == SwipeHorizontalEffect.NONE)
		{
			if (mSnapHelper != null)
			{
				mSnapHelper.attachToRecyclerView(null);
				mSnapHelper = null;
			}
		}
		else if (mSnapHelper == null)
		{
			mSnapHelper = new PagerSnapHelper();
			mSnapHelper.attachToRecyclerView(this);
		}
	}
}
