// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: the callbacks of a full screen ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
	public void onAdShowedFullScreenContent()
	{
	}

	public void onAdDismissedFullScreenContent()
	{
	}

	public void onAdFailedToShowFullScreenContent(final AdError pError)
	{
	}
}
