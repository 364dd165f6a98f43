// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served on Maven
// Central: the entry point to the consent status and form.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform
{
	public interface OnConsentFormLoadSuccessListener
	{
		void onConsentFormLoadSuccess(ConsentForm pForm);
	}

	public interface OnConsentFormLoadFailureListener
	{
		void onConsentFormLoadFailure(FormError pError);
	}

	private UserMessagingPlatform()
	{
	}

	public static ConsentInformation getConsentInformation(final Context pContext)
	{
		return new ConsentInformation(pContext);
	}

	/** Loads the form, on the main thread; it fails while no form is available. */
	public static void loadConsentForm(final Context pContext, final OnConsentFormLoadSuccessListener pSuccessListener,
									   final OnConsentFormLoadFailureListener pFailureListener)
	{
		final ConsentInformation information = getConsentInformation(pContext);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (information.isConsentFormAvailable())
			{
				pSuccessListener.onConsentFormLoadSuccess(new ConsentForm(information));
			}
			else
			{
				pFailureListener.onConsentFormLoadFailure(new FormError(2, "No consent form available: request the consent information first"));
			}
		});
	}
}
