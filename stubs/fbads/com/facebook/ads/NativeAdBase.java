// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central. No ad network:
// ads come from a local list, served in turn; a placement id that is empty gets no ad.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class NativeAdBase implements Ad
{
	/** The local ads: advertiser, call to action. */
	private static final String[][] LOCAL_ADS = {
			{"Harbour Bikes", "Shop now"},
			{"Northwind Coffee", "Learn more"},
			{"Atlas Travel", "Book now"},
	};
	private static int sNext;

	private final Context mContext;
	private final String mPlacementId;
	private String[] mAd;

	public NativeAdBase(final Context pContext, final String pPlacementId)
	{
		mContext = pContext;
		mPlacementId = pPlacementId;
	}

	@Override
	public String getPlacementId()
	{
		return mPlacementId;
	}

	public NativeAdLoadConfigBuilder buildLoadAdConfig()
	{
		return new NativeAdLoadConfigBuilder();
	}

	/** Loads the next local ad; the listener is told on the main thread. */
	public void loadAd(final NativeLoadAdConfig pConfig)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			final NativeAdListener listener = pConfig.mListener;
			if (TextUtils.isEmpty(mPlacementId))
			{
				if (listener != null)
				{
					listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
				}
				return;
			}
			synchronized (NativeAdBase.class)
			{
				mAd = LOCAL_ADS[sNext++ % LOCAL_ADS.length];
			}
			if (listener != null)
			{
				listener.onAdLoaded(this);
				listener.onMediaDownloaded(this);
			}
		});
	}

	public String getAdvertiserName()
	{
		return mAd == null ? null : mAd[0];
	}

	public String getAdCallToAction()
	{
		return mAd == null ? null : mAd[1];
	}

	public String getSponsoredTranslation()
	{
		// This is fixed English text, while the SDK gives it in the device's language.
		return mAd == null ? null : "Sponsored";
	}

	Context getContext()
	{
		return mContext;
	}

	public static class NativeAdLoadConfigBuilder
	{
		private NativeAdListener mListener;

		public NativeAdLoadConfigBuilder withAdListener(final NativeAdListener pListener)
		{
			mListener = pListener;
			return this;
		}

		public NativeLoadAdConfig build()
		{
			return new NativeLoadAdConfig(mListener);
		}
	}

	public static class NativeLoadAdConfig
	{
		private final NativeAdListener mListener;

		NativeLoadAdConfig(final NativeAdListener pListener)
		{
			mListener = pListener;
		}
	}
}
