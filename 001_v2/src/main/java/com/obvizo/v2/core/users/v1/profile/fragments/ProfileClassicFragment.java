/*
 * Chooses what the profile section shows from the stored account, and rebuilds that view on each
 * resume and after each login or logout callback. A signed-out user gets a login fragment in a
 * child container, and an account not yet authorized gets the not-authorized fragment. Otherwise
 * the child fragment is removed and a scroll view is filled with the profile and two
 * ProfileTabFragment instances. The ids of the container and the tabs layout are saved with the
 * instance state, so that restored fragments find their containers again.
 */
package com.obvizo.v2.core.users.v1.profile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.views.buttons.GBButton;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListEditActivity;
import com.obvizo.v2.core.users.v1.profile.activities.ProfileListSettingsClassicActivity;
import com.obvizo.v2.data.Settings;

/**
 * The profile section (classic): a signed-out user gets the login of the settings' template; an
 * account the backend has not authorized yet (its email not confirmed) gets the not-authorized
 * screen; a signed-in user gets the profile: name and description, settings and edit buttons, the
 * profile fields and the account's shortcuts (ProfileTabFragment). Shown again on each resume.
 */
public class ProfileClassicFragment extends SimpleNavbarFragment implements UserLoginFragment.GBUserApiLoginListener,
        UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {

    private FrameLayout mChildContainer;
    private ScrollView mProfileView;
    private LinearLayout mProfileContent;
    private int mChildContainerId = View.NO_ID;
    private int mTabsId = View.NO_ID;

    private static final String STATE_CHILD_CONTAINER_ID = "profileChildContainerId";
    private static final String STATE_TABS_ID = "profileTabsId";

    public static ProfileClassicFragment newInstance(String sectionId) {
        ProfileClassicFragment fragment = new ProfileClassicFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        if (savedInstanceState != null) {
            mChildContainerId = savedInstanceState.getInt(STATE_CHILD_CONTAINER_ID, mChildContainerId);
            mTabsId = savedInstanceState.getInt(STATE_TABS_ID, mTabsId);
        }
        // The id is generated only the first time. A restored id lets the child manager put its
        // restored fragment back into this new container.
        if (mChildContainerId == View.NO_ID) {
            mChildContainerId = View.generateViewId();
        }
        mChildContainer = new FrameLayout(inflater.getContext());
        mChildContainer.setId(mChildContainerId);
        getContentView().addView(mChildContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProfileView = new ScrollView(inflater.getContext());
        mProfileContent = new LinearLayout(inflater.getContext());
        mProfileContent.setOrientation(LinearLayout.VERTICAL);
        mProfileContent.setId(View.generateViewId());
        mProfileView.addView(mProfileContent);
        // Tabs existed before recreation, so an empty layout with the same id is rebuilt. The
        // restored tab fragments then have a view to attach to until showProfile replaces them.
        if (mTabsId != View.NO_ID) {
            LinearLayout tabs = new LinearLayout(inflater.getContext());
            tabs.setOrientation(LinearLayout.VERTICAL);
            tabs.setId(mTabsId);
            mProfileContent.addView(tabs);
        }
        mChildContainer.addView(mProfileView);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CHILD_CONTAINER_ID, mChildContainerId);
        outState.putInt(STATE_TABS_ID, mTabsId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a sign-in or sign-out done on another screen.
        refresh();
    }

    private void refresh() {
        GBAppUser user = GBAppUser.instance();
        // Only fragments in the child container are found here, and the tab fragments sit in the
        // tabs layout. So child is the login fragment, the not-authorized fragment, or null.
        Fragment child = getChildFragmentManager().findFragmentById(mChildContainer.getId());
        if (!user.isValid()) {
            // The login fragment's view joins the scroll view in the same container, so the
            // profile is hidden rather than left beneath it.
            mProfileView.setVisibility(View.GONE);
            // The fragment is replaced only when another kind is there, so repeated resumes keep
            // the one already shown. commitNow makes the new fragment findable at the next
            // refresh.
            if (!(child instanceof UserLoginFragment)) {
                getChildFragmentManager().beginTransaction()
                        .replace(mChildContainer.getId(), GBLoginActivity.createLoginFragment(mSectionId, this, false)).commitNow();
            }
        } else if (!user.isAuthorized()) {
            // This check runs after isValid. For example, {} gives the login,
            // {"user_id":"7","authorized":false} gives this screen, and {"user_id":"7"} gives the
            // profile, because a missing authorized key counts as true.
            mProfileView.setVisibility(View.GONE);
            if (!(child instanceof UserNotAuthorizedClassicFragment)) {
                getChildFragmentManager().beginTransaction()
                        .replace(mChildContainer.getId(), UserNotAuthorizedClassicFragment.newInstance(
                                Settings.getGbsettingsSectionsTitle(mSectionId), false, this)).commitNow();
            }
        } else {
            // The user is signed in and authorized here, so any login or not-authorized fragment
            // left from before is removed.
            if (child != null) {
                getChildFragmentManager().beginTransaction().remove(child).commitNow();
            }
            showProfile(user);
        }
    }

    private void showProfile(GBAppUser user) {
        mProfileView.setVisibility(View.VISIBLE);
        // The profile is rebuilt from scratch each time. This also drops the tabs layout that the
        // old tab fragments were in.
        mProfileContent.removeAllViews();
        // The top padding equals the navbar's height, which keeps the content below the navbar.
        // There is no padding when there is no navbar.
        mProfileContent.setPadding(0, mNavbar == null ? 0 : mNavbar.getNavBarHeight(), 0, 0);

        TextView name = new TextView(getContext());
        name.setText(user.getDisplayName());
        name.setTextSize(22);
        mProfileContent.addView(name);
        TextView description = new TextView(getContext());
        description.setText(user.getClassicUser().getDescription());
        mProfileContent.addView(description);

        GBButton settings = new GBButton(getContext());
        settings.setText(Languages.getSettings());
        GBButtonGlobalStyleHelper.startHelperButton(settings).styleButtonWithLevel(2, Settings.getGbsettingsSectionsEditbutton(mSectionId));
        settings.setOnClickListener(v -> ProfileListSettingsClassicActivity.startActivity(getActivity(), mSectionId));
        mProfileContent.addView(settings);

        GBButton edit = new GBButton(getContext());
        edit.setText(Languages.getModify());
        GBButtonGlobalStyleHelper.startHelperButton(edit).styleButtonWithLevel(1, Settings.getGbsettingsSectionsEditbutton(mSectionId));
        edit.setOnClickListener(v -> ProfileListEditActivity.startActivity(getActivity(), mSectionId));
        mProfileContent.addView(edit);

        LinearLayout tabs = new LinearLayout(getContext());
        tabs.setOrientation(LinearLayout.VERTICAL);
        // The tabs id is kept across refreshes and saved, so the layout recreated in onCreateView
        // matches it.
        if (mTabsId == View.NO_ID) {
            mTabsId = View.generateViewId();
        }
        tabs.setId(mTabsId);
        mProfileContent.addView(tabs);
        // The old tab fragments are removed by tag, and that removal is committed first. This way
        // the new pair never shares a tag with a stale copy still held by the manager.
        androidx.fragment.app.FragmentTransaction removal = getChildFragmentManager().beginTransaction();
        for (String tag : new String[]{"profileFields", "profileAccount"}) {
            Fragment shown = getChildFragmentManager().findFragmentByTag(tag);
            if (shown != null) {
                removal.remove(shown);
            }
        }
        removal.commitNow();
        // Because of the order they are added in, the fields tab sits above the account tab in the
        // vertical layout.
        getChildFragmentManager().beginTransaction()
                .add(tabs.getId(), ProfileTabFragment.newInstance(1, mSectionId), "profileFields")
                .add(tabs.getId(), ProfileTabFragment.newInstance(0, mSectionId), "profileAccount")
                .commitNow();
    }

    @Override
    public void loginSuccessful() {
        // This shows the profile right after login, without waiting for the next resume.
        refresh();
    }

    @Override
    public void onLogoutDone() {
        refresh();
    }
}
