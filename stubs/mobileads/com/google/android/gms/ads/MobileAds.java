// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served on Maven
// Central. No ad network is reached: starting the SDK only readies the SDK itself, the one
// adapter present here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds
{
	private MobileAds()
	{
	}

	/**
	 * Starts the SDK; the listener is told on the main thread, with the SDK's own adapter READY and
	 * the time its start took.
	 */
	public static void initialize(final Context pContext, final OnInitializationCompleteListener pListener)
	{
		final long start = SystemClock.elapsedRealtime();
		new Handler(Looper.getMainLooper()).post(() -> {
			final AdapterStatus status = new AdapterStatus(AdapterStatus.State.READY,
					(int) (SystemClock.elapsedRealtime() - start));
			final Map<String, AdapterStatus> statusMap = Collections.singletonMap(MobileAds.class.getName(), status);
			if (pListener != null)
			{
				pListener.onInitializationComplete(() -> statusMap);
			}
		});
	}
}
