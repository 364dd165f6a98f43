/*
 * Shows a widget's custom HTML inside a web view cell. refreshCell sets the cell height from
 * widget settings, configures plugin and WebSettings, and adds a viewport meta tag to the HTML
 * when it has none. It optionally strips iframes, then loads the page only when the widget id
 * differs from the last one loaded. That last id is static, so it is shared by every instance
 * until resetLastWebviewLoaded clears it. Taps on links go to a standalone YouTube player, to the
 * internal links manager, or to the web view's own URL handling. A LiveData observer, kept for one
 * activity at a time, shows player errors and opens the video URL.
 */
package com.obvizo.v2.core.widgets.custom.indicators;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.WidgetHtmlWebview;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.custom.views.WHtmlClassicCell;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GBWidgetHtmlClassicIndicator extends WidgetBaseIndicator {

    private static final String TAG = GBWidgetHtmlClassicIndicator.class.getSimpleName();

    /**
     * Shared by all instances of this indicator; holds the widget id whose HTML was last sent to a
     * web view, with an empty string meaning none yet.
     */
    private static String mWidgetIdLastLoad = "";

    /**
     * Stored with its owning activity so that repeated refreshes in the same activity reuse it,
     * while a new activity first removes the old one from the LiveData.
     */
    private Observer<YoutubePlayerActivity.YoutubeInitializationResponse> mYoutubeErrorObserver;
    private Activity mYoutubeErrorOwner;

	public GBWidgetHtmlClassicIndicator(GBWidgetItem objectData) {
		super(objectData);
	}

	@Override
	public View getViewCell(Context context, ViewGroup parent) {
		return new WHtmlClassicCell(context);
	}

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, final CommonListCellBaseUIParameters parameters) {
        ((WHtmlClassicCell) holder.itemView).initUI((WHtmlClassicCell.WCustomUIParameters) parameters);
    }

	@Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters params, final int position, int componentHeight) {
        super.refreshCell(holder, adapter, params, position, componentHeight);
        final WHtmlClassicCell wCell = (WHtmlClassicCell)holder.itemView;
        final WHtmlClassicCell.WCustomUIParameters parameters = (WHtmlClassicCell.WCustomUIParameters) params;
        manageMargins(wCell, parameters);

		// A stored height below 1 falls back to 120 dp; e.g. 0 becomes 120 dp, which is then
		// converted to pixels.
		int height =  WidgetsSettings.getGbsettingsWidgetsHeight(parameters.mWidgetId);
        if(height < 1) {
            height = 120;
        }
       	height = UiUtils.convertDpToPixel(height);

        boolean isIFrameDisabled = WidgetsSettings.getGbsettingsWidgetsiframeDisabled(parameters.mWidgetId);
        boolean isScriptsDisabled = WidgetsSettings.getGbsettingsWidgetsScriptDisabled(parameters.mWidgetId);
        boolean isScrollEnabled = WidgetsSettings.getGbsettingsWidgetsScrollEnabled(parameters.mWidgetId);
        final WidgetHtmlWebview webView = wCell.getWebView();

        // The web view's RelativeLayout params object gets the new height and is then set on the
        // whole cell, so the cell takes the widget height.
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        params1.height = height;
        wCell.setLayoutParams(params1);

        webView.setScrollEnabled(isScrollEnabled);

        PluginParams pluginParams = new PluginParams();
        pluginParams.setAllMethodsAccess(true);
        PluginWebView.PluginSettings settings = new PluginWebView.PluginSettings(parameters.mSectionId, -1, pluginParams);
        webView.init(settings);

        // load custom code
        String data = DataManager.instance().getHTML(WidgetsSettings.getGbsettingsSectionsSectionurl(parameters.mWidgetId));
        // Three cases: an existing <head> gets the meta tag inserted after it; otherwise an <html>
        // gets a new head with the tag; otherwise the fragment, e.g. <p>hi</p>, is wrapped in a
        // full doctype, html and head document. replaceAll acts on every occurrence of the tag.
        if (!data.contains("<meta name=viewport")) {
            if (data.contains("<head>")) {
                data = data.replaceAll("<head>", "<head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>");
            } else if (data.contains("<html>")) {
                data = data.replaceAll("<html>", "<html> <head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>");
            } else {
                data = "<!DOCTYPE html><html><head><meta name=viewport content='width=width=100%, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'></head>" + data + "</html>";
            }
        }

        WebSettings webSettings = webView.getSettings();
        // Scripts follow the per-widget flag, inverted: a widget marked script-disabled gets
        // JavaScript turned off.
        webSettings.setJavaScriptEnabled(!isScriptsDisabled);

        webSettings.setAllowContentAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        // setMixedContentMode exists only from API 21, so older devices keep their default
        // mixed-content behaviour.
        if (Utils.hasLollipop_API21()) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(new CustomWebViewClient() {
            protected String[] getJavascriptInterfaceNames() {
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME()};
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The cell's web view is told first that the page has finished, and only then does
                // the parent client run.
                webView.onPageFinish();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for a null or empty URL stops the web view from navigating
                // anywhere.
                if (url == null || url.length() <= 0) {
                    return true;
                }
                GBLog.d(TAG, "shouldOverrideUrlLoading = " + url);
                try {
                    String videoId = getYoutubeUrl(url);
                    if (videoId != null) {
                        startYoutubeStandAlonePlayer(wCell.getContext(), videoId, url);
                    } else {
                        // Internal links the links manager accepts are consumed here; all others
                        // go on to the web view's own URL handling.
                        Boolean isInternalUrl = GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(wCell.getContext(), url, widgetItem.getParentWidgetSectionId()));
                        if (isInternalUrl) {
                            return true;
                        }
                    }
                    // Also reached after the YouTube player is started, so interpretUrl still
                    // decides whether the web view loads that URL.
                    return webView.interpretUrl(url);
                } catch (Exception e) {
                    // Any failure is only logged, and the method falls through to return true, so
                    // the web view does not load the URL.
                    GBLog.w(TAG, e.getMessage());
                }
                return true;
            }
        });

		if(data != null) {
            if(isIFrameDisabled) {
                data = removeIframeFromHtml(data);
            }

            // If the cell is refreshed again for the same widget id, the loaded page is kept
            // rather than reloaded. Because the field is static, another instance showing that id
            // also skips loading until resetLastWebviewLoaded runs.
            if(!mWidgetIdLastLoad.contentEquals(parameters.mWidgetId)) {
                webView.loadDataWithBaseURL(GBLinksManager.getAppBaseURL(), data, "text/html", "UTF-8", null);
				mWidgetIdLastLoad = parameters.mWidgetId;
			}
		}

        // The observer needs the cell's context to be an Activity; any other kind of context gets
        // no error handling.
        if (wCell.getContext() instanceof Activity) {
            initYoutubeErrorObserver((Activity) wCell.getContext());
        }
    }

    private void initYoutubeErrorObserver(Activity activity) {
        if (mYoutubeErrorObserver != null) {
            // Re-registering for the same activity would add a duplicate observer, so this returns
            // early.
            if (mYoutubeErrorOwner == activity) {
                return;
            }
            YoutubePlayerActivity.Companion.getErrorReasonLiveData().removeObserver(mYoutubeErrorObserver);
        }
        mYoutubeErrorOwner = activity;

        mYoutubeErrorObserver = new Observer<YoutubePlayerActivity.YoutubeInitializationResponse>() {
            @Override
            public void onChanged(YoutubePlayerActivity.YoutubeInitializationResponse response) {
                if (response != null) {

                    if (response.getErrorReason() != null) {
                        // Recoverable player errors show the platform's error dialog with request
                        // code 0; all other errors are only logged.
                        if (response.getErrorReason().isUserRecoverableError()) {
                            response.getErrorReason().getErrorDialog(activity, 0).show();
                        } else {
                            String errorMessage = String.format("Error initializing the YouTubePlayer (%1$s)", response.getErrorReason().toString());
                            GBLog.w(TAG, errorMessage);
                        }
                    }

                    // A valid video URL is opened with a view action even when an error was also
                    // reported, giving a fallback to playback outside the app.
                    if (Utils.isStringValid(response.getVideoUrl())) {
                        IntentUtils.doActionView(activity, response.getVideoUrl());
                    }
                }
            }
        };
        // The activity is cast to LifecycleOwner, so an activity that is not one throws
        // ClassCastException. The observer is tied to that activity's lifecycle.
        YoutubePlayerActivity.Companion.getErrorReasonLiveData().observe((LifecycleOwner) activity, mYoutubeErrorObserver);
    }

	@Override
	public WHtmlClassicCell.WCustomUIParameters getUIParameters(String sectionId) {
		return new WHtmlClassicCell.WCustomUIParameters().generateWidgetParameters(sectionId,
                getObjectData().getWidgetId());
	}

    private String removeIframeFromHtml(String data) {
        // The lazy .+? stops at the first /> or </iframe> and needs a space after <iframe; since .
        // does not match line breaks, an iframe spread over several lines is not matched. Example:
        // <iframe src='x'></iframe> is removed whole.
        Pattern iframePattern = Pattern.compile("<iframe .+?((/>)|(</iframe>))");

        Matcher iframeScriptMatcher = iframePattern.matcher(data);

        while (iframeScriptMatcher.find()) {
            String iframeMatch = iframeScriptMatcher.group();
            // The matcher scans the original string while replace removes every copy of the
            // matched text from the working copy, so identical iframes all go on the first match.
            data = data.replace(iframeMatch, "");
        }

        return data;
    }

    private String getYoutubeUrl(String url) {
        // Captures the parameter's value up to the next ? or &; e.g. a query with this parameter
        // set to abc123 followed by &t=5 yields abc123. No match returns null.
        Pattern videoIdPattern = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher videoIdMatcher = videoIdPattern.matcher(url);
        if (videoIdMatcher.find()) {
            return videoIdMatcher.group(1);
        }
        return null;
    }

    private void startYoutubeStandAlonePlayer(Context context, String videoId, String videoUrl) {
        // An empty id starts nothing. Otherwise the music service is stopped before the player
        // activity is launched.
        if (videoId != null && videoId.length() > 0) {
            Utils.stopMusicService();

            YoutubePlayerActivity.Companion.startActivity(context, videoId, videoUrl);
        }
    }

    /**
     * Clearing the id makes the next refreshCell load its HTML again, whatever widget it belongs
     * to.
     */
    public static void resetLastWebviewLoaded() {
        mWidgetIdLastLoad = "";
    }
}
