// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: the
// state a text field is in.
package com.obvizo.gbuikit.components.textfield.states;

/**
 * Holds a text field's state and tells the field when it changes.
 */
public class GBUITextFieldState
{
	public enum States
	{
		INACTIVE,
		FOCUS,
		COMPLETE,
		ERROR
	}

	public interface OnStateChangedListener
	{
		void onStateChanged(States pState);
	}

	private final OnStateChangedListener mListener;
	private States mState = States.INACTIVE;

	public GBUITextFieldState(final OnStateChangedListener pListener)
	{
		mListener = pListener;
	}

	public States getState()
	{
		return mState;
	}

	/** @param pState the ordinal of one of {@link States} */
	public void setState(final int pState)
	{
		mState = States.values()[pState];
		mListener.onStateChanged(mState);
	}
}
