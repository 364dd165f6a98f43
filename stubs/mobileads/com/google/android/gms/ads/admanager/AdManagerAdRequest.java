// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: an Ad Manager request.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

public class AdManagerAdRequest extends AdRequest
{
	private AdManagerAdRequest()
	{
	}

	public static class Builder
	{
		public AdManagerAdRequest build()
		{
			return new AdManagerAdRequest();
		}
	}
}
