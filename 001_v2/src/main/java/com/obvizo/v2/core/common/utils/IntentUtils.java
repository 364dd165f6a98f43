package com.obvizo.v2.core.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The intents the app starts: web pages (in the app's browser or the device's), mail, phone,
 * sharing, the Play Store's subscription pages, and the photo chooser (gallery or camera).
 */
public final class IntentUtils {

    private static final String TAG = IntentUtils.class.getSimpleName();
    private static final String PLAY_SUBSCRIPTIONS_URL = "https://play.google.com/store/account/subscriptions";

    private IntentUtils() {
    }

    // region web pages

    /** Opens the address with whatever app handles it (browser, mail, phone, store...). */
    public static void doActionView(Context context, String url) {
        if (context == null || !Utils.isStringValid(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
    }

    /** Opens the page in the app's own browser, with the section's opening animation. */
    public static void startInternalBrowser(Activity activity, String url, String sectionId) {
        if (activity == null || !Utils.isStringValid(url)) {
            return;
        }
        activity.startActivity(InternalBrowserActivity.createIntent(activity, url));
        NavigationAnimationUtils.overrideForwardAnimation(activity, sectionId);
    }

    /** Opens the page in the app's own browser with this animation. */
    public static void startInternalBrowser(Activity activity, String url, String sectionId,
                                            NavigationAnimationUtils.NavigationAnimationType animationType) {
        if (activity == null || !Utils.isStringValid(url)) {
            return;
        }
        activity.startActivity(InternalBrowserActivity.createIntent(activity, url));
        NavigationAnimationUtils.overrideForwardAnimation(activity, animationType);
    }

    /** Opens the page in the app's own browser from the activity the reference still holds. */
    public static void openInternalBrowser(String sectionId, String url, WeakReference<Activity> activityReference) {
        Activity activity = activityReference == null ? null : activityReference.get();
        if (activity != null && !activity.isFinishing()) {
            startInternalBrowser(activity, url, sectionId);
        }
    }

    /** Opens the page in the device's browser; in the app's own when the device has none. */
    public static void startDefaultBrowser(Activity activity, String url, String sectionId) {
        if (activity == null || !Utils.isStringValid(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim())));
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "No browser for " + url + ", opening it in the app");
            startInternalBrowser(activity, url, sectionId);
        }
    }

    /** The Play Store's page to manage the subscription to this product of the app. */
    public static void openPlayStoreSubscription(Context context, String sku) {
        String url = PLAY_SUBSCRIPTIONS_URL + "?sku=" + Uri.encode(sku) + "&package=" + context.getPackageName();
        doActionView(context, url);
    }

    /** The Play Store's page of every subscription of the account. */
    public static void openPlayStoreSubscriptions(Context context) {
        doActionView(context, PLAY_SUBSCRIPTIONS_URL);
    }

    // endregion

    // region mail, phone, sharing

    /** Writes a mail to this address with this subject and text, in the user's mail app. */
    public static void sendMail(Context context, String subject, String text, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(address == null ? "" : address.trim())));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, intent);
    }

    /** Opens the phone's dialler with the number typed in (the user still calls). */
    public static void dialNumber(Context context, String number) {
        if (!Utils.isStringValid(number)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number.trim()))));
    }

    /** Shares an item of a section: its title and link, through the apps the user picks. */
    public static void share(Activity activity, String title, String url, String itemId, String sectionId) {
        String link = Utils.isStringValid(url) ? url : Utils.getAppUrlInStore();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, Utils.isStringValid(title) ? title + "\n" + link : link);
        GBLog.d(TAG, "Sharing item " + itemId + " of section " + sectionId);
        start(activity, Intent.createChooser(intent, activity.getString(R.string.utils_share_with)));
    }

    // endregion

    // region photo chooser

    /**
     * Opens the chooser between the gallery and the camera. The answer comes to the activity's
     * onActivityResult with this code: a picked photo as the result's data, a taken one written
     * to the returned address (null when no place for it could be made).
     */
    public static Uri startGetPickOrCapturePhotoChooser(Activity activity, int requestCode) {
        Uri output = createPhotoOutput(activity);
        activity.startActivityForResult(createPhotoChooser(activity, output), requestCode);
        return output;
    }

    /** As {@link #startGetPickOrCapturePhotoChooser}, the answer going to the fragment. */
    public static Uri startGetPickOrCapturePhotoChooserFromFragment(Fragment fragment, int requestCode) {
        Uri output = createPhotoOutput(fragment.requireContext());
        fragment.startActivityForResult(createPhotoChooser(fragment.requireContext(), output), requestCode);
        return output;
    }

    private static Intent createPhotoChooser(Context context, Uri output) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        Intent chooser = Intent.createChooser(pick, context.getString(R.string.utils_choose_photo));
        if (output != null) {
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{capture});
        }
        return chooser;
    }

    /** A new entry of the device's pictures for the camera to write; where none, a file of the app's on systems that still take one. */
    private static Uri createPhotoOutput(Context context) {
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                return uri;
            }
        } catch (RuntimeException e) {
            GBLog.w(TAG, "No entry in the device's pictures: " + e.getMessage());
        }
        File dir = Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
        if (dir == null) {
            return null;
        }
        return dir.exists() || dir.mkdirs() ? Uri.fromFile(new File(dir, name)) : null;
    }

    // endregion

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GBLog.w(TAG, "No app for " + intent + ": " + e.getMessage());
        }
    }
}
