/*
 * Builds a screen from the login settings: a background, an unauthorized title and subtitle, an
 * optional home button and a logout link. newInstance writes the navbar flag into the fragment
 * arguments through saveBundle, and recoverBundle reads it back. onCreateView inflates the content
 * into the superclass's content view, applies the styling, and hides the navbar when the flag is
 * false. Tapping logout asks the user manager to log out and then calls the listener given to
 * newInstance, whether the request succeeded or failed.
 */
package com.obvizo.v2.core.users.v1.login.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.buttons.GBButtonGlobalStyleHelper;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment {

    /**
     * Stays false until newInstance sets it or recoverBundle reads it; recoverBundle defaults to
     * true when a bundle exists but lacks the key, so there only a stored false hides the navbar.
     */
    private boolean mShowFragmentNavbar = false;
    /**
     * Held only in memory, not in the arguments bundle; when null, a finished logout notifies no
     * one.
     */
    private NotAuthorizedLogoutListener mNotAuthorizedLogoutListener;

    public interface NotAuthorizedLogoutListener {
        void onLogoutDone();
    }

    public UserNotAuthorizedClassicFragment() {
        super();
        // recoverBundle accepts a null bundle; the navbar flag then keeps its default.
        Bundle data = getArguments();
        recoverBundle(data);
    }

    /**
     * @param title The title to display on this fragment
     * @return UserNotAuthorizedClassicFragment
     */
    public static UserNotAuthorizedClassicFragment newInstance(final String title, final boolean showFragmentNavbar,
                                                               NotAuthorizedLogoutListener notAuthorizedLogoutListener) {
        // Order matters: createBundle runs first, then the flag is assigned, then saveBundle
        // writes it into the arguments. Assigning the flag after saveBundle would store the
        // default false instead.
        UserNotAuthorizedClassicFragment fragment = new UserNotAuthorizedClassicFragment();
        fragment.createBundle(title, -1);
        fragment.mShowFragmentNavbar = showFragmentNavbar;
        fragment.saveBundle();
        fragment.mNotAuthorizedLogoutListener = notAuthorizedLogoutListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Attaches the layout inside the superclass's content view, so the lookups below through
        // root find its views.
        inflater.inflate(R.layout.fragment_user_not_authorized_classic, getContentView(), true);

        ImageView backgroundImage = mRootView.findViewById(R.id.user_not_authorized_background);

        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        // Zero, which is also Color.TRANSPARENT, counts as unset and becomes white.
        backgroundColor = backgroundColor == 0 ? Color.WHITE : backgroundColor;
        // The effect image is the view's content and is drawn over the gradient or plain color set
        // as its background.
        backgroundImage.setImageDrawable(DataManager.instance().getSettingsDrawable
                (Settings.getGbsettingsLoginEffectbackgroundimageImageurl()));
        backgroundImage.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsLoginBackgroundcolorgradient(), backgroundColor));

        TextView titleTextView = root.findViewById(R.id.user_not_authorized_title);
        titleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
        titleTextView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
        titleTextView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
        titleTextView.setText(Settings.getGbsettingsLoginUnauthorizedtitle());

        TextView subtitleTextView = root.findViewById(R.id.user_not_authorized_subtitle);
        subtitleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
        subtitleTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
        subtitleTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
        subtitleTextView.setText(Settings.getGbsettingsLoginUnauthorizedsubtitle());

        GBButtonIcon homeButtonTextView = root.findViewById(R.id.user_not_authorized_home_button);
        GBButtonGlobalStyleHelper.startHelperButton(homeButtonTextView)
                .styleButtonWithLevel(1,
                        Settings.getGbsettingsLoginUnauthorizedhomebutton());
        homeButtonTextView.setText(Languages.getReturnToHomePage());
        homeButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                GBLinksManager.instance().navigateToHome(getContext());
            }
        });

        // GONE rather than INVISIBLE, so a disabled home button takes no space in the layout.
        homeButtonTextView.setVisibility(Settings.getGbsettingsLoginUnauthorizedhomebuttonenabled() ?
                View.VISIBLE : View.GONE);

        TextView logoutTextView = root.findViewById(R.id.user_not_authorized_logout_link);
        logoutTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
        logoutTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
        logoutTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
        logoutTextView.setText(Languages.getLogout());
        logoutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks notify the listener, so the host hears that every logout attempt
                // has ended, whatever its outcome.
                GBApiUserManager.instance().doLogout(getActivity(), new GBApiUserManager.GBApiUserListener() {
                    @Override
                    public void onRequestSuccess() {
                        refreshViewsAfterLogout();
                    }

                    @Override
                    public void onRequestFailed(String message) {
                        refreshViewsAfterLogout();
                    }

                });
            }
        });

        // mNavbar comes from super.onCreateView and stays visible unless the flag is false.
        if (!mShowFragmentNavbar) {
            mNavbar.setVisibility(View.GONE);
        }

        // A clickable root consumes touch events, so taps on empty areas are not passed to views
        // laid out beneath this fragment.
        root.setClickable(true);

        return root;
    }

    protected boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    protected void recoverBundle(Bundle data) {
        // Base values are restored by the superclass first; this override only adds the navbar
        // flag.
        super.recoverBundle(data);

        if (data != null) {
            mShowFragmentNavbar = data.getBoolean("showFragmentNavbar", true);
        }
    }

    protected void saveBundle() {
        Bundle data = createOrGetBundle();
        // Written under the same key that recoverBundle reads, then set as the fragment's
        // arguments.
        data.putBoolean("showFragmentNavbar", mShowFragmentNavbar);
        setArguments(data);
    }

    private void refreshViewsAfterLogout() {
        if (mNotAuthorizedLogoutListener != null) {
            mNotAuthorizedLogoutListener.onLogoutDone();
        }
    }
}
