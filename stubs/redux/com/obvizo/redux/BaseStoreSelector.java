// Stand-in for the maker's redux library (com.obvizo.redux), which no package registry serves: the
// base of the views a store's readers take on its state.
package com.obvizo.redux;

/**
 * Base of a store's selectors: subclasses derive values and LiveData from the store's state.
 */
public abstract class BaseStoreSelector
{
	protected final BaseStore<?, ?> mStore;

	protected BaseStoreSelector(final BaseStore<?, ?> pStore)
	{
		mStore = pStore;
	}
}
