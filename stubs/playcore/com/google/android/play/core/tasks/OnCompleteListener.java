// Stand-in for Google Play Core's tasks (com.google.android.play.core.tasks), not served on Maven
// Central: told when a task completes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT>
{
	void onComplete(Task<ResultT> pTask);
}
