package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.core.common.activities.PictureDetailWithAnimationActivity;
import com.obvizo.v2.core.data.models.GBPhotoGalleryContent;

import java.util.LinkedHashMap;

/**
 * The JavaScript interface of a detail page's photos (added as "GalleryPicture"): the page calls
 * {@code GalleryPicture.openPhoto(photoId)} when a photo is tapped, and the photo opens full
 * screen, in its large version where it has one.
 */
public class OpenPhotoJavascriptInterface {

    private static final String TAG = OpenPhotoJavascriptInterface.class.getSimpleName();

    private final Activity mActivity;
    private final LinkedHashMap<String, GBPhotoGalleryContent> mPhotos;
    private final Fragment mFragment;

    /** The page's photos by id, and the detail fragment showing the page. */
    public OpenPhotoJavascriptInterface(Activity activity, LinkedHashMap<String, GBPhotoGalleryContent> photos, Fragment fragment) {
        mActivity = activity;
        mPhotos = photos;
        mFragment = fragment;
    }

    @JavascriptInterface
    public void openPhoto(final String photoId) {
        final GBPhotoGalleryContent photo = mPhotos == null ? null : mPhotos.get(photoId);
        if (photo == null || mActivity == null || mActivity.isFinishing()) {
            GBLog.w(TAG, "No photo " + photoId + " to open");
            return;
        }
        final String url = Utils.isStringValid(photo.getLargeUrl()) ? photo.getLargeUrl() : photo.getUrl();
        final String sectionId = mFragment.getArguments() == null ? null : mFragment.getArguments().getString("section_id");
        // JavaScript calls come on a thread of the web view; screens open from the main thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                int width = 0;
                int height = 0;
                if (mFragment.getView() != null) {
                    mFragment.getView().getLocationOnScreen(location);
                    width = mFragment.getView().getWidth();
                    height = mFragment.getView().getHeight();
                }
                PictureDetailWithAnimationActivity.startActivity(mActivity, sectionId, location[1], location[0], width, height, url);
            }
        });
    }
}
