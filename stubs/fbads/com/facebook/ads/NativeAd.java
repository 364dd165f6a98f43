// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: a native ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAd extends NativeAdBase
{
	public NativeAd(final Context pContext, final String pPlacementId)
	{
		super(pContext, pPlacementId);
	}

	/** The media view shows the ad's media; clicks go nowhere (no network). */
	public void registerViewForInteraction(final View pView, final MediaView pMediaView)
	{
		if (pMediaView != null)
		{
			pMediaView.showMedia(this);
		}
	}
}
