/*
 * Shows one video's detail page as generated HTML in a plugin web view inside a scroll view.
 * onCreate reads the cached video and the section settings, then builds the page with formatHtml.
 * onStart sets up the web view client and the JavaScript bridges. loadWV then loads the page with
 * the navbar height written in as its top padding. When the page finishes loading, photo downloads
 * are requested and each file is faded in through imageRetrieved. Scrolling is forwarded to the
 * host activity and the shared DetailsViewModel, and video taps come back through the
 * "VideoInterface" bridge into openVideo.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.bookmarks.activities.BookmarkDetailActivity;
import com.obvizo.v2.core.common.activities.DailymotionVideoPlayerActivity;
import com.obvizo.v2.core.common.activities.VideoPlayerActivity;
import com.obvizo.v2.core.common.activities.YoutubePlayerActivity;
import com.obvizo.v2.core.common.fragments.ContentWebViewBaseFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.CustomWebViewClient;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.OpenPhotoJavascriptInterface;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.ContentCornerBackgroundView;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.common.views.ObservableWebView;
import com.obvizo.v2.core.common.views.PluginWebView;
import com.obvizo.v2.core.common.views.dragview.DragLayoutUtils;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.links.GBLinkContextBundle;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBItemPhoto;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.html.utils.PluginParams;
import com.obvizo.v2.core.restricted.premiumstickers.PremiumStickerView;
import com.obvizo.v2.core.restricted.views.RestrictedObstrusiveView;
import com.obvizo.v2.core.searchv4.activities.SearchDetailActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailActivity;
import com.obvizo.v2.data.Settings;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as the image listener for DataManager photo requests and as the scroll callback for both
 * the web view and the outer scroll view.
 */
