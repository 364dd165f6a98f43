// Stand-in for the maker's redux library (com.obvizo.redux), which no package registry serves: the
// state a store keeps.
package com.obvizo.redux;

/**
 * A store's state. A store reduces actions on a clone, never on the state its observers hold.
 *
 * @param <T> the state's own type
 */
public abstract class ObservableData<T extends ObservableData<T>>
{
	private final boolean mNotifyOnlyIfChanged;

	/**
	 * @param pNotifyOnlyIfChanged true to tell observers of a new state only when it differs
	 *                             (equals) from the one before
	 */
	protected ObservableData(final boolean pNotifyOnlyIfChanged)
	{
		mNotifyOnlyIfChanged = pNotifyOnlyIfChanged;
	}

	@Override
	public abstract T clone();

	boolean isNotifyOnlyIfChanged()
	{
		return mNotifyOnlyIfChanged;
	}
}
