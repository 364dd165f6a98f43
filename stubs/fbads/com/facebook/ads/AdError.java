// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: why an ad did not load.
package com.facebook.ads;

public class AdError
{
	public static final int NO_FILL_ERROR_CODE = 1001;

	private final int mErrorCode;
	private final String mErrorMessage;

	public AdError(final int pErrorCode, final String pErrorMessage)
	{
		mErrorCode = pErrorCode;
		mErrorMessage = pErrorMessage;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public String getErrorMessage()
	{
		return mErrorMessage;
	}
}
