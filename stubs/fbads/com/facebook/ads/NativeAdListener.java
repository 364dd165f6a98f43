// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: the callbacks of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener
{
	void onMediaDownloaded(Ad pAd);
}
