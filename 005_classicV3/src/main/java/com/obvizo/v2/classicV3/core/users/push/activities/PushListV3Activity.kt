/*
 * Activity hosting PushListV3Fragment for the section id passed through startActivity. On first
 * creation, onCreate adds that fragment to the container.
 */
package com.obvizo.v2.classicV3.core.users.push.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.obvizo.v2.classicV3.R
import com.obvizo.v2.classicV3.core.users.push.fragments.PushListV3Fragment

/** Shows the push list V3 of a section. */
class PushListV3Activity : FragmentActivity() {

    companion object {
        private const val EXTRA_SECTION_ID = "EXTRA_SECTION_ID"

        fun startActivity(context: Context, sectionId: String) {
            context.startActivity(Intent(context, PushListV3Activity::class.java).putExtra(EXTRA_SECTION_ID, sectionId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push_v3)
        // After a recreation the fragment manager restores the fragment, so adding it again would
        // stack a copy. A missing extra is passed on as "".
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.push_v3_container, PushListV3Fragment.newInstance(intent.getStringExtra(EXTRA_SECTION_ID) ?: ""))
                .commit()
        }
    }
}
