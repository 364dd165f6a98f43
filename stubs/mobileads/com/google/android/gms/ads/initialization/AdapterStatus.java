// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served on Maven
// Central: how far one ad adapter got with its start-up.
package com.google.android.gms.ads.initialization;

public class AdapterStatus
{
	public enum State
	{
		NOT_READY,
		READY
	}

	private final State mState;
	private final int mLatency;

	public AdapterStatus(final State pState, final int pLatency)
	{
		mState = pState;
		mLatency = pLatency;
	}

	public State getInitializationState()
	{
		return mState;
	}

	/** Milliseconds the adapter took to start. */
	public int getLatency()
	{
		return mLatency;
	}
}
