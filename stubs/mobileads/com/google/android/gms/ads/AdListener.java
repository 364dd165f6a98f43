// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: the callbacks of a banner.
package com.google.android.gms.ads;

public abstract class AdListener
{
	public void onAdLoaded()
	{
	}

	public void onAdFailedToLoad(final LoadAdError pError)
	{
	}

	public void onAdClosed()
	{
	}
}
