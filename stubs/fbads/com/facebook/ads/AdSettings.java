// Stand-in for Facebook Audience Network (com.facebook.ads), not on Maven Central: SDK settings; the test devices are only kept.
package com.facebook.ads;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings
{
	private static final Set<String> TEST_DEVICES = new LinkedHashSet<>();

	private AdSettings()
	{
	}

	public static void addTestDevices(final Collection<String> pDeviceIdsHashed)
	{
		TEST_DEVICES.addAll(pDeviceIdsHashed);
	}
}
