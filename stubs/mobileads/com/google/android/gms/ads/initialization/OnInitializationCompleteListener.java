// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served on Maven
// Central: told when the SDK has started.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener
{
	void onInitializationComplete(InitializationStatus pStatus);
}
