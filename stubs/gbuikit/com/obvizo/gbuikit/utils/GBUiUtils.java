// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: its
// view helpers (units, shapes, focus).
package com.obvizo.gbuikit.utils;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;

import com.obvizo.gbuikit.styles.GBUIShape;

/**
 * View helpers, reached through {@link #INSTANCE}.
 */
public final class GBUiUtils
{
	public static final GBUiUtils INSTANCE = new GBUiUtils();

	private GBUiUtils()
	{
	}

	public float convertDpToPixel(final float pDp, final Context pContext)
	{
		return pDp * pContext.getResources().getDisplayMetrics().density;
	}

	/** The corner radius of a shape in pixels: 0 for sharp corners. */
	public float getRadiusForShape(final Context pContext, final GBUIShape pShape)
	{
		if (pShape == null || pShape.getType() == GBUIShape.ShapeType.SHARP)
		{
			return 0f;
		}
		return convertDpToPixel(pShape.getRadius(), pContext);
	}

	/**
	 * An outline with the shape's radius on the chosen corners (start and end follow the view's
	 * layout direction). A corner left square is drawn by stretching the rounded rectangle past
	 * that side; a choice of corners no single rounded rectangle gives (opposite corners, three
	 * corners) rounds all four.
	 */
	public ViewOutlineProvider createShapeOutlineProvider(final Context pContext, final GBUIShape pShape,
														  final boolean pTopStart, final boolean pTopEnd,
														  final boolean pBottomEnd, final boolean pBottomStart)
	{
		final float radius = getRadiusForShape(pContext, pShape);
		return new ViewOutlineProvider()
		{
			@Override
			public void getOutline(final View pView, final Outline pOutline)
			{
				final boolean rtl = pView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
				final boolean topLeft = rtl ? pTopEnd : pTopStart;
				final boolean topRight = rtl ? pTopStart : pTopEnd;
				final boolean bottomRight = rtl ? pBottomStart : pBottomEnd;
				final boolean bottomLeft = rtl ? pBottomEnd : pBottomStart;
				final int width = pView.getWidth();
				final int height = pView.getHeight();
				if (radius <= 0f || !(topLeft || topRight || bottomRight || bottomLeft))
				{
					pOutline.setRect(0, 0, width, height);
					return;
				}
				final int extra = (int) Math.ceil(radius);
				final int left = !topLeft && !bottomLeft ? -extra : 0;
				final int top = !topLeft && !topRight ? -extra : 0;
				final int right = !topRight && !bottomRight ? width + extra : width;
				final int bottom = !bottomLeft && !bottomRight ? height + extra : height;
				pOutline.setRoundRect(left, top, right, bottom, radius);
			}
		};
	}

	/** Takes the focus away from the view's ancestors and from whatever holds it in its window. */
	public void removeAllParentsFocus(final View pView)
	{
		final View focused = pView.getRootView().findFocus();
		if (focused != null)
		{
			focused.clearFocus();
		}
		for (ViewParent parent = pView.getParent(); parent instanceof View; parent = parent.getParent())
		{
			((View) parent).clearFocus();
		}
	}
}
