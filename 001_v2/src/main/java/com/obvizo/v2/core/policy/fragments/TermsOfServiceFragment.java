/*
 * Shows a policy text as HTML in a scrolling view under SimpleNavbarFragment's navbar. newInstance
 * stores the back-button flag in the arguments, and onCreateView reads it back once the text is in
 * place. PrivacyPolicyFragment reuses this layout and changes only getPolicyText.
 */
package com.obvizo.v2.core.policy.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.data.Settings;

/** The terms of service (plainest form): the login settings' terms text under the navbar. */
public class TermsOfServiceFragment extends SimpleNavbarFragment {

    private static final String BUNDLE_SHOW_BACK = "showBackButton";

    public static TermsOfServiceFragment newInstance(String sectionId, boolean showBackButton) {
        TermsOfServiceFragment fragment = new TermsOfServiceFragment();
        fragment.createBundle(sectionId, -1).putBoolean(BUNDLE_SHOW_BACK, showBackButton);
        return fragment;
    }

    /**
     * A subclass overrides this to show another setting's text in the same layout.
     */
    protected String getPolicyText() {
        return Settings.getGbsettingsLoginTerms();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ScrollView scroll = new ScrollView(inflater.getContext());
        TextView text = new TextView(inflater.getContext());
        // The padding is in pixels. The top padding clears the navbar when there is one: a navbar
        // 150 px high gives a top padding of 182 px.
        text.setPadding(32, mNavbar == null ? 32 : mNavbar.getNavBarHeight() + 32, 32, 32);
        text.setText(Html.fromHtml(getPolicyText(), Html.FROM_HTML_MODE_COMPACT));
        scroll.addView(text);
        // Index 0 makes the scroll view the first child of the content view, ahead of any views
        // added there before.
        getContentView().addView(scroll, 0);
        // A fragment made without arguments, that is, without newInstance, keeps the back button
        // hidden.
        showBackButton(getArguments() != null && getArguments().getBoolean(BUNDLE_SHOW_BACK));
        return root;
    }
}
