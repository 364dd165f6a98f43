// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: an ad request.
package com.google.android.gms.ads;

public class AdRequest
{
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	protected AdRequest()
	{
	}

	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
