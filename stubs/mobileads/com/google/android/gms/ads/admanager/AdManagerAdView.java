// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: an Ad Manager
// (DFP) banner view, served like AdView.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView
{
	public AdManagerAdView(final Context pContext)
	{
		super(pContext);
	}
}
