/*
 * Builds the search entry screen for a users section: on first creation it inflates the parent
 * searchable layout, adds a themed face layout into its content area, and styles an empty-state
 * icon and text from per-section settings. The built layout is cached in a field, so later
 * onCreateView calls return the same view without repeating the setup. When a search is submitted,
 * the fragment is replaced by a result fragment chosen from the section's template, and the
 * replacement is pushed onto the back stack so Back returns here. onResume then refocuses the
 * navbar search field and asks for the soft keyboard.
 */
package com.obvizo.v2.core.users.v1.search.fragments;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.searchv4.fragments.SearchableSectionFragment;
import com.obvizo.v2.data.Settings;

public class UsersSearchFragment extends SearchableSectionFragment {

    private GBTextView mEmptyTextView;
    private ImageView mEmptyImageView;

    private ViewGroup mEmptyContainer;

    private View mFragmentLayout;

    /**
     * The section id travels in the arguments bundle under "sectionId", and onCreate reads it back
     * from there, so this factory is how the fragment gets its section.
     */
    public static Fragment newInstance(String pSectionId) {
        Fragment fragment = new UsersSearchFragment();

        Bundle args = new Bundle();
        args.putString("sectionId", pSectionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSectionId = getArguments().getString("sectionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, for example when coming back from a result
        // screen on the back stack, so the face is inflated into the content area only once and
        // the settings are not reapplied.
        if (mFragmentLayout == null) {
            mFragmentLayout = super.onCreateView(inflater, container, savedInstanceState);

            //Inflate content
            LayoutInflater faceInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.UsersSearchFace));
            // The cloned inflater applies the UsersSearchFace theme only to these views, and
            // attachToRoot true adds them directly under getLayoutContent().
            faceInflater.inflate(R.layout.users_search_face, getLayoutContent(), true);

            showMenuButton(false);
            showBackButton(true);

            mEmptyContainer = (ViewGroup) mFragmentLayout.findViewById(R.id.assetsbarbershop_searchempty_layout);
            mEmptyImageView = (ImageView) mFragmentLayout.findViewById(R.id.assetsbarbershop_searchempty_icon);
            mEmptyTextView = (GBTextView) mFragmentLayout.findViewById(R.id.assetsbarbershop_searchempty_text);

            GBSettingsImage placeholderImage = Settings.getGbsettingsSectionsPlaceholderImage(mSectionId);
            // A valid placeholder image from settings is drawn as a bitmap in the icon color;
            // otherwise the bundled vector icon is tinted with the same color through a MULTIPLY
            // filter.
            if (placeholderImage.isValid()) {
                int color = Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId);
                Bitmap bitmap = UiUtils.generateSettingsImageBitmap(placeholderImage, color);
                mEmptyImageView.setImageBitmap(bitmap);
            } else {
                Drawable drawable = DataManager.getVectorDrawableFromResource(R.drawable.users_ic_search_empty);
                mEmptyImageView.setImageDrawable(drawable);
                mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            }

            mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor(mSectionId));
            mEmptyTextView.setText(Languages.getSearchSomething());

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        return mFragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search view can be null here, so the reset is skipped in that case while the
        // keyboard mode is still set.
        if (mNavbarSearchView != null) {
            mNavbarSearchView.resetEditTextWithFocus();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void onSearchPressed(String pQuery) {
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.nav_forward_in, R.anim.nav_forward_out, R.anim.nav_back_in, R.anim.nav_back_out)
                .replace(R.id.fragment_base_fragmentcontainer, createResultFragment(mSectionId, pQuery))
                .addToBackStack(null)
                .commit();
    }

    private Fragment createResultFragment(String pSectionId, String pQuery) {
        Fragment fragment;
        // Only USER_LIST_CLASSIC gets the classic list result; every other template value falls
        // back to the grid result.
        switch (Settings.getGbsettingsSectionsTemplate(pSectionId)) {
            case USER_LIST_CLASSIC:
                fragment = UsersListClassicResultFragment.newInstance(pSectionId, pQuery);
                break;
            default:
                fragment = UsersListGridResultFragment.newInstance(pSectionId, pQuery);
                break;
        }

        return fragment;
    }
}
