/*
 * Shows one video's detail as an HTML page in a WebView inside a scroll view, and routes the
 * page's video and photo requests to the right player or viewer. onCreate reads the item from the
 * details cache, builds the HTML with formatHtml and builds the photo map. onCreateView wires the
 * views and LiveData observers. onStart sets up the WebView client and JavaScript bridges, and the
 * base class's loadWV() override loads the page. When the page finishes, the item's images are
 * fetched and each one is faded in through imageRetrieved. Scroll changes are forwarded to the
 * host activity and the shared DetailsViewModel, which also toggle the rounded background.
 */
package com.obvizo.v2.core.videos.detail.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;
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
 * Gets image callbacks from DataManager through imageRetrieved and scroll callbacks from the
 * scroll view through onScroll.
 */
public class VideoDetailClassicFragment extends ContentWebViewBaseFragment implements IDataManager.ImageListener, ObservableWebView.OnScrollChangedCallback {

    static final String TAG = VideoDetailClassicFragment.class.getSimpleName();
    /**
     * Fade duration passed as the third argument of the page's fadeIn call for each injected
     * image.
     */
    private static int FADE_IN_TIME = 100;
    /**
     * Substituted for [BORDER_WIDTH] in the template, as 1px.
     */
    private static int BORDER_WIDTH = 1;
    private PluginWebView mWebView;
    private String mSectionId;
    private String mVideoId;
    private String mVideoSubType;
    private ObservableScrollView mScrollView;
    private GBVideo mVideo;
    /**
     * Padding values go into the template as CSS px; configurePremiumSticker also converts the
     * left and right ones from dp so the sticker lines up with the text. mPaddingBottom is
     * replaced in formatHtml.
     */
    private int mPaddingLeft = 12;
    private int mPaddingRight = 12;
    private int mPaddingTop = 4;
    private int mPaddingBottom = 4;
    private int mMarginTop = 0;
    private int marginLeft = 0;
    private int marginRight = 0;
    private GBSettingsShape mBackgroundShape;
    private ContentCornerBackgroundView mContentCornerBackgroundView;
    private float screenDensity;
    private boolean mIsRtl = false;
    private PremiumStickerView mPremiumStickerView;
    private int navbarHeight;
    private DetailsViewModel mViewModel;
    private RelativeLayout mScrollViewContent;

    /**
     * Created lazily on the first layout change after the page loads, so the selected-index
     * observer is registered only once per fragment.
     */
    private Observer<Integer> mPageIndexObserver = null;

    // Set once the item images have been requested for the current page
    private boolean imagesRequested;
    private String htmlContent;
    private OpenPhotoJavascriptInterface mOpenPhotoJavascriptInterface;

    /**
     * Extra bottom space in pixels from the arguments, converted to dp for [PADDINGBOTTOM].
     */
    private int mAditionnalPaddingBottom;

    /**
     * Font size written into the CSS and pushed again through setFontSize after each page load; 0
     * skips that push.
     */
    private int mTextFontSize;
    /**
     * Set directly by newInstance rather than stored in the arguments bundle.
     */
    public RelativeLayout mCustomViewContainer;

    public VideoDetailClassicFragment() {
        super();

        // Arguments are not attached yet at construction time, so getArguments() gives null here
        // and recoverBundle does nothing; onCreate reads them again.
        recoverBundle(getArguments());
    }

    /**
     * Stores only ids and sizes in the arguments; the full GBVideo is looked up again from the
     * DataManager cache by id in recoverBundle. The index is later compared with the view model's
     * selected page.
     */
    public static VideoDetailClassicFragment newInstance(String sectionId, GBVideo video, int textSize, int paddingBottom, RelativeLayout CustomViewContainer, int index) {
        VideoDetailClassicFragment f = new VideoDetailClassicFragment();
        Bundle b = new Bundle();
        b.putString("section_id", sectionId);
        b.putString("video_id", video.getId());
        b.putString("subtype", video.getSubtype());
        b.putInt("text_size", textSize);
        b.putInt("padding_bottom", paddingBottom);
        b.putInt("video_index", index);
        f.setArguments(b);

        f.mCustomViewContainer = CustomViewContainer;

        return f;

    }

    /**
     * Fills the ids, padding and font size from the arguments and resolves mVideo, which stays
     * null if the cache has no entry for the id; later code checks for that null.
     */
    private void recoverBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mSectionId = savedInstanceState.getString("section_id");
            mVideoId = savedInstanceState.getString("video_id");
            mVideoSubType = savedInstanceState.getString("subtype");
            mAditionnalPaddingBottom = savedInstanceState.getInt("padding_bottom");
            // A size saved in shared preferences wins; -1 means none was saved.
            int textSize = getActivity().getSharedPreferences("GB_TEXT_FONT_SIZE", Context.MODE_PRIVATE).getInt("textSize", -1);

