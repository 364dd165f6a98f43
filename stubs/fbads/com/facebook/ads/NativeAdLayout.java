// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: the layout holding a native ad's views.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout
{
	public NativeAdLayout(final Context pContext)
	{
		super(pContext);
	}

	public NativeAdLayout(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
	}

	public NativeAdLayout(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr)
	{
		super(pContext, pAttrs, pDefStyleAttr);
	}
}
