package com.obvizo.v2.core.policy.fragments;

import com.obvizo.v2.data.Settings;

/** The privacy policy (plainest form): the login settings' privacy text under the navbar. */
public class PrivacyPolicyFragment extends TermsOfServiceFragment {

    public static PrivacyPolicyFragment newInstance(String sectionId, boolean showBackButton) {
        PrivacyPolicyFragment fragment = new PrivacyPolicyFragment();
        // The key must stay equal to TermsOfServiceFragment's BUNDLE_SHOW_BACK, which the
        // inherited onCreateView reads.
        fragment.createBundle(sectionId, -1).putBoolean("showBackButton", showBackButton);
        return fragment;
    }

    @Override
    protected String getPolicyText() {
        return Settings.getGbsettingsLoginPrivacy();
    }
}