            // Without a saved size, the size comes from whichever of the three detail activities
            // hosts the fragment; under any other host it stays -1.
            if (textSize == -1) {
                if (getActivity() instanceof VideoDetailActivity) {
                    textSize = ((VideoDetailActivity) getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof BookmarkDetailActivity) {
                    textSize = ((BookmarkDetailActivity) getActivity()).getmArticleTextSize();
                } else if (getActivity() instanceof SearchDetailActivity) {
                    textSize = ((SearchDetailActivity) getActivity()).getmArticleTextSize();
                }
            }

            mTextFontSize = textSize;
            String itemId = mVideoId;
            mVideo = (GBVideo) DataManager.instance().getItemFromCacheForDetails(itemId);
        }
    }

    // This method will be called when the font is changed
    public void updateFontSize(int fontSize) {
        mTextFontSize = fontSize;
        if (mWebView != null) {
            // Runs the page's setFontSize function with the new size, for example
            // javascript:setFontSize(18);.
            mWebView.loadUrl("javascript:setFontSize(" + fontSize + ");");
        }
    }

    // Called once the page has finished loading
    public void updatePremiumStickerHeight() {
        if (mWebView != null) {
            // Converts the sticker height from pixels to density-independent units so the page can
            // reserve matching space. For example, 96 px at density 3.0 sends 32.0.
            mWebView.loadUrl("javascript:updatePremiumStickerHeight(" + (float) mPremiumStickerView.getHeight() / screenDensity + ");");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the arguments again now that they are attached, before the section settings below
        // depend on mSectionId.
        recoverBundle(getArguments());

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);
        mMarginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);
        screenDensity = (getResources().getDisplayMetrics().density);
        // The cast truncates, so any density below 1 (for example 0.75) is replaced by 1, which
        // keeps the later divisions by screenDensity from using a fraction.
        screenDensity = (int) screenDensity == 0 ? 1 : screenDensity;
        navbarHeight = NavbarUtils.getCollapsedNavbarHeight(mSectionId);
        mBackgroundShape = Settings.getGbsettingsSectionsShape(mSectionId);
        marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, false);
        marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, false);

        // Recover the text which will be displayed in webview
        htmlContent = formatHtml();
        GBLog.bigString(TAG, new StringBuilder(htmlContent));

        // Create the dictionary
        LinkedHashMap<String, GBPhotoGalleryContent> photoGalleryUrls = new LinkedHashMap<String, GBPhotoGalleryContent>();
        if (mVideo != null && mVideo.getImages() != null && mVideo.getImages().size() != 0) {

            int size = mVideo.getImages().size();
            for (int i = 0; i < size; i++) {
                // Null entries in the image list are skipped, so they never reach getUrl.
                if (mVideo.getImages().get(i) == null) {
                    continue;
                }
                GBPhotoGalleryContent photoContent = new GBPhotoGalleryContent(mVideo.getImages().get(i).getUrl(), mVideo.getImages().get(i).getLargeUrl());
                photoGalleryUrls.put(mVideo.getImages().get(i).getId(), photoContent);
            }
        }

        // Bridge object registered under the name GalleryPicture in onStart; it receives the map
        // built above.
        mOpenPhotoJavascriptInterface = new OpenPhotoJavascriptInterface(getActivity(), photoGalleryUrls, this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.videos_detail_classic_fragment, container, false);
        mWebView = (PluginWebView) v.findViewById(R.id.pwv_content);
        mScrollView = (ObservableScrollView) v.findViewById(R.id.sv_scrollable);
        mScrollViewContent = v.findViewById(R.id.rl_scrollable_content);
        mContentCornerBackgroundView = (ContentCornerBackgroundView) v.findViewById(R.id.content_corner_background);

        mScrollView.addOnScrollChangedCallback(this);
        mScrollView.setClipToPadding(false);

        PluginParams params = new PluginParams();
        params.setAllMethodsAccess(true);
        // Grants the plugin page access to every method and binds it to this section.
        mWebView.init(new PluginWebView.PluginSettings(mSectionId, -1, params));

        if (mVideo != null) {
            mWebView.setGbHref(mVideo.getUrl());
        }
        // Page parameters come from the base fragment.
        mWebView.setPageParams(getPageParams());

        // The sticker and the obstructive overlay appear only for subscription items; the overlay
        // also needs the item to be a partial version.
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            mPremiumStickerView = v.findViewById(R.id.premium_sticker);
            mPremiumStickerView.setVisibility(View.VISIBLE);

            configurePremiumSticker();

            if (!mVideo.isFullVersion()) {
                RestrictedObstrusiveView restrictedObstrusiveView = v.findViewById(R.id.obstrusive_view);
                restrictedObstrusiveView.initUI(mSectionId);
                // Pushes the overlay's content down by the collapsed navbar height so it starts
                // below the bar.
                restrictedObstrusiveView.setPadding(restrictedObstrusiveView.getPaddingLeft(),
                        restrictedObstrusiveView.getPaddingTop() + NavbarUtils.getCollapsedNavbarHeight(mSectionId),
                        restrictedObstrusiveView.getPaddingRight(),
                        restrictedObstrusiveView.getPaddingBottom());
                restrictedObstrusiveView.setVisibility(View.VISIBLE);
            }
        }

        initYoutubeErrorObserver();

        // The native rounded background is used only for a non-sharp shape with an opaque,
        // non-transparent list background. Otherwise the page's own CSS background and radii are
        // all that show.
        if (!(mBackgroundShape.getType() == GBUIShape.ShapeType.SHARP) &&
            Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId) != Color.TRANSPARENT &&
            Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId) == 1) {

            mContentCornerBackgroundView.initUI(mSectionId, Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
                    Settings.getGbsettingsSectionsMarginRight(mSectionId, true));

            // With an opaque navbar the background starts just below it, and it shows at once only
            // when there is no top margin to scroll past.
            if (!NavbarUtils.isNavbarBackgroundTransparent(mSectionId)) {
                mContentCornerBackgroundView.setY(navbarHeight);
                if (mMarginTop == 0) {
                    mContentCornerBackgroundView.displayBackground();
                }
            }
        }

        // The view model is scoped to the activity, so every detail page in the same host shares
        // the drag, scroll and selection state.
        mViewModel = ViewModelProviders.of(getActivity()).get(DetailsViewModel.class);

        mViewModel.getDragType().observe(getViewLifecycleOwner(), new Observer<VerticalDragLayout.DragType>() {
            @Override
            public void onChanged(VerticalDragLayout.DragType dragType) {

                // While the drag layout is moved, the corner background is hidden. At rest, it
                // shows once the scroll position passes the same threshold used in onScroll.
                if (dragType.getTranslationY() != 0) {
                    mContentCornerBackgroundView.hideBackground();
                } else if (mScrollView.getScrollY() >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
                    mContentCornerBackgroundView.displayBackground();
                } else {
                    mContentCornerBackgroundView.hideBackground();
                }
            }
        });

        // The key is the section id followed by details, for example s12details. Each screen-state
        // change resets the content's bottom padding to the current inset for that key.
        String insetsId = mSectionId+"details";
        InsetsManager.INSTANCE.getScreenState(insetsId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {

            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {


                int insetValue = InsetsManager.INSTANCE.getInsetValue(insetsId);
                mScrollViewContent.setPadding(0, 0, 0, insetValue);
            }
        });

        return v;
    }

    /**
     * Reacts to YouTube player start-up failures reported by YoutubePlayerActivity. After handling
     * the error, it always falls back to opening a URL with a view action: first the response's
     * video URL, otherwise the item's own URL.
     */
    private void initYoutubeErrorObserver() {
        LiveData<YoutubePlayerActivity.YoutubeInitializationResponse> errorReasonLiveData = YoutubePlayerActivity.Companion.getErrorReasonLiveData();
        errorReasonLiveData.observe(getViewLifecycleOwner(), new Observer<YoutubePlayerActivity.YoutubeInitializationResponse>() {
            @Override
            public void onChanged(YoutubePlayerActivity.YoutubeInitializationResponse errorReason) {

                if (errorReason != null) {

                    if ( errorReason.getErrorReason() != null ) {

                        // Recoverable errors show the library's own dialog; others are only
                        // logged. Either way the external fallback below still runs.
                        if (errorReason.getErrorReason().isUserRecoverableError()) {
                            errorReason.getErrorReason().getErrorDialog(getActivity(), 0).show();
                        } else {
                            String errorMessage = String.format("Error initializing the YouTubePlayer (%1$s)", errorReason.getErrorReason().toString());
                            GBLog.w(TAG, errorMessage);
                        }
                    }

                    if (Utils.isStringValid(errorReason.getVideoUrl())) {
                        IntentUtils.doActionView(getActivity(), errorReason.getVideoUrl());
                    } else if (mVideo != null) {
                        IntentUtils.doActionView(getActivity(), mVideo.getUrl());
                    }
                }

            }
        });

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onStart() {
        // Reset on every start so the images are requested again for the page that is about to
        // load.
        imagesRequested = false;

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        mWebView.setWebViewClient(new CustomWebViewClient() {
            // Runs after each load. It fetches the main image and item photos once per start,
            // reapplies the font size and sticker height, adjusts iframes, hooks scroll-state
            // reporting, and tells the plugin view the page is done.
            @Override
            public void onPageFinished(WebView view, String url) {

                // The list is read again here, because mVideo can be null when the cache has no
                // item.
                List<GBItemPhoto> photosList = mVideo != null ? mVideo.getImages() : null;

                if (!imagesRequested && mVideo != null) {

                    GBItem item = mVideo;
                    Point screenDimensions = UiUtils.getScreenDimensions(GBApplication.getAppContext());

                    // Retrieve main image
                    DataManager.instance().getItemPhoto(item.getId(), item.getLargeThumbnail(), VideoDetailClassicFragment.this, screenDimensions.x, 10);

                    if (photosList != null) {

                        for (GBItemPhoto photo : photosList) {

                            if (Utils.isStringValid(photo.getUrl())) {
                                // Removes every occurrence of the photo URL from the stored HTML,
                                // so later loads through loadWV never carry the remote source. The
                                // image arrives only through imageRetrieved.
                                htmlContent = htmlContent.replaceAll(Pattern.quote(photo.getUrl()), "");

                                // Retrieve image
                                DataManager.instance().getItemPhoto(photo.getId(), photo.getUrl(), VideoDetailClassicFragment.this, screenDimensions.x, 10);
                            } else {
                                continue;
                            }
                        }

                    }

                    imagesRequested = true;
                }

                // Update the webView fontSize
                if (mTextFontSize != 0) {
                    updateFontSize(mTextFontSize);
                }

                if (mVideo != null && mVideo.isAvailableForSubscription()) {
                    updatePremiumStickerHeight();
                }

                Utils.handleDetailIframes(mWebView, mSectionId);

                // On the first layout change, it observes the selected page index and reports this
                // page's scroll state when its own index is selected. Later changes compare the
                // current index directly.
                mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        if (mPageIndexObserver == null) {
                            mPageIndexObserver = new Observer<Integer>() {

                                @Override
                                public void onChanged(Integer integer) {
                                    // Objects.equals compares the Integer with the boxed value
                                    // from the bundle, so, for example, index 2 matches only the
                                    // page created with index 2.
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

                mWebView.onPageFinish(VideoDetailClassicFragment.this);

                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && url.length() > 0) {
                    try {
                        // If it is an internal link we do the action (open a
                        // browser, open an activity of the application, open a
                        // map..).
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
                // These must match the names given to addJavascriptInterface below and the
                // plugin's post interface.
                return new String[]{PluginWebView.Companion.getGBPOST_JAVASCRIPT_INTERFACE_NAME(), "GalleryPicture", GB_VIDEO_INTERFACE_NAME};
            }
        });

        mWebView.addJavascriptInterface(new WebAppInterfaceVideo(getActivity()), GB_VIDEO_INTERFACE_NAME);
        mWebView.addJavascriptInterface(mOpenPhotoJavascriptInterface, "GalleryPicture");

        mWebView.setBackgroundColor(Color.TRANSPARENT);


        mWebView.getSettings().setAllowFileAccess(true);

        // Option added to allow mixed content in webviews starting from SDK_INT = 21 (= lollipop)
        if (Utils.hasLollipop_API21())
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the WebView together with the fragment, so timers and media in the page stop
        // while hidden.
        mWebView.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        mWebView.onResume();
    }

    /**
     * Rewrites the first padding-top in the HTML to the given pixel offset converted by density,
     * then loads the page. For example, offset 132 at density 2.0 gives padding-top:66px.
     */
    private void loadWV(int offset) {
        if (htmlContent != null) {
            screenDensity = screenDensity == 0 ? 1 : screenDensity;
            htmlContent = htmlContent.replaceFirst("padding-top:\\d+px", "padding-top:" + (int) (offset / screenDensity) + "px");

            String baseUrl = Settings.getGbsettingsWebviewbaseurl();
            // A missing base URL, or one that is only a slash, is replaced by the app's base URL,
            // so relative links in the content still resolve.
            if (!Utils.isStringValid(baseUrl) || baseUrl.trim().contentEquals("/")) {
                baseUrl = GBLinksManager.getAppBaseURL();
            }
            mWebView.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
        }
    }

    /**
     * Picks a player for a URL sent by the page. When asked, non-wmaker videos go first to
     * VideoPlayerActivity. Otherwise the item subtype decides between YouTube and Dailymotion. For
     * other subtypes, a YouTube id inside the URL selects the YouTube player, and anything else
     * opens in the internal browser or a view action.
     */
    private void openVideo(String playerUrl, boolean asNewIntentIfGbWmaker) {
        Utils.stopMusicService();

        String youtubeId = getYoutubeUrl(playerUrl);

        // Videos other than wmaker ones are first opened in the video player activity
        boolean isGbWmaker = (mVideoSubType != null) && mVideoSubType.equals("wmaker");

        if (asNewIntentIfGbWmaker && !isGbWmaker) {
            Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
            intent.putExtra("player_url", playerUrl);
            intent.putExtra("exoplayer_enabled", Settings.getGbsettingsSectionsEnableexoplayervideo(mSectionId));
            ((Activity) getActivity()).startActivityForResult(intent, 1);

        } else if (((GBItem) mVideo).getSubtype().contentEquals("Youtube")) {
            startYoutubeStandAlonePlayer(((GBVideo) mVideo).getUnformattedId(), playerUrl);

        } else if (((GBItem) mVideo).getSubtype().contentEquals("dailymotion")) {
            DailymotionVideoPlayerActivity.startActivity(getActivity(), playerUrl);

        } else if (youtubeId == null || youtubeId.length() == 0) {
            if (URLUtil.isValidUrl(playerUrl)) {
                IntentUtils.startInternalBrowser(getActivity(), playerUrl, mSectionId);
            } else {
                IntentUtils.doActionView(getActivity(), playerUrl);
            }

        } else {
            startYoutubeStandAlonePlayer(youtubeId, playerUrl);
        }
    }

    /**
     * Returns the value of the query parameter named in the pattern, up to the next ? or &. For
     * example, ...?goodbarberyoutube=abc123&x=1 gives abc123. Returns null if the parameter is
     * absent.
     */
    private String getYoutubeUrl(String playerUrl) {
        Pattern pattern = Pattern.compile("goodbarberyoutube=([^?&]+)");
        Matcher matcher = pattern.matcher(playerUrl);
        if (matcher.find()) {
            return matcher.group(1);
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The video player sent the video back to be opened another way
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            openVideo(data.getStringExtra("player_url"), false);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the full page. It puts the section's HTML model into the classic video template,
     * fills the layout, font, color and shape placeholders from section settings, and empties the
     * photo sources. Text placeholders are swapped with replaceAll and Pattern.quote, so brackets
     * in the placeholder names are matched literally.
     */
    private String formatHtml() {

        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, false);
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, false);

        // Converts the extra bottom padding from pixels to dp before it is used for
        // [PADDINGBOTTOM].
        mPaddingBottom = (int) UiUtils.convertPixelsToDp(mAditionnalPaddingBottom, getActivity());

        // 1. Get the HTML model to display
        String htmlModel = Settings.getGbsettingsSectionDetailHtmltemplate(mSectionId);

        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            // Empty wrapper at the top of the content; the native sticker is drawn over this
            // space, whose height the page sets from updatePremiumStickerHeight.
            htmlModel = "<div id=\"premiumStickerWrapper\"></div>" + htmlModel;
        }

        // 2. Plug the content inside the model
        if (mVideo != null) {
            htmlModel = mVideo.replaceTagsInString(htmlModel);
        }
        // Adds these attributes to every img and iframe tag in the model after the item's tags
        // have been filled in.
        htmlModel = htmlModel.replaceAll("<img ", "<img max-width=\"100%\" height=auto ");
        htmlModel = htmlModel.replaceAll("<iframe ", "<iframe max-width=\"100%\" height=auto ");

        // 3. Find the correct template (hide images or not)
        String template = DataManager.instance().getStringFromResources(R.string.htmlVideoDetailClassicTemplate);

        String customCss = Settings.getGbsettingsSectionDetailCustomcss(mSectionId);
        if (customCss != null) {
            // String.replace acts on every closing style tag, so the custom CSS follows each one.
            // The hide-photos rule below is then added before every closing tag, including the one
            // just added.
            template = template.replace("</style>", "</style><style type=\"text/css\">" + customCss + "</style>");
        }

        if (Settings.getGbsettingsSectionDetailHidephotos(mSectionId))
            template = template.replace("</style>", "\nimg {\ndisplay:none\n}\n</style>");

        // 4. Replace the placeholders in the HTML template
        String directives = "width=%s user-scalable=no, initial-scale=1, maximum-scale=1, minimum-scale=1";
        template = template.replace("[VIEWPORT]", String.format(directives, "device-width"));

        template = template.replaceAll(Pattern.quote("[MARGINLEFT]"), Integer.toString(marginLeft) + "px");
        template = template.replaceAll(Pattern.quote("[MARGINRIGHT]"), Integer.toString(marginRight) + "px");
        template = template.replaceAll(Pattern.quote("[MARGINTOP]"), Integer.toString(mMarginTop) + "px");
        template = template.replaceAll(Pattern.quote("[MARGINBOTTOM]"), Integer.toString(marginBottom) + "px");

        template = template.replaceAll(Pattern.quote("[PADDINGLEFT]"), Integer.toString(mPaddingLeft) + "px");
        template = template.replaceAll(Pattern.quote("[PADDINGRIGHT]"), Integer.toString(mPaddingRight) + "px");
        template = template.replaceAll(Pattern.quote("[PADDINGTOP]"), Integer.toString(mPaddingTop) + "px");
        template = template.replaceAll(Pattern.quote("[PADDINGBOTTOM]"), Integer.toString(mPaddingBottom) + "px");

        // SHAPE style
        int shapeRadius = (int) UiUtils.convertPixelsToDp(GBUiUtils.INSTANCE.getRadiusForShape(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(mBackgroundShape)));

        template = template.replaceAll(Pattern.quote("[RADIUSTOPLEFT]"), Integer.toString(shapeRadius) + "px");
        template = template.replaceAll(Pattern.quote("[RADIUSTOPRIGHT]"), Integer.toString(shapeRadius) + "px");
        // The bottom corners stay square when neither side margin is positive, because the content
        // then spans the full width.
        template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMLEFT]"), Integer.toString((marginLeft <= 0 && marginRight <= 0) ? 0 : shapeRadius) + "px");
        template = template.replaceAll(Pattern.quote("[RADIUSBOTTOMRIGHT]"), Integer.toString((marginLeft <= 0 && marginRight <= 0) ? 0 : shapeRadius) + "px");

        // Fonts
        String titleFontType = Settings.getGbsettingsSectionDetailTitlefontFonttype(mSectionId);
        int titleFontSize = Settings.getGbsettingsSectionDetailTitlefontSize(mSectionId);
        int titleFontColor = Settings.getGbsettingsSectionDetailTitlefontColor(mSectionId);
        String titleTextAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        // RTL sections default to right alignment, but a centered title-and-infos setting still
        // wins over RTL. The subtitle follows the same rule.
        titleTextAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : titleTextAlign;

        String titleFont = Utils.fontCss(titleFontType, titleFontSize, titleFontColor, titleTextAlign);
        String titleFontFace = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTitlefontUrl(mSectionId));
        String titleFontDefinition = Utils.fontFaceCss(titleFontType, titleFontFace);

        String subtitleFontType = Settings.getGbsettingsSectionDetailSubtitlefontFonttype(mSectionId);
        int subtitleFontSize = Settings.getGbsettingsSectionDetailSubtitlefontSize(mSectionId);
        int subtitleFontColor = Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId);
        String subtitleTextAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId);
        subtitleTextAlign = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "center" : subtitleTextAlign;

        String subtitleFont = Utils.fontCss(subtitleFontType, subtitleFontSize, subtitleFontColor, subtitleTextAlign);
        String subtitleFontFace = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailSubtitlefontUrl(mSectionId));
        String subtitleFontDefinition = Utils.fontFaceCss(subtitleFontType, subtitleFontFace);

        String textFontType = Settings.getGbsettingsSectionDetailTextfontFonttype(mSectionId);
        int textFontColor = Settings.getGbsettingsSectionDetailTextfontColor(mSectionId);

        String textTextAlign = mIsRtl ? "right" : Settings.getGbsettingsSectionDetailTextfontAlign(mSectionId);

        // Body text uses the user's font size instead of a section setting.
        String textFont = Utils.fontCss(textFontType, mTextFontSize, textFontColor, textTextAlign);
        String textFontFace = DataManager.instance().getItemsAbsoluteUrl(Settings.getGbsettingsSectionDetailTextfontUrl(mSectionId));
        String textFontDefinition = Utils.fontFaceCss(textFontType, textFontFace);

        String fontDefinitions = String.format("%s\n%s\n%s\n", titleFontDefinition, subtitleFontDefinition, textFontDefinition);
        template = template.replace("[FONT-FACE]", fontDefinitions);

        template = template.replaceAll(Pattern.quote("[TITLEFONT]"), titleFont);

        template = template.replaceAll(Pattern.quote("[SUBTITLEFONT]"), subtitleFont);

        template = template.replaceAll(Pattern.quote("[TEXTFONT]"), textFont);
        template = template.replaceAll(Pattern.quote("[FONTSIZE]"), mTextFontSize + "px");

        // Link Color
        int linkColor = Settings.getGbsettingsSectionDetailLinkcolor(mSectionId);
        // A transparent link color falls back to the subtitle font color.
        linkColor = (linkColor == Color.TRANSPARENT ? Settings.getGbsettingsSectionDetailSubtitlefontColor(mSectionId) : linkColor);
        template = template.replaceAll(Pattern.quote("[LINKCOLOR]"), UiUtils.colorForCss(linkColor));

        // Background
        int bgColor = Settings.getGbsettingsSectionDetailListbackgroundcolor(mSectionId);
        float bgAlpha = Settings.getGbsettingsSectionDetailListbackgroundopacity(mSectionId);
        bgColor = UiUtils.addOpacity(bgColor, bgAlpha);
        template = template.replaceAll(Pattern.quote("[BACKGROUNDCOLOR]"), UiUtils.colorForCss(bgColor));

        // Border color
        int borderColor = Settings.getGbsettingsSectionDetailBordercolor(mSectionId);
        // without any margin the border color is transparent
        borderColor = (marginBottom + marginLeft + marginRight + marginTop == 0 ? Color.TRANSPARENT : borderColor);
        template = template.replaceAll(Pattern.quote("[BORDERCOLOR]"), UiUtils.colorForCss(borderColor));
        template = template.replaceAll(Pattern.quote("[BORDER_WIDTH]"), BORDER_WIDTH + "px");

        // Separator
        int separatorColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);
        template = template.replaceAll(Pattern.quote("[SEPARATORCOLOR]"), UiUtils.colorForCss(separatorColor));
        String separatorType = UiUtils.borderTypeForCss(Settings.getGbsettingsSectionsSeparatortype(mSectionId));
        template = template.replaceAll(Pattern.quote("[SEPARATORSTYLE]"), separatorType);

        String separatorMarginlr = Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center") ? "auto" : "0";
        template = template.replaceAll(Pattern.quote("[SEPARATORMARGINLR]"), separatorMarginlr);

        template = template.replace("[BLOCKQUOTE]", mIsRtl ? Utils.getRTLBlockquoteFormat() : Utils.getLTRBlockquoteFormat());

        // With global margins disabled the placeholder becomes empty; otherwise it becomes 0
        // !important.
        if (Settings.getGbsettingsSectionDisableGlobalMargins(mSectionId)) {
            template = template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "");
        } else {
            template = template.replaceAll(Pattern.quote("[GLOBAL_MARGIN]"), "0 !important");
        }

        String rtlTag = "<body>\n<div class=\"main\">";

        String rtlTagNew = mIsRtl ? "<body>\n<div class=\"main\" dir=\"rtl\">" : rtlTag;
        // The dir attribute is added only if the template contains this exact body and div markup,
        // newline included.
        template = template.replace(rtlTag, rtlTagNew);

        // 5. Return the final HTML format to be displayed
        template = template.replace("[CONTENT]", htmlModel);

        // Empty the photo sources, the images are injected once retrieved
        List<GBItemPhoto> photosList = mVideo != null ? mVideo.getImages() : null;
        if (photosList != null) {

            for (GBItemPhoto photo : photosList) {

                if (Utils.isStringValid(photo.getUrl())) {
                    // Only exact src="url" attributes are emptied. The fadeIn call later fills
                    // them with the local file.
                    template = template.replaceAll(Pattern.quote("src=\"" + photo.getUrl() + "\""), "src=\"\"");
                }
            }

        }

        // Subscription items push the title down by 14px to make room for the sticker wrapper.
        if (mVideo != null && mVideo.isAvailableForSubscription()) {
            template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "margin-top:14px;");
        } else {
            template = template.replaceAll(Pattern.quote("[TITLE_TOP_MARGIN]"), "");
        }

        String shapeParameters = Utils.generateDetailImagesShapeCss(photosList, Settings.getGbsettingsSectionsShape(mSectionId));
        // Image shape CSS is added before every closing style tag, including those added earlier
        // in this method.
        template = template.replaceAll("</style>", shapeParameters + "\n </style>");

        return template;
    }

    @Override
    public void imageRetrieved(String itemId, String path) {
        GBLog.i(TAG, "Image retrieved " + path);

        if (mWebView != null) {

            int disableDiaporama = 0;
            if (Settings.getGbsettingsSectionDetailDisableDiaporama(mSectionId)) {
                disableDiaporama = 1;
            }

            String loadUrl = String.format(Locale.US, "javascript:fadeIn('%s', '%s', %d, %d, %d);", itemId, "file://" + path, FADE_IN_TIME, -1, disableDiaporama);
            GBLog.d(TAG, "Load image in Webview : " + loadUrl);
            mWebView.loadUrl(loadUrl);
        }
    }

    private void startYoutubeStandAlonePlayer(String videoId, String videoUrl) {
        // Without an id no player is started, and the music service is left running.
        if (videoId == null || videoId.length() == 0)
            return;
        Utils.stopMusicService();
        YoutubePlayerActivity.Companion.startActivity(getActivity(), videoId, videoUrl);
    }

    @Override
    public void onScroll(int dx, int dy) {

        // Forward the scroll to the hosting activity
        if (getActivity() != null) {
            if (getActivity() instanceof VideoDetailActivity)
                ((VideoDetailActivity) getActivity()).onScroll(dx, dy);

            if (getActivity() instanceof BookmarkDetailActivity)
                ((BookmarkDetailActivity) getActivity()).onScroll(dx, dy);

            if (getActivity() instanceof SearchDetailActivity)
                ((SearchDetailActivity) getActivity()).onScroll(dx, dy);
        }

        mViewModel.setScrollState(DragLayoutUtils.INSTANCE.getScrollState(mScrollView));

        // The threshold is the top margin in pixels, plus the navbar height when the navbar is
        // transparent. For example, a margin of 8 at density 2 with a 112 px transparent bar gives
        // 128.
        if (dy >= GBUiUtils.INSTANCE.convertDpToPixel(mMarginTop, getContext()) + (NavbarUtils.isNavbarBackgroundTransparent(mSectionId) ? navbarHeight : 0)) {
            mContentCornerBackgroundView.displayBackground();
        } else {
            mContentCornerBackgroundView.hideBackground();
        }
    }

    public String getSectionId() {
        return mSectionId;
    }

    public int getScrollY() {
        // Reports the WebView's own scroll offset, not the scroll view's.
        return mWebView.getScrollY();
    }

    @Override
    protected void loadWV() {
        int offset = NavbarUtils.getCollapsedNavbarHeight(mSectionId) +
                (int) (mMarginTop * screenDensity);
        loadWV(offset);
    }

    /**
     * Places the sticker at the content's start, below the navbar and top margin. It is aligned
     * like the title: centered if the setting says so, otherwise right for RTL or the configured
     * side.
     */
    private void configurePremiumSticker() {
        mPremiumStickerView.setBackgroundColor(Color.TRANSPARENT);
        mPremiumStickerView.setPadding(Settings.getGbsettingsSectionsMarginLeft(mSectionId,true) + UiUtils.convertDpToPixel(mPaddingLeft),
                UiUtils.convertDpToPixel(24.0F),
                Settings.getGbsettingsSectionsMarginRight(mSectionId,true) + UiUtils.convertDpToPixel(mPaddingRight),
                0);
        mPremiumStickerView.setY(NavbarUtils.getCollapsedNavbarHeight(mSectionId) +
                Settings.getGbsettingsSectionsMarginTop(mSectionId, true));

        if (Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId).equals("center")) {
            mPremiumStickerView.setAlignment("center");
        } else {
            mPremiumStickerView.setAlignment(mIsRtl ? "right" : Settings.getGbsettingsSectionsDetailTitleandinfosalign(mSectionId));
        }
    }

    private final static String GB_VIDEO_INTERFACE_NAME = "VideoInterface";

    /**
     * Exposed to the page under the name VideoInterface, so page scripts can call openVideo with a
     * player URL.
     */
    public class WebAppInterfaceVideo {
        Context mContext;

        WebAppInterfaceVideo(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void openVideo(String playerUrl, boolean asNewIntentIfGbWmaker) {
            // Delegates to the fragment's private openVideo, so the bridge and the result path
            // both go through the same player choice.
            VideoDetailClassicFragment.this.openVideo(playerUrl, asNewIntentIfGbWmaker);
        }
    }

}
