// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served on Maven
// Central. There is no consent server: consent is required once for an app id until the user
// answers the form, and the answer is kept in the app's shared preferences.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * The user's consent status, kept in shared preferences: UNKNOWN until a request, then REQUIRED
 * until the consent form is answered, then OBTAINED (until {@link #reset()}).
 */
public class ConsentInformation
{
	/** The consent status values. */
	public interface ConsentStatus
	{
		int UNKNOWN = 0;
		int NOT_REQUIRED = 1;
		int REQUIRED = 2;
		int OBTAINED = 3;
	}

	public interface OnConsentInfoUpdateSuccessListener
	{
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener
	{
		void onConsentInfoUpdateFailure(FormError pError);
	}

	static final String PREFERENCES = "ump_consent_information";
	private static final String KEY_STATUS = "consent_status";
	/** The TCF strings a consent tool writes into the app's default shared preferences. */
	static final String TCF_PURPOSE_CONSENTS = "IABTCF_PurposeConsents";
	static final String TCF_PURPOSE_LEGITIMATE_INTERESTS = "IABTCF_PurposeLegitimateInterests";

	private final Context mContext;

	ConsentInformation(final Context pContext)
	{
		mContext = pContext.getApplicationContext();
	}

	/**
	 * Updates the status for the app id of the parameters: REQUIRED unless consent was already
	 * obtained. A request without an app id fails.
	 */
	public void requestConsentInfoUpdate(final Activity pActivity, final ConsentRequestParameters pParameters,
										 final OnConsentInfoUpdateSuccessListener pSuccessListener,
										 final OnConsentInfoUpdateFailureListener pFailureListener)
	{
		final Handler handler = new Handler(Looper.getMainLooper());
		if (pParameters == null || TextUtils.isEmpty(pParameters.getAdMobAppId()))
		{
			handler.post(() -> pFailureListener.onConsentInfoUpdateFailure(new FormError(1, "No app id in the consent request")));
			return;
		}
		// There is no consent server, so REQUIRED is set for every user; UMP gives NOT_REQUIRED
		// where consent isn't needed.
		if (getConsentStatus() != ConsentStatus.OBTAINED)
		{
			setConsentStatus(ConsentStatus.REQUIRED);
		}
		handler.post(pSuccessListener::onConsentInfoUpdateSuccess);
	}

	public int getConsentStatus()
	{
		return preferences().getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
	}

	/** A form can be loaded once the status is known to need (or have had) consent. */
	public boolean isConsentFormAvailable()
	{
		final int status = getConsentStatus();
		return status == ConsentStatus.REQUIRED || status == ConsentStatus.OBTAINED;
	}

	/** Forgets the status and the consent given. */
	public void reset()
	{
		preferences().edit().clear().apply();
		defaultPreferences().edit().remove(TCF_PURPOSE_CONSENTS).remove(TCF_PURPOSE_LEGITIMATE_INTERESTS).apply();
	}

	void setConsentStatus(final int pStatus)
	{
		preferences().edit().putInt(KEY_STATUS, pStatus).apply();
	}

	SharedPreferences defaultPreferences()
	{
		return mContext.getSharedPreferences(mContext.getPackageName() + "_preferences", Context.MODE_PRIVATE);
	}

	private SharedPreferences preferences()
	{
		return mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