public class VideoDetailBannerFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    /**
     * Log tag for every message this fragment writes.
     */
    static final String TAG = VideoDetailBannerFragment.class.getSimpleName();

    /**
     * Passed as the third argument of the page's fadeIn script for each retrieved image.
     */
    private static int FADE_IN_TIME = 100;
    /**
     * Substituted for [BORDER_WIDTH] in the CSS, in CSS pixels.
     */
    private static int BORDER_WIDTH = 1;

    private PluginWebView mWebView;
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;
    /**
     * Reset in onStart and set after the first onPageFinished, so photo requests go out once per
     * start even if the page finishes loading again.
     */
    private boolean imagesRequested;
    /**
     * The CSS paddings are in CSS pixels. configurePremiumSticker converts the left, right and top
     * values to device pixels. formatHtml overwrites the bottom value.
     */
    private int mPaddingLeft = 12;
    private int mPaddingRight = 12;
    private int mPaddingTop = 12;
    private int mPaddingBottom = 4;
    /**
     * Section top margin in unscaled units. It is multiplied by density in loadWV() and converted
     * from dp for the scroll thresholds.
     */
    private int mMarginTop = 0;
    /**
     * Filled in onCreate; formatHtml reads its own locals of the same names instead.
     */
    private int marginLeft = 0;
    private int marginRight = 0;
    /**
     * Forced to 1 whenever its integer part is 0, so it can be used as a divisor.
     */
    private float screenDensity;
    private PremiumStickerView mPremiumStickerView;
    /**
     * Set only by newInstance and not carried in the arguments bundle.
     */
    public RelativeLayout mCustomViewContainer;
    private ObservableScrollView mScrollView;
    private RelativeLayout mScrollViewContent;
    private GBVideo mVideo;
    private int navbarHeight;
    private GBSettingsShape mBackgroundShape;
    private ContentCornerBackgroundView mContentCornerBackgroundView;
    private String mSectionId;
    private int mTextFontSize;
    private boolean mIsRtl = false;
    private String mVideoSubType;
    /**
     * Built once in onCreate. loadWV rewrites its first padding-top, and onPageFinished strips
     * photo URLs from it.
     */
    private String htmlContent;
    /**
     * Extra bottom padding in device pixels. Where it equals the banner dimension resource, it
     * switches both the bottom-margin CSS and the obstructive view padding.
     */
    private int mAditionnalPaddingBottom;
    private String mVideoId;
    private DetailsViewModel mViewModel;
    /**
     * Created on the first layout change after a page load, so that only one observer is
     * registered on the selected index.
     */
    private Observer<Integer> mPageIndexObserver = null;

    /**
     * Stores only ids and sizes in the arguments; the video itself is looked up again by id in the
     * DataManager details cache. "video_index" is later compared with the view model's selected
     * index to decide when this page reports its scroll state.
     */
    public static VideoDetailBannerFragment newInstance(String sectionId,
                                                        GBVideo initialVideo,
                                                        int articleTextSize,
                                                        int aditionnalPaddingBottom,
                                                        RelativeLayout customViewContainer, int itemIndex) {
        VideoDetailBannerFragment f = new VideoDetailBannerFragment();

        Bundle args = new Bundle();
        args.putString("section_id", sectionId);
        args.putString("video_id", initialVideo.getId());
        args.putString("subtype", initialVideo.getSubtype());
        args.putInt("text_size", articleTextSize);
        args.putInt("padding_bottom", aditionnalPaddingBottom);
        args.putInt("video_index", itemIndex);
        f.setArguments(args);
        f.mCustomViewContainer = customViewContainer;
        return f;
    }

    public VideoDetailBannerFragment() {
        super();
        recoverBundle(getArguments());
    }

    /**
     * Reads the arguments into fields. The font size comes first from the "GB_TEXT_FONT_SIZE"
     * preferences, where -1 means unset. When unset, it falls back to the host activity's article
     * size for the three detail activities. If none of them matches, it stays -1. mVideo can be
     * null when the id is not cached, which is why most later code checks it.
     */
    private void recoverBundle(Bundle bundle) {
        if (bundle != null) {
            mSectionId = bundle.getString("section_id");
            mVideoId = bundle.getString("video_id");
            mVideoSubType = bundle.getString("subtype");
            mAditionnalPaddingBottom = bundle.getInt("padding_bottom");

            // Mode 0 is Context.MODE_PRIVATE; this needs an attached activity, so the lookup only
            // succeeds once arguments exist.
            SharedPreferences preferences = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", 0);
            mTextFontSize = preferences.getInt("textSize", -1);
            if (mTextFontSize == -1) {
                if (getActivity() instanceof VideoDetailActivity) {
                    mTextFontSize = ((VideoDetailActivity) getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof BookmarkDetailActivity) {
                    mTextFontSize = ((BookmarkDetailActivity) getActivity()).getmArticleTextSize();
                }
                else if (getActivity() instanceof SearchDetailActivity) {
                    mTextFontSize = ((SearchDetailActivity) getActivity()).getmArticleTextSize();
                }
            }

            // The cast assumes the cached item for this id is a GBVideo.
            mVideo = (GBVideo) DataManager.instance().getItemFromCacheForDetails(mVideoId);
        }
    }

    /**
     * Keeps the size for later page builds and, when a web view exists, applies it live through
     * the page's setFontSize script function.
     */
    public void updateFontSize(int fontSize) {
        mTextFontSize = fontSize;
        if (mWebView != null) {
            mWebView.loadUrl("javascript:setFontSize(" + fontSize + ");");
        }
    }

    /**
     * Asks the page for the video height and places the sticker below it. The value arrives as a
     * JSON string such as "\"180px\"", which is stripped to 180; anything unparsable becomes 0.
     * Adding mPaddingTop gives 192 dp, which is converted to pixels for the sticker position. The
     * sticker height plus 24 dp is then sent back divided by density, so the page can reserve that
     * space in CSS pixels. Only onPageFinished calls this, and only for subscription videos, which
     * is also the only case where onCreateView assigns mPremiumStickerView.
     */
    public void displayPremiumSticker() {

        if (mWebView != null)
            mWebView.evaluateJavascript("javascript:getVideoHeight()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String height) {
                    float gifHeight;
                    String noPxHeight = height.replace("px", "");
                    noPxHeight = noPxHeight.replace("\"", "");
                    try {
                        gifHeight = Float.parseFloat(noPxHeight);
                    } catch (Exception e) {
                        gifHeight = 0;
                    }
                    gifHeight += mPaddingTop;
                    configurePremiumSticker(UiUtils.convertDpToPixel(gifHeight));
                    float translationHeight = (float) ((RelativeLayout) mPremiumStickerView).getHeight() + UiUtils.convertDpToPixel((float) 24);
                    // Example: sticker 300 px tall plus 48 px (24 dp at density 2) is 348, divided
                    // by 2 gives 174 CSS pixels.
                    mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + translationHeight / screenDensity + ");");
                }
            });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        recoverBundle(getArguments());
        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        screenDensity = getResources().getDisplayMetrics().density;
        // A density below 1, such as 0.75, truncates to 0 and is replaced by 1.
        screenDensity = ((int) screenDensity) == 0 ? 1 : screenDensity;
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);

        htmlContent = formatHtml();

        GBLog.bigString(TAG, new StringBuilder(htmlContent));

        // Maps each non-null photo id to its normal and large URLs in list order. A repeated id
        // keeps its first position but takes the last URLs.
        LinkedHashMap<String, GBPhotoGalleryContent> imageMap = new LinkedHashMap<>();
        if (mVideo != null && mVideo.getImages() != null && mVideo.getImages().size() != 0) {
            for (int i = 0, size = mVideo.getImages().size(); i < size; i++) {
                if (mVideo.getImages().get(i) != null) {
                    imageMap.put(mVideo.getImages().get(i).getId(), new GBPhotoGalleryContent(mVideo.getImages().get(i).getUrl(), mVideo.getImages().get(i).getLargeUrl()));
                }
            }
        }
        // Exposed to the page as "GalleryPicture" in onStart, so page scripts can open these
        // photos.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), imageMap, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Every view lookup below depends on ids in this layout.
        View rootView = inflater.inflate(R.layout.gb_videos_detail_webview, container, false);

        mScrollView = rootView.findViewById(R.id.scroll);
        mScrollViewContent = rootView.findViewById(R.id.scrollContent);
        mWebView = rootView.findViewById(R.id.wv_detail);
        mWebView.addOnScrollChangedCallback(this);
        PluginParams pluginParams = new PluginParams();
        // Grants the page access to all plugin methods, and is passed into the plugin settings
        // below.
        pluginParams.setAllMethodsAccess(true);

        PluginWebView.PluginSettings pluginSettings = new PluginWebView.PluginSettings(mSectionId, -1, pluginParams);
        mWebView.init(pluginSettings);
        if (mVideo != null) {
            // Without a cached video, no href is set on the plugin web view.
            mWebView.setGbHref(mVideo.getUrl());
        }
        mWebView.setPageParams(getPageParams());


        mContentCornerBackgroundView = rootView.findViewById(R.id.corner_background);
        mScrollView.addOnScrollChangedCallback(this);

        mScrollView.setClipToPadding(false);

        // Subscription videos always show the sticker. Those that are not the full version also
        // get the obstructive overlay, padded below the collapsed navbar. When the extra bottom
        // padding matches the banner dimension, it is padded by that amount at the bottom as well.
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            mPremiumStickerView = rootView.findViewById(R.id.premiumStickerView);

            mPremiumStickerView.setVisibility(View.VISIBLE);

            if (!mVideo.isFullVersion()) {

                int bottomMargin = (int) mAditionnalPaddingBottom == (int) getResources().getDimensionPixelOffset(R.dimen.detail_banner_additional_padding_bottom) ? mAditionnalPaddingBottom : 0;
                RestrictedObstrusiveView obstrusiveView = rootView.findViewById(R.id.restricted_obstrusive_Layout);
                obstrusiveView.initUI(mSectionId);
                obstrusiveView.setPadding(obstrusiveView.getPaddingLeft(),
                        obstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                        obstrusiveView.getPaddingRight(),
                        obstrusiveView.getPaddingBottom() + bottomMargin);
                obstrusiveView.setVisibility(View.VISIBLE);
            }
        }

        // Registered against the view lifecycle, so it stops when the view is destroyed.
        initYoutubeErrorObserver();

        mContentCornerBackgroundView = rootView.findViewById(R.id.corner_background);
        // The rounded background is used only for a non-sharp shape with a visible, fully opaque
        // list background color.
        if (mBackgroundShape.getType() != GBUIShape.ShapeType.SHARP && Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT && Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1.0f) {
            mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginRight(mSectionId, true));

            // place the background below an opaque navbar
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                mContentCornerBackgroundView.setY(navbarHeight);
                // With a top margin, the background waits for the scroll or drag thresholds to
                // show it.
                if (mMarginTop == 0) {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
        }

        // Scoped to the activity, so every detail page of that activity shares the same drag,
        // scroll and selected-index state.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);
        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {
                // Hidden while the page is dragged vertically. At rest, it shows once the scroll
                // passes the top margin, plus the navbar when that navbar is transparent. Example:
                // 10 dp at density 2 is 20 px, plus a 56 px transparent navbar, gives a threshold
                // of 76 px.
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                } else {
                    if (mScrollView.getScrollY() >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
                        mContentCornerBackgroundView.displayBackground();
                    } else {
                        mContentCornerBackgroundView.hideBackground();
                    }
                }
            }
        });


        // The insets key is the section id followed by "details". The bottom inset becomes the
        // content's bottom padding, while the other three sides are copied from the scroll view.
        String insetsID = mSectionId + "details";
        InsetsManager.INSTANCE.getScreenState(insetsID).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState screenState) {
                int bottomInset = InsetsManager.INSTANCE.getInsetValue(insetsID);
                mScrollViewContent.setPadding(mScrollView.getPaddingLeft(), mScrollView.getPaddingTop(), mScrollView.getPaddingRight(), bottomInset);
            }
        });

        return rootView;
    }

    /**
     * Listens to the YouTube player's shared error live data. A recoverable error shows the
     * library's dialog (request code 0); any other error is only logged. In both cases, and also
     * when there is no error, a non-null response then opens the response URL if valid, else the
     * video URL, through a view intent.
     */
    private void initYoutubeErrorObserver() {

        YoutubePlayerActivity.Companion.getErrorReasonLiveData().observe(getViewLifecycleOwner(), new Observer<YoutubePlayerActivity.YoutubeInitializationResponse>() {
            @Override
            public void onChanged(YoutubePlayerActivity.YoutubeInitializationResponse response) {
                if (response != null) {
                    if (response.getErrorReason() != null) {
                        if (response.getErrorReason().isUserRecoverableError()) {
                            response.getErrorReason().getErrorDialog(getActivity(), 0).show();
                        } else {
                            String errorMessage = String
                                    .format("Error initializing the YouTubePlayer (%1$s)",
                                            response.getErrorReason().toString());
                            GBLog.w(TAG, errorMessage);
                        }
                    }

                    if (Utils.isStringValid(response.getVideoUrl())) {
                        IntentUtils.doActionView(getActivity(), response.getVideoUrl());
                    } else if (mVideo != null) {
                        IntentUtils.doActionView(getActivity(), mVideo.getUrl());
                    }
                }
            }
        });
    }

    /**
     * Reconfigures the web view on every start. Resetting imagesRequested lets the next page
     * finish request the photos again.
     */
    @Override
    public void onStart() {

        imagesRequested = false;
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the fadeIn, setFontSize and getVideoHeight calls this
        // fragment makes.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new CustomWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                // The images are downloaded and then faded in through imageRetrieved, since
                // formatHtml blanked their src attributes.
                List<GBItemPhoto> images = mVideo.getImages();
                if (!imagesRequested) {
                    //request large thumbnail
                    GBItem videoItem = mVideo;
                    Point screenSize = UiUtils.getScreenDimensions(GBApplication.getAppContext());
                    // The large thumbnail is requested under the video's own id, so imageRetrieved
                    // fades it into the element carrying that id.
                    DataManager.instance().getItemPhoto(videoItem.getId(), videoItem.getLargeThumbnail(), VideoDetailBannerFragment.this, screenSize.x, 10);

                    if (images != null) {
                        for (GBItemPhoto image : images) {
                            if (!Utils.isStringValid(image.getUrl())) {
                                continue;
                            }
                            // Removes every remaining copy of the remote URL from the stored HTML,
                            // so a later loadWV does not bring it back.
                            htmlContent = htmlContent.replaceAll(Pattern.quote(image.getUrl()), "");
                            DataManager.instance().getItemPhoto(image.getId(), image.getUrl(), VideoDetailBannerFragment.this, screenSize.x, 10);
                        }
                    }

                    imagesRequested = true;
                }

                // A size of 0 skips the live update.
                if (mTextFontSize != 0) {
                    updateFontSize(mTextFontSize);
                }

                boolean isVideoPremium = mVideo != null && mVideo.isAvailableForSubscription();

                if (isVideoPremium) {
                    displayPremiumSticker();
                }

                Utils.handleDetailIframes(mWebView, mSectionId);

                // On each layout change, this page publishes its scroll state to the view model,
                // but only while its "video_index" is the selected one. The first call also
                // registers an observer, so that selecting this page later publishes its state at
                // that moment.
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {
                                @Override
                                public void onChanged(Integer integer) {
                                    // Both values are boxed Integers, and Objects.equals handles a
                                    // null selected index.
                                    if (Objects.equals(integer, getArguments().get("video_index"))) {
                                        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                                    }
                                }
                            };
                            mViewModel.getSelectedItemIndex().observe(getViewLifecycleOwner(), mPageIndexObserver);
                        } else {
                            if (Objects.equals(mViewModel.getSelectedItemIndex().getValue(), getArguments().get("video_index"))) {
                                mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));
                            }
                        }
                    }
                });

                // The plugin web view is told about the finished page before the base client runs.
                mWebView.onPageFinish(VideoDetailBannerFragment.this);
                super.onPageFinished(view, url);
            }

            // The page never navigates on its own. Null and empty URLs are consumed, internal
            // links go to the links manager, and anything else is left to the plugin web view's
            // interpretUrl. An exception is logged and the URL is consumed.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url != null && url.length() > 0) {
                    try {
                        if (!GBLinksManager.instance().processInternalLink(url, GBLinkContextBundle.createWebviewContext(getActivity(), url, mSectionId))) {
                            return mWebView.interpretUrl(url);
                        }
                    } catch (Exception e) {
                        GBLog.w(TAG, e.getMessage());
                    }
                }
                return true;
            }

            @Override
            protected String[] getJavascriptInterfaceNames() {
                // These names must match the interfaces added with addJavascriptInterface below,
                // plus the plugin post interface.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", "VideoInterface"};
            }

        });

        // Both bridges are added before super.onStart, so they exist whenever the base class loads
        // the page.
        mWebView.addJavascriptInterface(new WebAppInterfaceVideo(getActivity()), "VideoInterface");
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.getSettings().setAllowFileAccess(true);
        if (Utils.hasLollipop_API21()) {
            // On API 21 and later, this lets an HTTPS base URL still load some insecure
            // sub-resources.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    /**
     * Writes the navbar height, converted to CSS pixels, into the first padding-top declaration
     * and loads the page. Example: 168 px at density 3 gives padding-top:56px. The result is
     * stored back, so a later reload matches the digits again. The base URL is the configured one
     * unless it is empty or just "/", in which case the app base URL is used.
     */
    private void loadWV(int navbarHeight) {
        if (htmlContent != null) {

            screenDensity = screenDensity == 0 ? 1 : screenDensity;
            htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", "padding-top:" + (int) (navbarHeight / screenDensity) + "px");
            String basePath = Settings.getGbsettingsWebviewbaseurl();
            String baseUrl = !Utils.isStringValid(basePath) || basePath.trim().contentEquals("/") ? GBLinksManager.getAppBaseURL() : basePath;
            this.mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Chooses a player in a fixed order: the internal player, unless the subtype is the excluded
     * one; the YouTube player for the "Youtube" subtype; Dailymotion; a YouTube id found in the
     * URL; the internal browser for a valid URL; and otherwise a view intent. Subtype checks are
     * case-sensitive. The internal player is started with request code 1, which onActivityResult
     * handles.
     */
    private void openVideo(String url, boolean internalVideoPlayer) {
        Utils.stopMusicService();

        String youtube = getYoutubeUrl(url);
        boolean isWmakerVideo = (mVideoSubType != null && mVideoSubType.equals("wmaker"));

        if (internalVideoPlayer && !isWmakerVideo) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("player_url", url);
            intent.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId));
            getActivity().startActivityForResult(intent, 1);
        } else if (mVideo.getSubtype().contentEquals("Youtube")) {
            startYoutubeStandAlonePlayer(mVideo.getUnformattedId(), url);
        } else if (mVideo.getSubtype().contentEquals("dailymotion")) {
            DailymotionVideoPlayerActivity.startActivity(getActivity(), url);
        } else if (youtube != null && youtube.length() != 0) {
            startYoutubeStandAlonePlayer(youtube, url);
        } else if (URLUtil.isValidUrl(url)) {
            IntentUtils.startInternalBrowser(getActivity(), url, mSectionId);
        } else {
            IntentUtils.doActionView(getActivity(), url);
        }
    }

    /**
     * Returns the value of the matched query parameter up to the next ? or &, or null when it is
     * absent. Example: "...&param=abc123&x=1" gives "abc123".
     */
    private String getYoutubeUrl(String url) {
        String youtube = null;
        Matcher matcher = Pattern.compile("goodbarberyoutube=([^?&]+)").matcher(url);
        if (matcher.find())
            youtube = matcher.group(1);
        return youtube;
    }

    /**
     * A successful return from the internal player reopens the URL it hands back with
     * internalVideoPlayer false, so the external choices in openVideo apply.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openVideo(data.getStringExtra("player_url"), false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Exposed to the page as "VideoInterface". WebView calls the bridge method on a background
     * thread, not the UI thread.
     */
    public class WebAppInterfaceVideo {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterfaceVideo(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openVideo(String url, boolean internalVideoPlayer) {
            VideoDetailBannerFragment.this.openVideo(url, internalVideoPlayer);
        }
    }

    /**
     * Builds the full page. The section's style resource holds placeholders such as [MARGINLEFT],
     * which are filled one by one from the section settings. The video's template body goes in at
     * [CONTENT] only after most placeholders are replaced, so the earlier placeholder replacements
     * leave placeholder text inside the body as it is. Finally, photo src attributes are blanked,
     * and shape CSS is added before every closing style tag.
     */
    private String formatHtml() {

        String html = null;

        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        // The extra bottom padding is converted from pixels to dp before use as CSS pixels.
        mPaddingBottom = (int) UiUtils.convertPixelsToDp(mAditionnalPaddingBottom, getActivity());

        String template = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);
        String body = mVideo != null && mVideo.isAvailableForSubscription() ? "<div id=\"premiumStickerWrapper\"></div>" + template : template;

        // Removes any [EMBEDHTML] tag in the template, then puts exactly one at the very start.
        body = body.replace("[EMBEDHTML]", "");
        body = "[EMBEDHTML]" + body;


        body = (mVideo != null ? mVideo.replaceTagsInString(body) : body).replaceAll("<img ", "<img max-width=\"100%\" height=auto ").replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        String styleFormat = DataManager.instance().getStringFromResources(R.string.gb_video_detail_base_style);

        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (customCss != null) {
            // String.replace changes every closing style tag, so the custom CSS is added after
            // each one.
            styleFormat = styleFormat.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        if (Settings.getGbsettingsSectionDetailHidephotos(mSectionId)) {
            styleFormat = styleFormat.replace("</style>", "\nimg {\ndisplay:none\n}\n</style>");
        }

        html = styleFormat
                .replace("[VIEWPORT]",
                        String.format(
                                "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1",
                                "device-width"))
                .replaceAll(Pattern.quote("[MARGINLEFT]"), marginLeft + "px")
                .replaceAll(Pattern.quote("[MARGINRIGHT]"), marginRight + "px")
                .replaceAll(Pattern.quote("[MARGINTOP]"), mMarginTop + "px")
                .replaceAll(Pattern.quote("[PADDINGLEFT]"), mPaddingLeft + "px")
                .replaceAll(Pattern.quote("[PADDINGRIGHT]"), mPaddingRight + "px")
                .replaceAll(Pattern.quote("[PADDINGTOP]"), mPaddingTop + "px");

        // With the banner padding, margin and padding are summed into one value, for example 20 +
        // 8 gives "28px". Only in the other branch is [PADDINGBOTTOM] replaced.
        if ((int) mAditionnalPaddingBottom == (int) getResources().getDimensionPixelOffset(R.dimen.detail_banner_additional_padding_bottom))
            html = html.replaceAll(Pattern.quote("[MARGINBOTTOM]"), mPaddingBottom + marginBottom + "px");
        else {
            html = html.replaceAll(Pattern.quote("[MARGINBOTTOM]"), marginBottom + "px");
            html = html.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), mPaddingBottom + "px");
        }

        float radius = GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape));
        // Example: a 24 px radius at density 3 gives 8px. Bottom corners are rounded only when
        // there is a side margin.
        int radiusDP = (int) UiUtils.convertPixelsToDp(radius);
        html = html.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), radiusDP + "px")
                .replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), radiusDP + "px")
                .replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), (marginLeft > 0 || marginRight > 0 ? radiusDP : 0) + "px")
                .replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), (marginLeft > 0 || marginRight > 0 ? radiusDP : 0) + "px");

        String titleFontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        // RTL forces right alignment, but a "center" setting wins over it.
        String textTitleAlign = (mIsRtl) ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        String titleFont = Utils.fontCss(titleFontType, titleFontSize, titleFontColor, Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : textTitleAlign);
        String titleFontFace = Utils.fontFaceCss(titleFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId)));

        String footerFontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int footerFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int footerFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String textFooterAlign = (mIsRtl) ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        String footerFont = Utils.fontCss(footerFontType, footerFontSize, footerFontColor, Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : textFooterAlign);
        String footerFontFace = Utils.fontFaceCss(footerFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId)));


        String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);
        String textAlign = (!mIsRtl) ? Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId) : "right";
        // Body text uses the stored size, which may still be -1 when no size was found.
        String textFont = Utils.fontCss(textFontType, mTextFontSize, textFontColor, textAlign);
        String textFontFace = Utils.fontFaceCss(textFontType, DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId)));
        html = html.replace("[FONT-FACE]", String.format("%s\n%s\n%s\n", titleFontFace, footerFontFace, textFontFace))
                .replaceAll(Pattern.quote("[TITLEFONT]"), titleFont)
                .replaceAll(Pattern.quote("[SUBTITLEFONT]"), footerFont)
                .replaceAll(Pattern.quote("[TEXTFONT]"), textFont)
                .replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A transparent link color falls back to the subtitle color.
        if (linkColor == Color.TRANSPARENT)
            linkColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        html = html.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        int backgroundColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float backgroundColorOpacity = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        backgroundColor = UiUtils.addOpacity(backgroundColor, backgroundColorOpacity);
        html = html.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(backgroundColor));

        //add border if margin not null
        int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
        // With all four margins at 0, the color becomes 0, which is fully transparent.
        if (marginBottom + marginLeft + marginRight + marginTop == 0)
            borderColor = 0;
        html = html.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        html = html.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        html = html.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));

        String separatorType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        separatorType = UiUtils.borderTypeForCss(separatorType);
        html = html.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorType);

        // A "center" setting centers the separator with auto side margins.
        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            html = html.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "auto");
        } else {
            html = html.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), "0");
        }

        String blockquote = mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat();
        html = html.replace("[BLOCKQUOTE]", blockquote);

        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            html = html.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        if (mIsRtl) {
            // This only takes effect when the style has this exact body and div sequence.
            html = html.replace("<body>\n<div class=\"main\">", "<body>\n<div class=\"main\" dir=\"rtl\">");
        }

        html = html.replace("[CONTENT]", body);

        List<GBItemPhoto> images = mVideo != null ? mVideo.getImages() : null;
        if (images != null) {
            for (GBItemPhoto image : images) {
                if (!Utils.isStringValid(image.getUrl())) {
                    continue;
                }
                // Blanks each photo's src so the remote file is not loaded; imageRetrieved later
                // fills it with the downloaded local file.
                html = html.replaceAll(Pattern.quote("src=\"" + image.getUrl() + "\""), "src=\"\"");
            }
        }

        // Subscription videos get a 14px title margin, below the sticker wrapper added to the
        // body.
        html = mVideo != null && mVideo.isAvailableForSubscription() ? html.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;") : html.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");

        String style = Utils.generateDetailImagesShapeCss(images, Settings.getGbsettingsSectionsShape(mSectionId));
        html = html.replaceAll("</style>", style + "\n </style>");

        return html;

    }

    /**
     * Fades a downloaded file into the element matching imageId. Locale.US keeps the numbers in
     * ASCII digits. The last argument is 1 when the slideshow is disabled for the section.
     */
    @Override
    public void imageRetrieved(String imageId, String absoluteFileName) {
        GBLog.i(TAG, "Image retrieved " + absoluteFileName);
        if (mWebView != null) {
            String htmlImgTag = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", imageId, "file://" + absoluteFileName, FADE_IN_TIME, -1, Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId) ? 1 : 0);

            GBLog.d(TAG, "Load image in Webview : " + htmlImgTag);
            this.mWebView.loadUrl(htmlImgTag);
        }
    }

    /**
     * Starts nothing for a null or empty id, and stops music first.
     */
    private void startYoutubeStandAlonePlayer(String videoId, String xUrl) {

        if (videoId != null && videoId.length() != 0) {
            Utils.stopMusicService();
            YoutubePlayerActivity.Companion.startActivity(getActivity(), videoId, xUrl);
        }
    }

    /**
     * t is the vertical offset, which is forwarded to whichever detail activity hosts this page.
     * The published scroll state is read from the outer scroll view. The background uses the same
     * threshold as the drag observer in onCreateView.
     */
    @Override
    public void onScroll(int l, int t) {
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).onScroll(l, t);
        }

        if (getActivity() instanceof BookmarkDetailActivity) {
            ((BookmarkDetailActivity) getActivity()).onScroll(l, t);
        }

        if (getActivity() instanceof SearchDetailActivity) {
            ((SearchDetailActivity) getActivity()).onScroll(l, t);
        }

        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));

        if (t >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
            mContentCornerBackgroundView.displayBackground();
        } else {
            mContentCornerBackgroundView.hideBackground();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }


    /**
     * Reports the web view's own offset, not the outer scroll view's.
     */
    public int getScrollY() {
        return mWebView.getScrollY();
    }

    /**
     * Example: a 150 px navbar plus a 10 dp margin at density 3 is 180 px, which loadWV writes as
     * 60px.
     */
    @Override
    protected void loadWV() {
        loadWV(NavbarUtils.getCollapsedNavbarHeight(mSectionId) + (int) (mMarginTop * screenDensity));
    }

    /**
     * Horizontal padding is the section margin in pixels plus the CSS padding converted from dp.
     * The y position is the given height plus the pixel top margin and the collapsed navbar. The
     * alignment follows the same center/RTL rule as the title.
     */
    private void configurePremiumSticker(int webViewHeight) {
        mPremiumStickerView.setBackgroundColor(Color.TRANSPARENT);
        int paddingLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true) + UiUtils.convertDpToPixel((float) mPaddingLeft);
        int paddingRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true) + UiUtils.convertDpToPixel((float) mPaddingRight);
        int paddingTop = UiUtils.convertDpToPixel((float) 24);
        mPremiumStickerView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        mPremiumStickerView.setY(webViewHeight + Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + NavbarUtils.getCollapsedNavbarHeight(mSectionId));

        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            mPremiumStickerView.setAlignment("center");
        } else {
            String textAlign = (mIsRtl) ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
            mPremiumStickerView.setAlignment(textAlign);
        }
    }
}
