// Stand-in for Google Play Core's split install (com.google.android.play.core.splitinstall), not
// served on Maven Central. Without the Play Store nothing is delivered: no feature module is ever
// installed, so callers fall back on the code bundled in the app.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.google.android.play.core.tasks.Task;

import java.util.Collections;
import java.util.Set;

public class SplitInstallManagerFactory
{
	private SplitInstallManagerFactory()
	{
	}

	public static SplitInstallManager create(final Context pContext)
	{
		return new SplitInstallManager()
		{
			/** No store to install from: the install fails, naming the modules asked for. */
			@Override
			public Task<Integer> startInstall(final SplitInstallRequest pRequest)
			{
				final Task<Integer> task = new Task<>();
				task.complete(new IllegalStateException(
						"No module delivery here; cannot install " + pRequest.getModuleNames()));
				return task;
			}

			@Override
			public Set<String> getInstalledModules()
			{
				return Collections.emptySet();
			}
		};
	}
}
