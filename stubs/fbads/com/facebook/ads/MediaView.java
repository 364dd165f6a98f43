// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: the view an ad's media (here its advertiser's initial) is drawn in.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MediaView extends RelativeLayout
{
	private final TextView mText;

	public MediaView(final Context pContext)
	{
		this(pContext, null);
	}

	public MediaView(final Context pContext, final AttributeSet pAttrs)
	{
		this(pContext, pAttrs, 0);
	}

	public MediaView(final Context pContext, final AttributeSet pAttrs, final int pDefStyleAttr)
	{
		super(pContext, pAttrs, pDefStyleAttr);
		mText = new TextView(pContext);
		mText.setGravity(Gravity.CENTER);
		addView(mText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	void showMedia(final NativeAdBase pAd)
	{
		final String name = pAd.getAdvertiserName();
		mText.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1));
	}
}
