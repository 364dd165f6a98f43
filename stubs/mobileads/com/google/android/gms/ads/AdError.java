// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: an error code and message.
package com.google.android.gms.ads;

public class AdError
{
	private final int mCode;
	private final String mMessage;

	public AdError(final int pCode, final String pMessage)
	{
		mCode = pCode;
		mMessage = pMessage;
	}

	public String getMessage()
	{
		return mMessage;
	}
}
