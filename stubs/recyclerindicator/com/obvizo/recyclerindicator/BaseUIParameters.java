// Stand-in for the maker's recyclerindicator library (com.obvizo.recyclerindicator), which no
// package registry serves: the base of the UI parameters an indicator hands to its cells.
package com.obvizo.recyclerindicator;

/**
 * Base of the UI parameters an indicator builds once per UI parameters id
 * ({@link GBRecyclerViewIndicator#getUIParameters(String)}) and hands to every cell it creates
 * and binds.
 */
public class BaseUIParameters
{
}
