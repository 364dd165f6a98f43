/*
 * Shows the configured login terms under a collapsed navigation bar. When the terms setting is a
 * valid string, it is wrapped into an HTML template with margins, fonts and colors and shown in a
 * web view whose links open outside the app; otherwise a plain text view styled from the login
 * text settings shows the same setting. Both content views are pushed below the navigation bar.
 * The start and stop callbacks update the same shared activity counter and statistics tracking
 * used by the other login screens.
 */
package com.obvizo.v2.core.users.v1.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.CustomWebChromeClient;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;

import java.util.regex.Pattern;

public class TermsDetailClassicActivity extends GBNavbarActivity {

    /**
     * Puts "none" under the "sectionId" key of the intent before starting the screen with the
     * slide-in transition.
     */
    public static void startActivity(Activity fromActivity){
        Intent intent = new Intent(fromActivity, TermsDetailClassicActivity.class);
        intent.putExtra("sectionId", "none");
        fromActivity.startActivity(intent);
        fromActivity.overridePendingTransition(R.anim.nav_slide_in_right, R.anim.nav_hold);
    }

    /********************************************
     ********* Extends GBNavbarActivity
     ********************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the content container supplied by the navbar base class, so
        // the base onCreate must run first.
        getLayoutInflater().inflate(R.layout.activity_terms_detail_classic, mContent, true);
        CommonNavbarButton btnClose = CommonNavbarButton.createCloseButton(this, mSectionId);
        mNavBar.addLeftButton(btnClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView backgroundImageView = (ImageView) findViewById(R.id.terms_detail_background);
        backgroundImageView.setImageDrawable(DataManager.getDefaultDrawable(null, Color.WHITE));

        // The global margins become padding on the policy layout that wraps both content views.
        int marginLeft = Settings.getGbsettingsMarginLeft(true);
        int marginTop = Settings.getGbsettingsMarginTop(true);
        int marginRight = Settings.getGbsettingsMarginRight(true);
        int marginBottom = Settings.getGbsettingsMarginBottom(true);

        final FrameLayout policyLayout = (FrameLayout)findViewById(R.id.terms_detail_policy_layout);
        policyLayout.setPadding(marginLeft, marginTop, marginRight, marginBottom);

        final ObservableWebView webView = (ObservableWebView) findViewById(R.id.terms_detail_webview);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        // Both the web view and the text container get a top margin equal to the navbar height so
        // their content starts below the bar.
        params.topMargin = mNavBar.getNavBarHeight();
        webView.setLayoutParams(params);

        final TextView terms = (TextView) findViewById(R.id.terms_detail_text);

        final View termsLayoutContainer = findViewById(R.id.terms_detail_text_container);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) termsLayoutContainer.getLayoutParams();
        layoutParams.topMargin = mNavBar.getNavBarHeight();
        termsLayoutContainer.setLayoutParams(layoutParams);

        if(Settings.getGbsettingsIsrtl())
            terms.setGravity(Gravity.RIGHT);

        // Whether the terms setting is a valid string decides the web view path; otherwise the
        // text view path shows that same setting as plain text.
        if(Utils.isStringValid(Settings.getGbsettingsLoginTerms())) {
            String css = formatHtml();

            // Only the web view stays visible on this path.
            termsLayoutContainer.setVisibility(View.GONE);
            GBLog.bigString("html", new StringBuilder(css));
            webView.setWebChromeClient(new CustomWebChromeClient());
            webView.setWebViewClient(new CustomWebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every URL is handled outside the web view: URLs that pass the validity check
                    // go to the default browser, any other non-empty string is sent as a view
                    // intent, and returning true keeps the web view from navigating itself.
                    if (url != null && url.length() > 0) {
                        if (URLUtil.isValidUrl(url)) {
                            IntentUtils.startDefaultBrowser(TermsDetailClassicActivity.this, url, mSectionId);
                        } else {
                            IntentUtils.doActionView(TermsDetailClassicActivity.this, url);
                        }
                    }
                    return true;
                }

                // An empty array registers no JavaScript interfaces.
                protected String[] getJavascriptInterfaceNames() {
                    return new String[0];
                }
            });

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.setScrollBarStyle(ObservableWebView.SCROLLBARS_INSIDE_OVERLAY);
            // Relative references in the generated HTML resolve against the app base URL.
            webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), css, "text/html", "UTF-8", null);

            // A transparent web view lets the background image set earlier show through around the
            // page.
            webView.setBackgroundColor(Color.TRANSPARENT);

            if (Utils.hasLollipop_API21()) {
                webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }else{
            webView.setVisibility(View.GONE);
            terms.setText(Settings.getGbsettingsLoginTerms());
            terms.setTextColor(Settings.getGbsettingsLoginTextfontColor());
            terms.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontFonttype()));
            terms.setTextSize(Settings.getGbsettingsLoginTextfontSize());
        }

    }

    /**
     * Unlike the login screen, the counter and tracking are updated before the parent onStart
     * runs.
     */
    @Override
    public void onStart() {
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    /**
     * Always reports the navbar as collapsed for this screen.
     */
    public boolean isNavbarCollapsed() {
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.classic_v3_exit_to_bottom);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view for the section and a fixed event each time the screen returns to
        // the foreground.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        StatsManager.getInstance().trackEvent("settings_detail_view", "Did Appear","/");
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    /**
     * Builds the page by filling the placeholders in the terms HTML template string resource.
     * Placeholders with brackets go through replaceAll with Pattern.quote, because brackets would
     * otherwise be read as a regex character class. All four margins are read with the same
     * top-margin settings call.
     */
    private String formatHtml() {
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        int marginBottom = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        int marginLeft = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        int marginRight = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        String blogContent = Utils.formatNewLinesInContent(Settings.getGbsettingsLoginTerms());
        // Each img and iframe tag gets max-width and height attributes added right after the tag
        // name.
        blogContent = blogContent.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        blogContent = blogContent.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        String html = DataManager.instance().getStringFromResources(R.string.users_terms_html_template)
                .replace("[VIEWPORT]", String.format("width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1", "device-width"))
                .replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px")
                .replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px")
                .replaceAll(Pattern.quote("[MARGINTOP]"), marginTop + "px")
                .replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px")
                .replaceAll(Pattern.quote("[PADDINGLEFT]"), 10 + "px")
                .replaceAll(Pattern.quote("[PADDINGRIGHT]"), 10 + "px")
                .replaceAll(Pattern.quote("[PADDINGTOP]"), 10 + "px")
                .replaceAll(Pattern.quote("[PADDINGBOTTOM]"), 10 + "px");


        String fontStyle = Settings.getGbsettingsLoginTextfontFonttype();
        float fontSize = Settings.getGbsettingsLoginTextfontSize();

        int fontColor = -0x1000000;
        String textFont = Utils.fontCss(fontStyle, fontSize, fontColor);

        // In right-to-left mode the font CSS is rebuilt with right alignment.
        if (Settings.getGbsettingsIsrtl()) {
            textFont = Utils.fontCss(fontStyle, fontSize, fontColor, "right");
        }
        html = html.replace("[FONT-FACE]", String.format("%s", Utils.fontFaceCss(fontStyle, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsLoginTextfontUrl()))))
                .replaceAll(Pattern.quote("[TEXTFONT]"), textFont)
                .replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(Color.WHITE));

        int borderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

        html = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor))
                .replaceAll(Pattern.quote("[BORDER_WIDTH]"), 1 + "px");

        // When the section disables global margins the placeholder is removed; otherwise it
        // becomes "0 !important".
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        // place the content
        html = html.replace("[CONTENT]", blogContent);

        return html;
    }

}
