// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), not served on Maven
// Central: the start-up state of each ad adapter.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus
{
	/** Each adapter's status, by adapter class name. */
	Map<String, AdapterStatus> getAdapterStatusMap();
}
