// Stand-in for Google Play Core's split install (com.google.android.play.core.splitinstall), not
// served on Maven Central: installs feature modules on demand.
package com.google.android.play.core.splitinstall;

import com.google.android.play.core.tasks.Task;

import java.util.Set;

public interface SplitInstallManager
{
	/** Starts installing the requested modules; the task's result is the session id. */
	Task<Integer> startInstall(SplitInstallRequest pRequest);

	/** The names of the feature modules installed. */
	Set<String> getInstalledModules();
}
