// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served on Maven
// Central: what a consent information request is made for.
package com.google.android.ump;

public class ConsentRequestParameters
{
	private final String mAdMobAppId;

	private ConsentRequestParameters(final String pAdMobAppId)
	{
		mAdMobAppId = pAdMobAppId;
	}

	String getAdMobAppId()
	{
		return mAdMobAppId;
	}

	public static class Builder
	{
		private String mAdMobAppId;

		public Builder setAdMobAppId(final String pAdMobAppId)
		{
			mAdMobAppId = pAdMobAppId;
			return this;
		}

		public ConsentRequestParameters build()
		{
			return new ConsentRequestParameters(mAdMobAppId);
		}
	}
}
