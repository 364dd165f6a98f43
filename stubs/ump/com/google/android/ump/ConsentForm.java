// Stand-in for Google's User Messaging Platform (com.google.android.ump), not served on Maven
// Central: the consent form, a dialog answered by accepting or refusing every purpose.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

import java.util.Arrays;

/**
 * A dialog that asks the user's consent to the ten TCF purposes. The answer is written as the TCF
 * purpose strings (one '1' or '0' per purpose) and makes the consent OBTAINED; the listener is
 * told once the dialog is closed.
 */
public class ConsentForm
{
	public interface OnConsentFormDismissedListener
	{
		void onConsentFormDismissed(FormError pError);
	}

	private static final int PURPOSES = 10;

	private final ConsentInformation mConsentInformation;

	ConsentForm(final ConsentInformation pConsentInformation)
	{
		mConsentInformation = pConsentInformation;
	}

	public void show(final Activity pActivity, final OnConsentFormDismissedListener pListener)
	{
		// Only accept-all or refuse-all here, unlike the UMP form, which offers per-purpose
		// choices.
		new AlertDialog.Builder(pActivity)
				.setTitle("Your privacy")
				.setMessage("We and our partners store and access information on your device, and use it for "
						+ "ads and content, their measurement, audience research and product development.")
				.setCancelable(false)
				.setPositiveButton("Accept all", (dialog, which) -> answer(true))
				.setNegativeButton("Refuse all", (dialog, which) -> answer(false))
				.setOnDismissListener(dialog -> {
					if (pListener != null)
					{
						pListener.onConsentFormDismissed(null);
					}
				})
				.show();
	}

	private void answer(final boolean pAccepted)
	{
		final char[] purposes = new char[PURPOSES];
		Arrays.fill(purposes, pAccepted ? '1' : '0');
		final String value = new String(purposes);
		mConsentInformation.defaultPreferences().edit()
				.putString(ConsentInformation.TCF_PURPOSE_CONSENTS, value)
				.putString(ConsentInformation.TCF_PURPOSE_LEGITIMATE_INTERESTS, value)
				.commit();
		mConsentInformation.setConsentStatus(ConsentInformation.ConsentStatus.OBTAINED);
	}
}
