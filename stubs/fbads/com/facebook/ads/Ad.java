// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: an ad.
package com.facebook.ads;

public interface Ad
{
	String getPlacementId();
}
