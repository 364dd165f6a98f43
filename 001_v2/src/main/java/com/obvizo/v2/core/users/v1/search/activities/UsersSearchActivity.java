/*
 * Hosts the users search screen: it sets the layout and places a UsersSearchFragment in
 * R.id.content, built with the section id from the launching intent. The fragment is added only
 * when the container is empty, so a fragment restored after recreation is kept and not added a
 * second time. Leaving by back plays the back navigation animation.
 */
package com.obvizo.v2.core.users.v1.search.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.users.v1.search.fragments.UsersSearchFragment;

public class UsersSearchActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users_search);

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentById(R.id.content) == null) {
            fragmentManager.beginTransaction().add(R.id.content, UsersSearchFragment.newInstance(getIntent().getStringExtra("sectionId"))).commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.nav_back_in, R.anim.nav_back_out);
    }
}
