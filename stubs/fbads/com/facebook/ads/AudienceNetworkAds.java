// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: starting the SDK only marks it started.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds
{
	private static boolean sInitialized;

	private AudienceNetworkAds()
	{
	}

	public static void initialize(final Context pContext)
	{
		sInitialized = true;
	}

	public static boolean isInitialized(final Context pContext)
	{
		return sInitialized;
	}
}
