// Stand-in for the maker's redux library (com.obvizo.redux), which no package registry serves: an
// action dispatched to a store.
package com.obvizo.redux;

/**
 * An action: what a {@link BaseStore} reduces into a new state and then hands to the observers of
 * {@link BaseStore#onActionDispatched()}.
 */
public abstract class BaseActionStore
{
}
