/*
 * Builds the chat list screen on top of SimpleNavbarFragment. newInstance stores the section, the
 * subsection and the cover-animation flag in the fragment's arguments, and recoverBundle reads the
 * flag back. onCreateView then inserts the section title as the first child of the content view.
 * The back-button request is kept in mShowBackButton, so a request that arrives before the view
 * exists is applied when onCreateView runs.
 */
package com.obvizo.v2.core.chat.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.data.Settings;

/** The user's conversations (plainest form of the chat list): the chat section's title under the navbar. */
public class ChatListClassicFragment extends SimpleNavbarFragment {

    private boolean mIsCoverAnimation;
    private boolean mShowBackButton;

    public static ChatListClassicFragment newInstance(String sectionId, int subsectionIndex, boolean isCoverAnimation) {
        ChatListClassicFragment fragment = new ChatListClassicFragment();
        // The flag goes into the same bundle that createBundle returns.
        fragment.createBundle(sectionId, subsectionIndex).putBoolean("isCoverAnimation", isCoverAnimation);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            mIsCoverAnimation = bundle.getBoolean("isCoverAnimation");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        TextView title = new TextView(inflater.getContext());
        // The top padding clears the navbar's height when there is a navbar. For example, a 56 px
        // navbar gives 88 px of padding, and with no navbar the padding is 32.
        title.setPadding(32, mNavbar == null ? 32 : mNavbar.getNavBarHeight() + 32, 32, 32);
        title.setText(Settings.getGbsettingsSectionsTitle(mSectionId));
        // Index 0 places the title above anything the parent already put in the content view.
        getContentView().addView(title, 0);
        super.showBackButton(mShowBackButton);
        return root;
    }

    @Override
    protected boolean isCoverTransition() {
        return mIsCoverAnimation;
    }

    /** A back button in the navbar (asked before or after the screen is built). */
    @Override
    public void showBackButton(boolean show) {
        mShowBackButton = show;
        if (mNavbar != null) {
            super.showBackButton(show);
        }
    }
}
