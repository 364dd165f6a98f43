/*
 * Base activity for swiping through the videos of one section, one page per video. onCreate reads
 * the section id and start index from the intent extras. It then loads or seeds the saved text
 * size, decides whether downloads are enabled and picks the section's fallback template.
 * newFragment builds a banner or classic page for each index. Toolbar clicks always act on the
 * video at the pager's current position. Font changes are pushed to every live page and saved
 * again. Subclasses inflate the layout, wire the pager and the ad view, and call refreshContent
 * when the list changes.
 */
package com.obvizo.v2.core.videos.detail.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.disqus.DisqusCommentsActivity;
import com.obvizo.v2.core.comments.standard.activities.CommentListActivity;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailBannerFragment;
import com.obvizo.v2.core.videos.detail.fragments.VideoDetailClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ContentTemplateType;
import com.obvizo.v2.data.SettingsConstants.ModuleType;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class VideoDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

    private static final String TAG = "VideoDetailActivity";

    /**
     * Text size handed to every page. The toolbar buttons keep it between 12 and 25, and it is
     * persisted under the "textSize" key.
     */
    protected int mArticleTextSize;
    /**
     * Extra padding passed to each page built by newFragment. It stays zero unless a subclass sets
     * it; the classic subclass uses the toolbar height.
     */
    protected int mWebviewAdditionnalPadding = 0;

    private SharedPreferences mSharedPreferences;

    /**
     * Pager position of the video being shown. It is seeded from the "selectedItem" extra and
     * handed to the view model.
     */
    protected int mSelectedIndex;

    /**
     * Points at the same list as mItems. refreshContent reassigns it so the two never drift apart.
     */
    protected List<GBVideo> mVideos;

    protected RelativeLayout mFullscreenVideo;

    private boolean mIsDownloadEnabled;

    /**
     * Section-wide fallback template. A video that carries its own non-blank template string
     * overrides it in newFragment.
     */
    protected SettingsConstants.ContentTemplateType mContentTemplateType = SettingsConstants.ContentTemplateType.UNKNOWN;

    /**
     * Last font button pressed, kept so the next font press re-enables it. For example, plus
     * disabled at 25 becomes usable again once minus is tapped.
     */
    protected CommonToolbarItem mLastFontItem;

    protected GBAdBannerContainerView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final Bundle extras = intent.getExtras();
        // Both "sectionIndex" and "selectedItem" come from the extras. mSectionId must be set
        // here, before any of the Settings lookups below use it.
        mSectionId = extras.getString("sectionIndex");
        mSelectedIndex = extras.getInt("selectedItem");
        mVideos = mItems;

        final String pref_key = GBApplication.getSandboxDirPrefix() + "GB_TEXT_FONT_SIZE";
        // Mode 0 is Context.MODE_PRIVATE. The file name carries the sandbox prefix, so the stored
        // size is scoped by that prefix.
        mSharedPreferences = getSharedPreferences(pref_key, 0);
        mArticleTextSize = mSharedPreferences.getInt("textSize", -1);
        // -1 means no size has been saved yet. The section setting is used instead, with 0 treated
        // as unset and replaced by 15, and the result is saved so later launches skip this branch.
        // Example: a section value of 0 stores 15.
        if (mArticleTextSize == -1) {
            mArticleTextSize = Settings.getGbsettingsSectionDetailTextfontSize(mSectionId);
            mArticleTextSize = (mArticleTextSize == 0) ? 15 : mArticleTextSize;

            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt("textSize", mArticleTextSize);
            editor.commit();
        }

        // Downloads count as enabled only when the bookmark module is present and the section does
        // not disable them; otherwise the flag stays false.
        if (Settings.isModulePresent(ModuleType.BOOKMARK) && !Settings.getGbsettingsSectionsDownloaddisabled(mSectionId)) {
            mIsDownloadEnabled = true;
        }

        mContentTemplateType = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
        // A section with no template configured falls back to the default chosen from the concrete
        // subclass type.
        if (mContentTemplateType == SettingsConstants.ContentTemplateType.UNKNOWN) {
            mContentTemplateType = getContentTypeByDefault();
        }

        mViewModel.setSelectedItemIndex(mSelectedIndex);
    }

    /**
     * Builds the page for index i, or returns null when i lies outside the list. A video with a
     * valid template string is mapped by getVideoContentTemplateType; otherwise the section
     * template applies. BANNER yields a banner fragment, and any other type yields a classic
     * fragment after logging a warning.
     */
    protected Fragment newFragment(int i) {
        Fragment fragment = null;

        if (i < mVideos.size() && i > -1) {
            ContentTemplateType contentTemplateType;
            if (Utils.isStringValid(mVideos.get(i).getContentTemplate())) {
                contentTemplateType = getVideoContentTemplateType(mVideos.get(i).getContentTemplate());
            } else {
                contentTemplateType = mContentTemplateType;
            }

            switch (contentTemplateType) {
                case BANNER:
                    fragment = VideoDetailBannerFragment.newInstance(mSectionId, mVideos.get(i), mArticleTextSize, mWebviewAdditionnalPadding, mFullscreenVideo, i);
                    break;

                case CLASSIC:
                default:
                    GBLog.w(TAG, "Cannot instanciate contentTemplate fragment for section" + mSectionId);
                    fragment = VideoDetailClassicFragment.newInstance(mSectionId, mVideos.get(i), mArticleTextSize, mWebviewAdditionnalPadding, mFullscreenVideo, i);
                    break;
            }
        }

        return fragment;
    }

    /**
     * Page count equals the list size, so an empty list gives zero pages. That is why the handlers
     * below return early on an empty list.
     */
    protected int nbFragments() {
        return mVideos.size();
    }

    @Override
    public void notifyToolbarButtonClicked(CommonToolbarItem item) {
        // With no videos there is no current item to act on, so every button is ignored.
        if (mVideos.isEmpty()) {
            return;
        }

        GBVideo currentVideo = mVideos.get(mPager.getCurrentItem());

        switch (item.getType()) {
            case FONT_PLUS:
                if (mLastFontItem != null) mLastFontItem.setEnabled(true);
                mLastFontItem = item;

                // Grows in steps of 3 and clamps at 25, disabling plus there. From 15: 18, 21, 24,
                // then 27 is clamped to 25 and the button is disabled.
                mArticleTextSize += 3;
                if (mArticleTextSize >= 25) {
                    mArticleTextSize = 25;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }

                StatsManager.getInstance().trackEvent("article_font", "Increased", currentVideo.getTitle());
                setFontSizeInFragments();
                break;

            case FONT_MINUS:
                if (mLastFontItem != null) mLastFontItem.setEnabled(true);
                mLastFontItem = item;

                // Shrinks in steps of 3 and clamps at 12, disabling minus there. From 15, a single
                // press reaches 12 and disables the button.
                mArticleTextSize -= 3;

                if (mArticleTextSize <= 12) {
                    mArticleTextSize = 12;
                    item.setEnabled(false);
                } else {
                    item.setEnabled(true);
                }

                StatsManager.getInstance().trackEvent("article_font", "Decreased", currentVideo.getTitle());
                setFontSizeInFragments();
                break;

            case FAVORITE:
                final FrameLayout img = (FrameLayout) item;
                // Selected means the video is already a favorite. For a downloaded or downloading
                // video, the dialog asks what to remove and its buttons act later. Otherwise the
                // favorite is dropped at once.
                if (img.isSelected()) {
                    if (GBDownloadManager.instance().isItemDownloadedOrDownloading(currentVideo)) {
                        AlertDialog.Builder builder = buildAlertDialogToRemoveVideo(this, item, currentVideo);
                        builder.show();
                    } else {
                        DataManager.instance().deleteFavorite(currentVideo);
                    }
                } else {
                    DataManager.instance().addFavorite(currentVideo, mSectionId);
                    StatsManager.getInstance().trackItemFavorite(currentVideo, mSectionId, currentVideo.getThumbnail());
                }

                // Resyncs the button from DataManager. While the dialog is still open this keeps
                // the selected state, and the dialog's favorite button resyncs it itself.
                item.setSelected(DataManager.instance().isFavorite(currentVideo));
                break;

            case SHARE:
                final FrameLayout shareImg = (FrameLayout) item;
                // The subclass enables share only when the video URL is non-null.
                if (shareImg.isEnabled()) {
                    IntentUtils.share(this, currentVideo.getTitle(), currentVideo.getUrl(), currentVideo.getId(), mSectionId);
                }
                break;

            case COMMENT:
                // Disqus is used when the section enables it, with the video's Disqus URL if valid
                // and otherwise its page URL. Without Disqus, the built-in comment list opens with
                // the video's comment read and post URLs.
                if (Settings.getGbsettingsSectionsDisqusenabled(mSectionId)) {
                    String pk = Settings.getGbsettingsSectionsDisqusshortname(mSectionId);
                    String link = Utils.isStringValid(currentVideo.getDisqusUrl()) ? currentVideo.getDisqusUrl() : currentVideo.getUrl();
                    DisqusCommentsActivity.startActivity(this, mSectionId, pk, link, currentVideo.getTitle(), currentVideo.getDisqusIdentifier());
                } else {
                    CommentListActivity.startActivity(this, mSectionId, currentVideo.getCommentsUrl(), currentVideo.getCommentsPostUrl(), currentVideo.getId(), currentVideo.getTitle());
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only re-points the list. Subclasses rebuild the pager after calling this.
     */
    protected void refreshContent() {
        mVideos = mItems;
    }

    /**
     * Pushes the new size to each page still held by a weak reference, skipping collected ones;
     * any page that is not classic is cast to the banner type. The size is then saved under the
     * same key onCreate reads, and commit writes it synchronously.
     */
    private void setFontSizeInFragments() {
        for (int i = 0; i < mFragList.size(); i++) {
            int pos = mFragList.keyAt(i);
            WeakReference<Fragment> ref = mFragList.get(pos);
            if (ref != null && ref.get() != null) {
                if (ref.get() instanceof VideoDetailClassicFragment) {
                    ((VideoDetailClassicFragment) ref.get()).updateFontSize(mArticleTextSize);
                } else {
                    ((VideoDetailBannerFragment) ref.get()).updateFontSize(mArticleTextSize);
                }
            }
        }

        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("textSize", mArticleTextSize);
        editor.commit();
    }

    public int getmArticleTextSize() {
        return mArticleTextSize;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 1 go only to the page at the current pager position. All other
        // codes go to the superclass.
        if (requestCode == 1) {
            int pos = mPager.getCurrentItem();
            WeakReference<Fragment> ref = mFragList.get(pos);
            if (ref != null && ref.get() != null) {
                ref.get().onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onScroll(float oldY, float newY) {
        // newY is passed before oldY, and both are truncated from float to int.
        mNavbar.notifyScrollChanged((int) newY, (int) oldY, 0);
    }

    /**
     * The negative button, labeled with the favorites text, removes both the favorite and the
     * downloaded file, then resyncs the button. The positive button, labeled with the cached-file
     * text, deletes only the download, leaving the favorite and the button unchanged.
     */
    private AlertDialog.Builder buildAlertDialogToRemoveVideo(Context context, View currentFavoriteButton, GBVideo finalCurrentVideo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(Languages.getRemoveFileOrFavorite());
        builder.setNegativeButton(Languages.getFavorites(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                DataManager.instance().deleteFavorite(finalCurrentVideo);
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(finalCurrentVideo);
                currentFavoriteButton.setSelected(DataManager.instance().isFavorite(finalCurrentVideo));
            }
        });

        builder.setPositiveButton(Languages.getFileInCache(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GBDownloadManager.instance().deleteItemFromDownloadsDirectory(finalCurrentVideo);
            }
        });
        return builder;
    }

    /**
     * Default used when the section sets no template: BANNER for the three named subclasses and
     * CLASSIC for any other.
     */
    private ContentTemplateType getContentTypeByDefault() {
        if (this instanceof VideoDetailClassicActivity) {
            return SettingsConstants.ContentTemplateType.BANNER;
        }

        if (this instanceof VideoDetailToolbarUpActivity) {
            return SettingsConstants.ContentTemplateType.BANNER;
        }

        if (this instanceof VideoDetailToolbarSwipeActivity) {
            return SettingsConstants.ContentTemplateType.BANNER;
        }
        return SettingsConstants.ContentTemplateType.CLASSIC;
    }

    /**
     * Two template names map to BANNER. Any other string, including an unknown one, gives CLASSIC.
     */
    private static ContentTemplateType getVideoContentTemplateType(String contentTemplate) {
        try {
            if ("GBArticleContentTemplateTypeBanner".equals(contentTemplate)) {
                return SettingsConstants.ContentTemplateType.BANNER;
            }
            if ("GBArticleContentTemplateTypeBannerInfos".equals(contentTemplate)) {
                return SettingsConstants.ContentTemplateType.BANNER;
            }
        } catch (Exception e) {
            GBLog.v(TAG, "ContentTemplate type impossible to get " + contentTemplate);
            return SettingsConstants.ContentTemplateType.CLASSIC;
        }
        return SettingsConstants.ContentTemplateType.CLASSIC;
    }

    /**
     * Does nothing until a subclass has assigned mAdView. The flag sent to refreshAdBanner is true
     * only when the list is non-empty, the current video is a full version and ads are not
     * disabled for the user; an empty list sends false.
     */
    public void handleAdDisplay() {
        if (this.mAdView == null) {
            return;
        }
        boolean isAdBlockerDetected = false;
        if (!mVideos.isEmpty()) {
            GBItem currentItem = mVideos.get(mPager.getCurrentItem());
            isAdBlockerDetected = currentItem.isFullVersion() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser();
        }
        mAdView.refreshAdBanner(mSectionId, isAdBlockerDetected);
    }
}
