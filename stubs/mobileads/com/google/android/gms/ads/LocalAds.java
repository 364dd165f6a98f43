// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: the local list the
// stand-in serves its ads from, in turn (no ad network).
package com.google.android.gms.ads;

public final class LocalAds
{
	private static final String[] ADS = {
			"Harbour Bikes: city bikes for every season",
			"Northwind Coffee: fresh roasts every week",
			"Atlas Travel: weekend trips from 99",
	};
	private static int sNext;

	private LocalAds()
	{
	}

	public static synchronized String next()
	{
		return ADS[sNext++ % ADS.length];
	}
}
