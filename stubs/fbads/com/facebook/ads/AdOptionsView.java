// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: the "AdChoices" mark of an ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdOptionsView extends LinearLayout
{
	public AdOptionsView(final Context pContext, final NativeAdBase pAd, final NativeAdLayout pLayout)
	{
		super(pContext);
		final TextView mark = new TextView(pContext);
		mark.setText("AdChoices");
		addView(mark);
	}
}
