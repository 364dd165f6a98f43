package com.obvizo.v2.core.common.utils

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.GBApplication

/**
 * Asks for permissions from code that has no screen at hand (a module's helper) and hands the
 * answer to a callback: the request is made by a small fragment without a view, added to the
 * activity in the foreground, which takes the answer and removes itself.
 */
object ActivityResultManager {

    private const val TAG = "ActivityResultManager"
    private const val REQUEST_CODE = 0x5A5

    /**
     * Asks for these permissions; the callback gets each one with whether it is granted. With no
     * activity in the foreground to ask from, it gets their present state at once.
     */
    fun launchRequestMultiplePermission(permissions: Array<String>, callback: (Map<String, Boolean>) -> Unit) {
        val activity = GBApplication.getForegroundActivity() as? FragmentActivity
        // After state is saved, commitNow throws IllegalStateException, so the callback is
        // answered from the present grants instead.
        if (activity == null || activity.isFinishing || activity.supportFragmentManager.isStateSaved) {
            GBLog.w(TAG, "No screen to ask for permissions from; answering with their present state")
            callback(permissions.associateWith { PermissionsUtils.isPermissionGranted(it) })
            return
        }
        val fragment = PermissionRequestFragment()
        fragment.arguments = Bundle().apply { putStringArray(PermissionRequestFragment.KEY_PERMISSIONS, permissions) }
        fragment.callback = callback
        @Suppress("DEPRECATION")
        fragment.retainInstance = true
        // commitNow runs the transaction before returning, so the request is under way when this
        // method ends.
        activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNow()
    }

    /** The fragment without a view that makes one request and takes its answer. */
    class PermissionRequestFragment : Fragment() {

        internal var callback: ((Map<String, Boolean>) -> Unit)? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (callback == null) {
                // Recreated by the system after the process died: nobody waits for this answer.
                parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
                return
            }
            requestPermissions(requireArguments().getStringArray(KEY_PERMISSIONS) ?: emptyArray(), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) {
                return
            }
            // An interrupted request can arrive with empty arrays, which gives an empty map. A
            // permission with no result counts as not granted.
            val answer = permissions.indices.associate { permissions[it] to (grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED) }
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            callback?.invoke(answer)
            // Cleared so the callback runs once at most and the fragment holds no reference to it.
            callback = null
        }

        companion object {
            const val KEY_PERMISSIONS = "permissions"
        }
    }
}
