// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served on Maven
// Central: why a consent request or form failed.
package com.google.android.ump;

public class FormError
{
	private final int mErrorCode;
	private final String mMessage;

	public FormError(final int pErrorCode, final String pMessage)
	{
		mErrorCode = pErrorCode;
		mMessage = pMessage;
	}

	public int getErrorCode()
	{
		return mErrorCode;
	}

	public String getMessage()
	{
		return mMessage;
	}
}
