// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: an
// image view that can keep itself square.
package com.obvizo.gbuikit.components.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView whose height follows its width while square size is enabled.
 */
public class GBUIThumbnail extends AppCompatImageView
{
	private boolean mSquareSizeEnabled;

	public GBUIThumbnail(final Context pContext)
	{
		super(pContext);
	}

	public GBUIThumbnail(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
	}

	public GBUIThumbnail(final Context pContext, final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
	}

	public void setSquareSizeEnabled(final boolean pEnabled)
	{
		if (mSquareSizeEnabled != pEnabled)
		{
			mSquareSizeEnabled = pEnabled;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec)
	{
		super.onMeasure(pWidthMeasureSpec, pHeightMeasureSpec);
		if (mSquareSizeEnabled)
		{
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		}
	}
}
