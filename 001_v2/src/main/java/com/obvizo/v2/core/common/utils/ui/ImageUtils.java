package com.obvizo.v2.core.common.utils.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;

import java.io.IOException;
import java.io.InputStream;

/** The photos the user picks or takes: their file, their bitmap, their place in the gallery. */
public final class ImageUtils {

    private static final String TAG = ImageUtils.class.getSimpleName();

    private ImageUtils() {
    }

    /**
     * The file path of a photo's address: a file address is its path, a content address is
     * looked up in the media store; null when it has none.
     */
    @SuppressWarnings("deprecation")
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column < 0 ? null : cursor.getString(column);
            }
        } catch (RuntimeException e) {
            GBLog.w(TAG, "No path for " + uri + ": " + e.getMessage());
        }
        return null;
    }

    /** The photo at this address decoded, or null when it can't be read. */
    public static Bitmap getImageFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = GBApplication.getAppContext().getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            GBLog.e(TAG, "Impossible to read the photo " + uri, e);
            return null;
        }
    }

    /** Tells the media scanner of a photo the app wrote, so the gallery shows it. */
    @SuppressWarnings("deprecation")
    public static void addMediaToGallery(Context context, Uri uri) {
        if (uri == null) {
            return;
        }
        Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scan.setData(uri);
        context.sendBroadcast(scan);
    }
}
