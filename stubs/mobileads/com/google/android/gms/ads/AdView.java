// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not on Maven Central: a banner view. It loads
// the next ad of a local list (shown as its text); a request without an ad unit id fails.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout
{
	private String mAdUnitId;
	private AdSize mAdSize = AdSize.BANNER;
	private AdListener mAdListener;
	private boolean mDestroyed;

	public AdView(final Context pContext)
	{
		super(pContext);
	}

	public void setAdUnitId(final String pAdUnitId)
	{
		mAdUnitId = pAdUnitId;
	}

	public void setAdSize(final AdSize pAdSize)
	{
		mAdSize = pAdSize;
	}

	public AdSize getAdSize()
	{
		return mAdSize;
	}

	public void setAdListener(final AdListener pAdListener)
	{
		mAdListener = pAdListener;
	}

	/** The listener is told on the main thread. */
	public void loadAd(final AdRequest pRequest)
	{
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mDestroyed)
			{
				return;
			}
			if (TextUtils.isEmpty(mAdUnitId))
			{
				if (mAdListener != null)
				{
					mAdListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Missing ad unit ID"));
				}
				return;
			}
			removeAllViews();
			final TextView text = new TextView(getContext());
			text.setText(LocalAds.next());
			text.setGravity(Gravity.CENTER);
			final float density = getResources().getDisplayMetrics().density;
			addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (mAdSize.getHeight() * density)));
			if (mAdListener != null)
			{
				mAdListener.onAdLoaded();
			}
		});
	}

	/**
	 * Does nothing here, where the SDK pauses the view's extra processing.
	 */
	public void pause()
	{
	}

	public void destroy()
	{
		mDestroyed = true;
		removeAllViews();
	}
}
