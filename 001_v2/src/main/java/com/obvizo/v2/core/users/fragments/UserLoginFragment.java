/*
 * Provides the login screen's behaviour: doLogin hides the soft keyboard and hands the credentials
 * to the user manager singleton, with this fragment as the result listener. A successful result is
 * passed on to an optional GBUserApiLoginListener, and a failed one is ignored. showSkipButton
 * decides from a setting, the module type and the section id whether the login can be skipped.
 */
package com.obvizo.v2.core.users.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class UserLoginFragment extends SimpleNavbarFragment implements GBApiUserManager.GBApiUserListener {

    protected static final int EDITTEXT_BORDER_COLOR = Color.parseColor("#dbdbdb");
    protected boolean mShowFragmentNavbar;
    protected GBUserApiLoginListener mGBUserApiLoginListener;

    public UserLoginFragment() {
        recoverBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A clickable root view consumes touch events, so taps on the login screen do not fall
        // through to views lying underneath the fragment.
        view.setClickable(true);
        return view;
    }

    /**
     * The result does not come back from this call: the manager later calls onRequestSuccess or
     * onRequestFailed on this fragment.
     */
    public void doLogin(String login, String password){
        UiUtils.hideSoftKeyboard(getActivity());
        GBApiUserManager.instance().doInternLogin(getActivity(), login, password, this);
    }

    @Override
    public void onRequestSuccess() {
        // With no listener set, a successful login is simply not reported to anyone.
        if (mGBUserApiLoginListener != null){
            mGBUserApiLoginListener.loginSuccessful();
        }
    }

    @Override
    public void onRequestFailed(String errorMessage) {

    }

    /**
     * True only if skipping is enabled in settings, the type is none of PROFILE, PROFILE_COMMERCE,
     * CHAT or LOYALTY, and the section is not "gbLoginActivity". For example, CHAT gives false
     * even when skipping is enabled. A null section id counts as empty, so on its own it does not
     * block skipping.
     */
    protected boolean showSkipButton(SettingsConstants.ModuleType contentTypeIdentifier) {
        // prevent npe if mSectionId is null
        String sectionId = mSectionId == null ? "" : mSectionId;

        return (Settings.getGbsettingsLoginSkipenabled()
                && contentTypeIdentifier != SettingsConstants.ModuleType.PROFILE
                && contentTypeIdentifier != SettingsConstants.ModuleType.PROFILE_COMMERCE
                && contentTypeIdentifier != SettingsConstants.ModuleType.CHAT
                && contentTypeIdentifier != SettingsConstants.ModuleType.LOYALTY
                && !"gbLoginActivity".contentEquals(sectionId));
    }

    public String getScreenTitleForAccessibility() {
        return Languages.getLogin();
    }

    protected boolean isNavbarCollapsed() {
        return true;
    }

    /**
     * Implemented by whoever must react once the login request has succeeded.
     */
    public interface GBUserApiLoginListener{
        void loginSuccessful();
    }
}
