// Stand-in for Google Play Core's tasks (com.google.android.play.core.tasks), not served on Maven
// Central: the outcome of an asynchronous call, told to its listeners on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * An asynchronous call's outcome: done, or failed with an exception. Each listener is
 * told once, on the main thread, after the task completes (at once if it already has).
 */
public class Task<ResultT>
{
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<OnCompleteListener<ResultT>> mListeners = new ArrayList<>();
	private boolean mComplete;
	private Exception mException;

	public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> pListener)
	{
		synchronized (this)
		{
			if (!mComplete)
			{
				mListeners.add(pListener);
				return this;
			}
		}
		mMainHandler.post(() -> pListener.onComplete(this));
		return this;
	}

	/** Completes the task: done (null), or failed with the exception. */
	public void complete(final Exception pException)
	{
		final List<OnCompleteListener<ResultT>> listeners;
		synchronized (this)
		{
			if (mComplete)
			{
				return;
			}
			mComplete = true;
			mException = pException;
			listeners = new ArrayList<>(mListeners);
			mListeners.clear();
		}
		for (final OnCompleteListener<ResultT> listener : listeners)
		{
			mMainHandler.post(() -> listener.onComplete(this));
		}
	}
}
