package com.obvizo.v2.classicV3.core.users.profile.edit.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.media.ThumbnailUtils

/** The photo chosen for the avatar, decoded and cropped to the avatar's size. */
object AvatarImageHandler {

    /**
     * Both stay 0 until setImageSize is called. Being on an object, the size is shared by all
     * callers.
     */
    private var mWidth = 0
    private var mHeight = 0

    fun setImageSize(width: Int, height: Int): AvatarImageHandler {
        mWidth = width
        mHeight = height
        return this
    }

    /** The photo at this URI, centre-cropped to the size set; null when none can be read. */
    fun getPhotoBitmap(uri: Uri?, context: Context): Bitmap? {
        if (uri == null) return null
        val bitmap = try {
            // A URI that can't be opened or decoded gives null, as does a null stream.
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            null
        } ?: return null
        // Without a size set, the photo comes back at full size, uncropped.
        return if (mWidth > 0 && mHeight > 0) ThumbnailUtils.extractThumbnail(bitmap, mWidth, mHeight) else bitmap
    }
}
