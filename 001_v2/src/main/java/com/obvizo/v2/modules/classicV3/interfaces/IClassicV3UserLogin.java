package com.obvizo.v2.modules.classicV3.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;

/** The module's login screens. */
public interface IClassicV3UserLogin {

    /** The login screen in the template of the login settings. */
    SimpleNavbarFragment createLoginFragment(String sectionId, boolean isSkippable, boolean isClosable);

    /** The screen choosing a new password, for the user and token of a reset link. */
    SimpleNavbarFragment createForgotPasswordFragment(String userId, String jwt);

    /** Opens the login screen on its own. */
    void openLoginView(Context context, String sectionId, boolean isSkippable, boolean isClosable);

    /** Whether this fragment is one of the module's login screens. */
    boolean isFragmentInstanceOf(Fragment fragment);
}
