// Stand-in for the maker's redux library (com.obvizo.redux), which no package registry serves: a
// store that reduces dispatched actions into its state and lets observers follow both.
package com.obvizo.redux;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Keeps one state. {@link #dispatch} reduces an action on a clone of the state, publishes the new
 * state (unless the state asks to be published only on change and is equal to the old one), then
 * publishes the action. Off the main thread both are posted to it, each in turn.
 *
 * @param <S>   the state
 * @param <SEL> the store's selector
 */
public abstract class BaseStore<S extends ObservableData<S>, SEL extends BaseStoreSelector>
{
	private final MutableLiveData<S> mStateLiveData;
	private int mActionCount;
	private final MutableLiveData<BaseActionStore> mActionLiveData = new MutableLiveData<BaseActionStore>()
	{
		@Override
		public void setValue(final BaseActionStore pAction)
		{
			mActionCount++;
			super.setValue(pAction);
		}
	};
	private S mState;
	private SEL mSelectorStore;

	protected BaseStore(final S pInitialState)
	{
		mState = pInitialState;
		mStateLiveData = new MutableLiveData<>(pInitialState);
	}

	/** The new state after the action, built from the given copy of the current one. */
	protected abstract S reduce(S pState, BaseActionStore pAction);

	/** Builds the store's selector (once, on first use). */
	protected abstract SEL createSelectorStore();

	public synchronized void dispatch(final BaseActionStore pAction)
	{
		final S previous = mState;
		mState = reduce(previous.clone(), pAction);
		if (!(mState.isNotifyOnlyIfChanged() && mState.equals(previous)))
		{
			if (Looper.myLooper() == Looper.getMainLooper())
			{
				mStateLiveData.setValue(mState);
			}
			else
			{
				// the state as it is when the main thread gets to it, never an older one
				new Handler(Looper.getMainLooper()).post(() -> mStateLiveData.setValue(getStateData()));
			}
		}
		publish(mActionLiveData, pAction);
	}

	private static <V> void publish(final MutableLiveData<V> pLiveData, final V pValue)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			pLiveData.setValue(pValue);
		}
		else
		{
			// each value in turn (postValue would keep only the last of those posted meanwhile)
			new Handler(Looper.getMainLooper()).post(() -> pLiveData.setValue(pValue));
		}
	}

	public synchronized S getStateData()
	{
		return mState;
	}

	public LiveData<S> getStateLiveData()
	{
		return mStateLiveData;
	}

	/** The actions dispatched from now on, each after the state it led to (the last one before is not handed again). */
	public LiveData<BaseActionStore> onActionDispatched()
	{
		final MediatorLiveData<BaseActionStore> after = new MediatorLiveData<>();
		final int seen = mActionCount;
		after.addSource(mActionLiveData, pAction -> {
			if (mActionCount > seen)
			{
				after.setValue(pAction);
			}
		});
		return after;
	}

	public synchronized SEL getSelectorStore()
	{
		if (mSelectorStore == null)
		{
			mSelectorStore = createSelectorStore();
		}
		return mSelectorStore;
	}
}
