// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: the callbacks of an ad.
package com.facebook.ads;

public interface AdListener
{
	void onError(Ad pAd, AdError pError);

	void onAdLoaded(Ad pAd);

	void onAdClicked(Ad pAd);

	void onLoggingImpression(Ad pAd);
}
