// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: an app-open ad, the
// next of the local list, shown in the SDK's ad screen (AdActivity) over the app's; it can be shown once. Loading
// without an ad unit id fails.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.LocalAds;

public class AppOpenAd
{
	public abstract static class AppOpenAdLoadCallback
	{
		public void onAdLoaded(final AppOpenAd pAd)
		{
		}

		public void onAdFailedToLoad(final LoadAdError pError)
		{
		}
	}

	private final String mText;
	private FullScreenContentCallback mCallback;
	private boolean mShown;

	private AppOpenAd(final String pText)
	{
		mText = pText;
	}

	public static void load(final Context pContext, final String pAdUnitId, final AdRequest pRequest,
							final AppOpenAdLoadCallback pCallback)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(pAdUnitId))
			{
				pCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID"));
			}
			else
			{
				pCallback.onAdLoaded(new AppOpenAd(LocalAds.next()));
			}
		});
	}

	public void setFullScreenContentCallback(final FullScreenContentCallback pCallback)
	{
		mCallback = pCallback;
	}

	public void show(final Activity pActivity)
	{
		if (mShown || pActivity == null)
		{
			if (mCallback != null)
			{
				mCallback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad was already shown or has no activity"));
			}
			return;
		}
		mShown = true;
		AdActivity.sOnClosed = () -> {
			if (mCallback != null)
			{
				mCallback.onAdDismissedFullScreenContent();
			}
		};
		pActivity.startActivity(new Intent(pActivity, AdActivity.class).putExtra(AdActivity.EXTRA_TEXT, mText));
		if (mCallback != null)
		{
			mCallback.onAdShowedFullScreenContent();
		}
	}
}
