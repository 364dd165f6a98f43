/*
 * Hosts the push screens of one section inside the R.id.profile_transversal container, showing
 * either the push settings fragment or the classic push list depending on an intent flag.
 * startActivity is the intended entry point: it supplies the section id and flag and applies the
 * forward animation. For COVER sections the window is made transparent, and the content fades in
 * on open and disappears on close.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushSettingsFragment;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushsListClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ProfilePushsListActivity extends FragmentActivity {

    /**
     * The key is built from the class name so it cannot collide with extras used by other screens.
     */
    public static final String EXTRA_OPEN_PUSH_SETTINGS = ProfilePushsListActivity.class.getName() + ".EXTRA_OPEN_PUSH_SETTINGS";

    private String mSectionId;
    private RelativeLayout mTransversalPlayer;
    private RelativeLayout mRootBackground;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pushs_list);

        mSectionId = getIntent().getStringExtra("sectionId");

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.profile_transversal);
        // After the activity is recreated, the fragment manager restores the earlier fragment, so
        // a new one is created only when the container is empty; without this check a second copy
        // would be stacked.
        if (fragment == null) {
            // When the flag is true the settings fragment is shown, otherwise the classic list;
            // the flag defaults to false when the extra is absent.
            if (getIntent().getBooleanExtra(EXTRA_OPEN_PUSH_SETTINGS, false)) {

                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.profile_transversal, ProfilePushSettingsFragment.newInstance(mSectionId))
                        .commit();
            } else {

                fm.beginTransaction().add(R.id.profile_transversal, ProfilePushsListClassicFragment.newInstance(mSectionId)).commit();
            }
        }

        mTransversalPlayer = findViewById(R.id.splash_portrait_rl);
        mRootBackground = findViewById(R.id.root_background);

        if (Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER) {
            mRootBackground.setBackgroundColor(Color.TRANSPARENT);
            UiUtils.setActivityTransparent(this);

            // COVER fades the content in over 300 ms from fully transparent while the window
            // behind it stays visible.
            mTransversalPlayer.setAlpha(0.0f);
            mTransversalPlayer.animate().alpha(1.0f).setDuration(300);
        }

        // Runs after the fragment and views are set up and passes the same section id.
        Utils.startActivityOnlyIfLoggedIn(this, mSectionId);
    }

    @Override
    public void finish() {

        if (Settings.getGbsettingsSectionsDetailOpeningAnimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER) {
            // For COVER sections the content is hidden immediately so it does not show during the
            // back transition that follows.
            mTransversalPlayer.setAlpha(0.0f);
        }

        super.finish();
        overridePendingTransition(R.anim.nav_back_in, R.anim.nav_back_out);
    }

    public static void startActivity(Context context, String sectionId, boolean openPushSettings) {
        Intent intent = new Intent(context, ProfilePushsListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra(EXTRA_OPEN_PUSH_SETTINGS, openPushSettings);
        context.startActivity(intent);

        // Transitions can only be overridden on an Activity, so a launch from any other Context
        // opens the screen without the forward animation.
        if (context instanceof Activity) {
            NavigationAnimationUtils.overrideForwardAnimation((Activity) context, sectionId);
        }
    }
}
