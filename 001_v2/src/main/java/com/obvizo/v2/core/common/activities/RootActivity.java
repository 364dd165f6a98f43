package com.obvizo.v2.core.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.OpenAdState;
import com.obvizo.v2.modules.ads.interfaces.IAppOpenAdManager;

import java.util.List;

/**
 * The app's start: reads the sections from the settings, shows the first one (its title, and its
 * screen from NavigationAndDetailsFactory in the content area) and gives a navigation entry for
 * each section.
 */
public class RootActivity extends AppCompatActivity {

    /** Told by a section's sorting tabs which sorting the user picked (its index in the tabs). */
    public interface SortingChangeListener {
        void notifyChangeSorting(int index);
    }

    /** The section to show when this screen is started or brought back (a String extra). */
    public static final String EXTRA_SECTION_ID = "sectionId";

    private TextView mTitle;

    /** The app leaving keeps the time; on its return, the app-open ad where the absence was long enough. */
    private final Observer<Boolean> mAppForegroundObserver = new Observer<Boolean>() {
        // Only a return after a real leave may bring the ad. The first true seen has no leave
        // before it, so the launch ad comes from askForConsentAndOpenAd instead.
        private boolean mLeft;

        @Override
        public void onChanged(Boolean inForeground) {
            IAppOpenAdManager openAd = AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance();
            if (!inForeground) {
                openAd.setBackgroundTimestamp();
                mLeft = true;
            } else if (mLeft && openAd.shouldShowBackgroundAd()) {
                openAd.fetchAd(true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_root);
        mTitle = findViewById(R.id.root_title);

        List<String> sectionIds = Settings.getSectionIds();
        ViewGroup navigation = findViewById(R.id.root_navigation);
        for (final String sectionId : sectionIds) {
            Button entry = new Button(this);
            entry.setText(Settings.getGbsettingsSectionsTitle(sectionId));
            entry.setTag(sectionId);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSection(sectionId);
                }
            });
            navigation.addView(entry);
        }
        // Only on a fresh start: after recreation, the fragment manager puts back the fragment
        // that was shown. With no sections, nothing is shown.
        if (savedInstanceState == null && !sectionIds.isEmpty()) {
            String requested = getIntent().getStringExtra(EXTRA_SECTION_ID);
            showSection(requested != null ? requested : sectionIds.get(0));
        }
        // The consent popup and the launch ad run once per launch, not again when the screen is
        // recreated.
        if (savedInstanceState == null) {
            askForConsentAndOpenAd();
        }
        // Called on every creation, since the observers set here end with this activity instance.
        followOpenAd();
    }

    /** At launch: the ads module's consent popup (where consent is required) and its app-open ad. */
    private void askForConsentAndOpenAd() {
        AdsModuleManager ads = AdsModuleManager.getInstance();
        if (ads.isModuleActivated()) {
            ads.getBridgeImplementation().getTcfv2PopupManager().initTcfv2Popup(this, false);
            ads.getBridgeImplementation().getAppOpenAdManagerInstance().fetchAd(false);
        }
    }

    /**
     * The app-open ad: shown once loaded at launch (and so marked), again on the app's return after
     * a long absence; once it is closed, the home's ads widgets, which wait while it shows, reload.
     */
    private void followOpenAd() {
        if (!AdsModuleManager.getInstance().isModuleActivated()) {
            return;
        }
        final IAppOpenAdManager openAd = AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance();
        if (openAd.getOpenAdStateLive() != null) {
            // With this activity as the owner, the observer is removed when the activity is
            // destroyed.
            openAd.getOpenAdStateLive().observe(this, state -> {
                // The launch flag is kept in the ad manager, not here, so a recreated activity
                // does not show the ad again; a null flag counts as not shown.
                if (state == OpenAdState.LOADED && !Boolean.TRUE.equals(openAd.getOpenAdShownAtLaunch())) {
                    openAd.setOpenAdShownAtLaunch(true);
                    openAd.showAd();
                } else if (state == OpenAdState.DISMISSED) {
                    Fragment shown = getSupportFragmentManager().findFragmentById(R.id.root_content);
                    if (shown instanceof WidgetsListFragment) {
                        ((WidgetsListFragment) shown).refreshAdWidgets();
                    }
                }
            });
        }
        // observeForever is not tied to a lifecycle, so onDestroy has to remove this observer, or
        // the destroyed activity stays referenced and keeps reacting.
        GBApplication.getDidAppEnterForeground().observeForever(mAppForegroundObserver);
    }

    @Override
    protected void onDestroy() {
        GBApplication.getDidAppEnterForeground().removeObserver(mAppForegroundObserver);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing section keeps the one shown.
        String requested = intent.getStringExtra(EXTRA_SECTION_ID);
        if (requested != null) {
            showSection(requested);
        }
    }

    /** Shows the section as the main screen: its title, and its screen as the factory builds it. */
    public void showSection(String sectionId) {
        mTitle.setText(Settings.getGbsettingsSectionsTitle(sectionId));
        FragmentManager fragments = getSupportFragmentManager();
        Fragment screen = NavigationAndDetailsFactory.createSectionFragment(sectionId);
        if (screen != null) {
            // commitNow puts the fragment in place before returning, so findFragmentById on
            // root_content sees it at once.
            fragments.beginTransaction().replace(R.id.root_content, screen).commitNow();
        } else {
            // A section with no screen clears the previous section's screen, so it is not left
            // under the new title.
            Fragment shown = fragments.findFragmentById(R.id.root_content);
            if (shown != null) {
                fragments.beginTransaction().remove(shown).commitNow();
            }
        }
    }
}
