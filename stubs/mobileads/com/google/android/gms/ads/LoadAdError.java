// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: why an ad did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError
{
	public LoadAdError(final int pCode, final String pMessage)
	{
		super(pCode, pMessage);
	}
}
