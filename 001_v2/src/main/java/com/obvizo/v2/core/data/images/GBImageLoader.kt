package com.obvizo.v2.core.data.images

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.collection.LruCache
import com.obvizo.v2.GBApplication
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageResponse
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Loads one image, described by chained calls: `GBImageLoader.init().url(u).displayInto(view)
 * .defaultBitmap(b).useCache().addImagePlugin(p).listener(l).loadImage()`.
 *
 * The image is read on a background thread from an http(s) URL (the app's backend), a
 * `file:///android_asset/` URL, a `file://` URL or a file path, decoded, then set on the view on the
 * main thread. The view shows the default bitmap (or nothing) while loading, and keeps it when the
 * URL is empty or can't be read. With useCache the decoded image is kept in a small memory cache
 * shared by every load, and a cached image is shown at once. A view reused for another URL before
 * its image arrives doesn't get the old one.
 */
class GBImageLoader private constructor() {

    private var mUrl: String? = null
    private var mImageView: ImageView? = null
    private var mDefaultBitmap: Bitmap? = null
    private var mUseCache = false
    private val mPlugins = ArrayList<FadeDisplayImagePlugin>()
    private var mListener: ImageFileListener? = null

    fun url(url: String?): GBImageLoader = apply { mUrl = url }

    fun displayInto(imageView: ImageView?): GBImageLoader = apply { mImageView = imageView }

    fun defaultBitmap(bitmap: Bitmap?): GBImageLoader = apply { mDefaultBitmap = bitmap }

    fun useCache(): GBImageLoader = apply { mUseCache = true }

    fun addImagePlugin(plugin: FadeDisplayImagePlugin): GBImageLoader = apply { mPlugins.add(plugin) }

    fun listener(listener: ImageFileListener?): GBImageLoader = apply { mListener = listener }

    /** Starts the load; call it on the main thread. */
    fun loadImage() {
        // Trimmed first, so a blank URL shows the default and " a" and "a" share a cache entry.
        val url = mUrl?.trim()
        val view = mImageView
        mListener?.onImageFileLoadStarted()
        if (view != null) {
            // The URL is recorded before any early return, so an older load still pending for this
            // view is dropped in onRead even when this URL is empty or cached. The map's weak keys
            // don't keep views alive.
            sPendingUrls[view] = url
        }
        if (url.isNullOrEmpty()) {
            showDefault(view)
            return
        }
        // A cached image is shown without the background read and without running the plugins.
        val cached = if (mUseCache) sCache.get(url) else null
        if (cached != null) {
            view?.setImageBitmap(cached)
            mListener?.onImageFileLoadSuccess(GBImageResponse(GBImageResponse.ImageData(cached, false)))
            return
        }
        // Clears whatever the reused view showed before while the read runs.
        setDefaultImage(view)
        sExecutor.execute {
            val bitmap = read(url)
            // Only decoded images are cached, so a failed URL is tried again on the next load.
            if (bitmap != null && mUseCache) {
                sCache.put(url, bitmap)
            }
            // Back on the main thread, where views and sPendingUrls may be touched.
            sMainHandler.post { onRead(url, bitmap) }
        }
    }

    private fun onRead(url: String, bitmap: Bitmap?) {
        val view = mImageView
        // The view was handed another URL meanwhile: this image is no longer its own.
        if (view != null && sPendingUrls[view] != url) {
            return
        }
        // With no view, the listener is always told, even when another load came later.
        if (bitmap == null) {
            showDefault(view)
            return
        }
        if (view != null) {
            view.setImageBitmap(bitmap)
            for (plugin in mPlugins) {
                plugin.onImageDisplayed(view)
            }
        }
        mListener?.onImageFileLoadSuccess(GBImageResponse(GBImageResponse.ImageData(bitmap, false)))
    }

    private fun showDefault(view: ImageView?) {
        setDefaultImage(view)
        mListener?.onImageFileLoadFailed(GBImageResponse(GBImageResponse.ImageData(mDefaultBitmap, true)))
    }

    private fun setDefaultImage(view: ImageView?) {
        if (view == null) return
        if (mDefaultBitmap != null) view.setImageBitmap(mDefaultBitmap) else view.setImageDrawable(null)
    }

    companion object {
        private const val TAG = "GBImageLoader"
        private const val ASSET_PREFIX = "file:///android_asset/"
        private const val FILE_PREFIX = "file://"
        /**
         * Applies to connecting and, separately, to each wait for data, so a slow image can take
         * longer than 15 s in all.
         */
        private const val TIMEOUT_MS = 15000

        /** The cache holds at most an eighth of the memory the app may use, counted in KiB. */
        private val sCache = object : LruCache<String, Bitmap>(
                (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()) {
            // Sizes are in KiB to match the limit: a 256 MiB heap gives 32768 KiB, and a 1000×1000
            // ARGB_8888 bitmap counts 3906. A bitmap under 1 KiB still counts 1.
            override fun sizeOf(key: String, value: Bitmap): Int = maxOf(1, value.byteCount / 1024)
        }
        /**
         * Three loads run at once at most; daemon threads don't keep the process alive.
         */
        private val sExecutor: ExecutorService = Executors.newFixedThreadPool(3) { task ->
            Thread(task, TAG).apply { isDaemon = true }
        }
        private val sMainHandler = Handler(Looper.getMainLooper())
        /** The URL each view was last handed; touched on the main thread only. */
        private val sPendingUrls = WeakHashMap<ImageView, String?>()

        fun init(): GBImageLoader = GBImageLoader()

        /** The decoded image at this URL, or null when it can't be read or decoded. */
        private fun read(url: String): Bitmap? {
            return try {
                // use closes the stream, and the connection's stream too. Data that doesn't decode
                // gives null, handled like a failed read.
                open(url)?.use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                GBLog.w(TAG, "Can't load image $url: $e")
                null
            }
        }

        private fun open(url: String): InputStream? {
            return when {
                url.startsWith(ASSET_PREFIX) ->
                    GBApplication.getAppContext().assets.open(url.substring(ASSET_PREFIX.length))
                url.startsWith(FILE_PREFIX) -> FileInputStream(File(url.substring(FILE_PREFIX.length)))
                url.startsWith("/") -> FileInputStream(File(url))
                url.startsWith("http://") || url.startsWith("https://") -> {
                    val connection = URL(url).openConnection() as HttpURLConnection
                    connection.connectTimeout = TIMEOUT_MS
                    connection.readTimeout = TIMEOUT_MS
                    // Reading the response code makes the connection. Any status but 200 counts as
                    // a failure.
                    if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                        GBLog.w(TAG, "Image $url answered ${connection.responseCode}")
                        connection.disconnect()
                        null
                    } else {
                        connection.inputStream
                    }
                }
                else -> {
                    GBLog.w(TAG, "Unknown kind of image URL: $url")
                    null
                }
            }
        }
    }
}
