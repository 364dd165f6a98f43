/*
 * Shows the loyalty section's title in a text view placed first in the navbar fragment's content,
 * with the cached member name added on the club card tab. newInstance stores the section id and
 * the tab in the arguments, and recoverBundle reads the tab back. Nothing here fetches anything,
 * so the text shows whatever LoyaltyManager last saved.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.data.Settings;

/** The loyalty cards (plainest form): the section's title and, on the club card tab, the member's name on the card. */
public class LoyaltyListMainFragment extends SimpleNavbarFragment {

    /** The tab the screen opens on. */
    public enum LoyaltyPunchTabSelection {
        PUNCH,
        CLUBCARD
    }

    /**
     * This is the tab used when the bundle carries none.
     */
    private LoyaltyPunchTabSelection mTab = LoyaltyPunchTabSelection.PUNCH;

    public static LoyaltyListMainFragment newInstance(String sectionId, LoyaltyPunchTabSelection tab) {
        LoyaltyListMainFragment fragment = new LoyaltyListMainFragment();
        fragment.createBundle(sectionId, -1).putSerializable("tab", tab);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        // An absent or null "tab" keeps the PUNCH default.
        if (bundle != null && bundle.getSerializable("tab") != null) {
            mTab = (LoyaltyPunchTabSelection) bundle.getSerializable("tab");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        TextView text = new TextView(inflater.getContext());
        // The padding is in raw pixels. The top padding clears the navbar; with a navbar 120 px
        // high, the top padding is 152 px.
        text.setPadding(32, mNavbar == null ? 32 : mNavbar.getNavBarHeight() + 32, 32, 32);
        String title = Settings.getGbsettingsSectionsTitle(mSectionId);
        String member = LoyaltyManager.instance().getUserCurrentClubCardMemberNameCache();
        // The member name is null until a club card fetch has been saved, so only the title shows;
        // after that it is at least "", which adds a line break.
        text.setText(mTab == LoyaltyPunchTabSelection.CLUBCARD && member != null ? title + "\n" + member : title);
        // Index 0 puts the text above anything the parent fragment has already placed in the
        // content.
        getContentView().addView(text, 0);
        return root;
    }
}
