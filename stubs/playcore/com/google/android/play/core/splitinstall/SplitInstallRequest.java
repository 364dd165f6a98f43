// Stand-in for Google Play Core's split install (com.google.android.play.core.splitinstall), not
// served on Maven Central: which feature modules to install.
package com.google.android.play.core.splitinstall;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplitInstallRequest
{
	private final List<String> mModuleNames;

	private SplitInstallRequest(final List<String> pModuleNames)
	{
		mModuleNames = Collections.unmodifiableList(new ArrayList<>(pModuleNames));
	}

	public static Builder newBuilder()
	{
		return new Builder();
	}

	List<String> getModuleNames()
	{
		return mModuleNames;
	}

	public static class Builder
	{
		private final List<String> mModuleNames = new ArrayList<>();

		private Builder()
		{
		}

		public Builder addModule(final String pModuleName)
		{
			mModuleNames.add(pModuleName);
			return this;
		}

		public SplitInstallRequest build()
		{
			return new SplitInstallRequest(mModuleNames);
		}
	}
}
