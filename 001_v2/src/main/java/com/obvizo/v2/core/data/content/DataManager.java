package com.obvizo.v2.core.data.content;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.collection.LruCache;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.geoloc.GBGeolocManager;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.ImageFileListener;
import com.obvizo.v2.core.data.images.models.GBImageResponse;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.data.models.GBPushSetting;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's content: the items of the backend's feeds, the settings' own images, fonts and HTML, the
 * user's favourites.
 *
 * <p>Feed requests are the settings' request strings (a path of the backend such as
 * "/content/videos?perpage=5", or a full URL), made absolute against the backend's base URL, the
 * setting {@code gbsettings.backend.url}. They run on a background thread; their listeners are called
 * on the main thread. A feed answers {"items": [...], "next_page": request of the next page}. An
 * aggregated request is the section's request with one query parameter per widget (the widget's id,
 * its request as value); it answers one such feed object per widget id.
 *
 * <p>The cache keeps each feed answer by its URL, in memory, and every item received by its id (for
 * the detail screens, {@link #getItemFromCacheForDetails}).
 */
public class DataManager {

    private static final String TAG = DataManager.class.getSimpleName();

    private static final String ASSET_PREFIX = "file:///android_asset/";
    private static final String PUSHS_PATH = "/pushs";
    private static final String PUSH_SETTINGS_PATH = "/pushsettings";
    private static final String FAVORITES = "favorites";

    private static DataManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most three requests run at once and the rest queue. The threads are daemons, so they
     * never keep the process alive on their own.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3, runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });
    /**
     * These LruCaches use the default entry size of 1, so each holds 64 entries however large the
     * answers or bitmaps are.
     */
    private final LruCache<String, String> mResponses = new LruCache<>(64);
    /**
     * Concurrent because items are stored from the worker threads and read on the main thread.
     * Nothing is ever removed, so the map grows with every item received.
     */
    private final Map<String, GBItem> mItemsById = new ConcurrentHashMap<>();
    private final LruCache<String, Bitmap> mSettingsBitmaps = new LruCache<>(64);
    private final Map<String, Typeface> mTypefaces = new ConcurrentHashMap<>();

    private DataManager() {
    }

    /**
     * Synchronized so two threads calling at once can't each create an instance.
     */
    public static synchronized DataManager instance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    //region Feeds

    /**
     * Requests the items of a feed.
     *
     * @param sectionId       the section (or the section of the widget) asking, for the log
     * @param subsectionIndex its subsection, -1 for none
     * @param sortingName     the sorting, put in place of "[SORT]"
     * @param useCache        answer from the cache when this URL is in it
     * @param isLoadMore      the request is for a further page (handed back in the container)
     * @param saveToCache     keep the answer and its items in the cache
     * @param thenRefresh     after an answer from the cache, request the backend and answer again
     * @param useGeoloc       put the user's location ("lat,lng") in place of "[GEOLOC]"
     */
    public void getItems(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                         boolean useCache, boolean isLoadMore, boolean saveToCache, boolean thenRefresh, boolean useGeoloc) {
        // A null URL becomes "", and a null sorting removes the "[SORT]" placeholder.
        String request = url == null ? "" : url.replace("[SORT]", sortingName == null ? "" : sortingName);
        if (useGeoloc) {
            request = fillGeoloc(request);
        }
        GBLog.d(TAG, "items of " + request + " for section " + sectionId + " (" + subsectionIndex + ")");
        requestFeed(listener, getItemsAbsoluteUrl(request), useCache, isLoadMore, saveToCache, thenRefresh);
    }

    /**
     * Requests the items of several widgets in one request to the section's feed.
     *
     * @param requestsByWidget each widget's own request, by widget id
     * @param useCache         answer from the cache when this request is in it
     * @param saveToCache      keep the answer in the cache
     * @param keepForDetails   keep the items for the detail screens
     */
    public void getAggregatedItems(IDataManager.ItemsAggregatListener listener, String url, Map<String, String> requestsByWidget,
                                   boolean useCache, boolean saveToCache, boolean keepForDetails) {
        // The widgets' parameters are added after the URL is made absolute.
        String fullUrl = GBNetworkManager.withParams(getItemsAbsoluteUrl(url), requestsByWidget);
        // The cache is read on the calling thread, before the task is queued.
        String cached = useCache ? mResponses.get(fullUrl) : null;
        mExecutor.execute(() -> {
            String body = cached != null ? cached : fetch(fullUrl);
            Map<String, List<GBItem>> itemsByWidget = null;
            if (body != null) {
                try {
                    JSONObject answer = new JSONObject(body);
                    itemsByWidget = new LinkedHashMap<>();
                    // The loop goes over the requested widget ids, not the answer's keys. Each
                    // requested widget gets an entry, built from null when the answer has nothing
                    // for it, and extra keys in the answer are ignored.
                    for (String widgetId : requestsByWidget.keySet()) {
                        JSONObject feed = answer.optJSONObject(widgetId);
                        List<GBItem> items = GBItem.listFromJson(feed == null ? null : feed.optJSONArray("items"));
                        itemsByWidget.put(widgetId, items);
                        if (keepForDetails) {
                            keepItems(items);
                        }
                    }
                    // Only a fresh answer is stored; one taken from the cache isn't put back.
                    if (saveToCache && cached == null) {
                        mResponses.put(fullUrl, body);
                    }
                } catch (JSONException e) {
                    GBLog.w(TAG, "Unreadable aggregated answer of " + fullUrl + ": " + e);
                    // An answer that isn't a JSON object fails every widget at once.
                    itemsByWidget = null;
                }
            }
            // A final copy, so the lambda posted to the main thread can capture it.
            Map<String, List<GBItem>> result = itemsByWidget;
            mMainHandler.post(() -> {
                if (result == null) {
                    listener.itemsNotRetrieved();
                } else {
                    listener.itemsRetrieved(new IDataManager.ItemsAggregatedContainer(result));
                }
            });
        });
    }

    /** Searches the users of a section through the section's search URL, with these parameters. */
    public void searchUsers(IDataManager.ItemsListener listener, String sectionId, int subsectionIndex, boolean useCache, Map<String, String> parameters) {
        searchUsers(listener, Settings.getGbsettingsSectionsSearchurl(sectionId), sectionId, subsectionIndex, null,
                useCache, false, false, false, parameters);
    }

    /** Searches users through this URL with these parameters; the flags are those of {@link #getItems}. */
    public void searchUsers(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                            boolean useCache, boolean isLoadMore, boolean saveToCache, boolean thenRefresh, Map<String, String> parameters) {
        getItems(listener, GBNetworkManager.withParams(url, parameters), sectionId, subsectionIndex, sortingName,
                useCache, isLoadMore, saveToCache, thenRefresh, false);
    }

    /** Searches users around the user's location: this URL's "[GEOLOC]" is filled with it. */
    public void searchUsersByGeoloc(IDataManager.ItemsListener listener, String url, String sectionId, int subsectionIndex, String sortingName,
                                    boolean useCache, boolean isLoadMore, boolean saveToCache, Map<String, String> parameters) {
        getItems(listener, GBNetworkManager.withParams(url, parameters), sectionId, subsectionIndex, sortingName,
                useCache, isLoadMore, saveToCache, false, true);
    }

    /** An item received from a feed, by its id; null when none came. */
    public GBItem getItemFromCacheForDetails(String itemId) {
        return itemId == null ? null : mItemsById.get(itemId);
    }

    /**
     * The absolute URL of a request or file of the backend: a full URL as it is, a path against the
     * backend's base URL. Empty stays empty.
     */
    public String getItemsAbsoluteUrl(String url) {
        // Anything that starts with a URI scheme ("https:", "mailto:"...) is kept as it is. Null
        // gives "", and a string Utils.isStringValid rejects is returned unchanged.
        if (!Utils.isStringValid(url) || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) {
            return url == null ? "" : url;
        }
        String base = Settings.getGbsettingsBackendUrl();
        // The base's trailing slash is dropped and a leading one added to the path, so exactly one
        // slash joins them. A base ending in "/" with "content/videos" gives the base plus
        // "/content/videos".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private void requestFeed(IDataManager.ItemsListener listener, String fullUrl, boolean useCache, boolean isLoadMore,
                             boolean saveToCache, boolean thenRefresh) {
        // The cache is read on the calling thread, before the task is queued.
        String cached = useCache ? mResponses.get(fullUrl) : null;
        mExecutor.execute(() -> {
            if (cached != null) {
                // A cached answer is delivered without being stored again.
                deliverFeed(listener, fullUrl, cached, isLoadMore, false);
                // With thenRefresh the listener is called twice: first from the cache, then from
                // the backend, and that second call may be itemsNotRetrieved even after the cached
                // success.
                if (!thenRefresh) {
                    return;
                }
            }
            deliverFeed(listener, fullUrl, fetch(fullUrl), isLoadMore, saveToCache);
        });
    }

    /** Parses a feed answer (on the background thread) and hands it to the listener on the main thread. */
    private void deliverFeed(IDataManager.ItemsListener listener, String fullUrl, String body, boolean isLoadMore, boolean saveToCache) {
        IDataManager.ItemsContainer<GBItem> container = null;
        if (body != null) {
            try {
                JSONObject answer = new JSONObject(body);
                String nextPage = answer.optString("next_page");
                container = new IDataManager.ItemsContainer<>(GBItem.listFromJson(answer.optJSONArray("items")), isLoadMore,
                        nextPage.isEmpty() ? null : getItemsAbsoluteUrl(nextPage));
                // Every delivered feed fills the map for the detail screens, a cached one or one
                // with saveToCache false included.
                keepItems(container.items);
                if (saveToCache) {
                    mResponses.put(fullUrl, body);
                }
            } catch (JSONException e) {
                GBLog.w(TAG, "Unreadable feed " + fullUrl + ": " + e);
            }
        }
        IDataManager.ItemsContainer<GBItem> result = container;
        mMainHandler.post(() -> {
            if (result == null) {
                listener.itemsNotRetrieved();
            } else {
                listener.itemsRetrieved(result);
            }
        });
    }

    private void keepItems(List<? extends GBItem> items) {
        for (GBItem item : items) {
            if (Utils.isStringValid(item.getId())) {
                mItemsById.put(item.getId(), item);
            }
        }
    }

    /** The body of a 2XX answer of this URL; null otherwise. */
    private static String fetch(String fullUrl) {
        HttpResult result = GBNetworkManager.instance().get(fullUrl, null);
        // Any status outside 2XX gives null, which the callers report as a failure.
        if (!result.is2XX()) {
            GBLog.w(TAG, "GET " + fullUrl + " answered " + result.getStatusCode());
            return null;
        }
        return Utils.getTextFromStream(result.getDownloadStream());
    }

    private static String fillGeoloc(String request) {
        Location location = GBGeolocManager.getInstance().getLastLocation();
        // With no known location the placeholder is removed, leaving an empty value.
        return request.replace("[GEOLOC]", location == null ? "" : location.getLatitude() + "," + location.getLongitude());
    }

    //endregion

    //region Pushs

    /**
     * Requests one page of the pushes the user received (the backend's "/pushs?page=N", answering
     * {"pushs": [...], "next_page": N or -1}).
     *
     * @param useCache    answer from the cache when this page is in it
     * @param saveToCache keep the answer in the cache
     * @param thenRefresh after an answer from the cache, request the backend and answer again
     */
    public void getPushs(IDataManager.PushsListener listener, String sectionId, int page, boolean isLoadMore,
                         boolean useCache, boolean saveToCache, boolean thenRefresh) {
        // Each page has its own URL, so pages are cached separately.
        String fullUrl = getItemsAbsoluteUrl(PUSHS_PATH + "?page=" + page);
        GBLog.d(TAG, "pushs page " + page + " for section " + sectionId);
        String cached = useCache ? mResponses.get(fullUrl) : null;
        mExecutor.execute(() -> {
            if (cached != null) {
                deliverPushs(listener, fullUrl, cached, isLoadMore, false);
                if (!thenRefresh) {
                    return;
                }
            }
            deliverPushs(listener, fullUrl, fetch(fullUrl), isLoadMore, saveToCache);
        });
    }

    private void deliverPushs(IDataManager.PushsListener listener, String fullUrl, String body, boolean isLoadMore, boolean saveToCache) {
        IDataManager.PushsContainer container = null;
        if (body != null) {
            try {
                JSONObject answer = new JSONObject(body);
                List<GBPush> pushs = new ArrayList<>();
                JSONArray array = answer.optJSONArray("pushs");
                for (int i = 0; array != null && i < array.length(); i++) {
                    // getJSONObject throws on an entry that isn't an object, and that fails the
                    // whole page.
                    pushs.add(new GBPush(array.getJSONObject(i)));
                }
                // A missing "next_page" reads as -1.
                container = new IDataManager.PushsContainer(pushs, isLoadMore, answer.optInt("next_page", -1));
                if (saveToCache) {
                    mResponses.put(fullUrl, body);
                }
            } catch (JSONException e) {
                GBLog.w(TAG, "Unreadable pushs " + fullUrl + ": " + e);
            }
        }
        IDataManager.PushsContainer result = container;
        mMainHandler.post(() -> {
            if (result == null) {
                listener.pushsNotRetrieved();
            } else {
                listener.pushsRetrieved(result);
            }
        });
    }

    /** Requests the user's push switches (the backend's "/pushsettings", answering {"settings": [...]}), by category. */
    public void loadProfilePushSettings(IDataManager.PushSettingsCallback callback) {
        String fullUrl = getItemsAbsoluteUrl(PUSH_SETTINGS_PATH);
        mExecutor.execute(() -> {
            String body = fetch(fullUrl);
            Map<String, List<GBPushSetting>> byCategory = null;
            if (body != null) {
                try {
                    JSONArray array = new JSONObject(body).optJSONArray("settings");
                    byCategory = new LinkedHashMap<>();
                    for (int i = 0; array != null && i < array.length(); i++) {
                        GBPushSetting setting = new GBPushSetting(array.getJSONObject(i));
                        // Categories keep the order in which they first appear; each list keeps
                        // the answer's order.
                        List<GBPushSetting> settings = byCategory.get(setting.getCategory());
                        if (settings == null) {
                            settings = new ArrayList<>();
                            byCategory.put(setting.getCategory(), settings);
                        }
                        settings.add(setting);
                    }
                } catch (JSONException e) {
                    GBLog.w(TAG, "Unreadable push settings: " + e);
                    byCategory = null;
                }
            }
            Map<String, List<GBPushSetting>> result = byCategory;
            mMainHandler.post(() -> {
                if (result == null) {
                    // The two messages tell a missing or failed answer from an unreadable one.
                    callback.onError(body == null ? "The push settings can't be loaded" : "The push settings can't be read");
                } else {
                    callback.onSettingsLoaded(result);
                }
            });
        });
    }

    //endregion

    //region Images

    /** Shows the image of this URL in the view, with a fade, from the memory cache where it is. */
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap) {
        loadItemImage(url, imageView, defaultBitmap, true, true, false);
    }

    /**
     * Shows the image of this URL in the view, the default bitmap until it is there or when it can't
     * be had.
     *
     * @param fade     fade the image in
     * @param useCache keep and take the image from the memory cache
     * @param blur     show it blurred (a background behind a picture)
     */
    public void loadItemImage(String url, ImageView imageView, Bitmap defaultBitmap, boolean fade, boolean useCache, boolean blur) {
        GBImageLoader loader = GBImageLoader.Companion.init().url(url).displayInto(imageView).defaultBitmap(defaultBitmap);
        if (useCache) {
            loader.useCache();
        }
        if (fade) {
            loader.addImagePlugin(new FadeDisplayImagePlugin());
        }
        if (blur) {
            loader.listener(new ImageFileListener() {
                @Override
                public void onImageFileLoadStarted() {
                }

                @Override
                public void onImageFileLoadSuccess(GBImageResponse response) {
                    // The blurred copy replaces the bitmap the loader has just shown.
                    imageView.setImageBitmap(blurred(response.getImageData().mBitmap));
                }

                @Override
                public void onImageFileLoadFailed(GBImageResponse response) {
                }
            });
        }
        loader.loadImage();
    }

    /** The bitmap blurred: shrunk to an eighth, then stretched back with filtering. */
    private static Bitmap blurred(Bitmap source) {
        // For example, 800x600 shrinks to 100x75 and is stretched back to 800x600. The max(1)
        // keeps images under 8px from getting a size of 0, which createScaledBitmap rejects.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /**
     * Gets the image of this URL into a file of the app's cache, then tells the listener its path on
     * the main thread. With a width (above 0), the image is scaled down to it.
     */
    public void getItemPhoto(String id, String url, IDataManager.ImageListener listener, int width, int height) {
        String fullUrl = getItemsAbsoluteUrl(url);
        // The file name comes from the URL's hash and the width, so the same URL and width reuse
        // one file across calls.
        File file = new File(GBApplication.getAppContext().getCacheDir(), "item-photos/" + Integer.toHexString(fullUrl.hashCode())
                + (width > 0 ? "-" + width : "") + ".png");
        mExecutor.execute(() -> {
            // An existing file is handed back without any network request. When the download
            // fails, the listener is not called at all.
            if (!file.exists() && !download(fullUrl, file, width)) {
                return;
            }
            mMainHandler.post(() -> listener.imageRetrieved(id, file.getAbsolutePath()));
        });
    }

    private static boolean download(String fullUrl, File file, int width) {
        HttpResult result = GBNetworkManager.instance().get(fullUrl, null);
        Bitmap bitmap = result.is2XX() ? BitmapFactory.decodeStream(result.getDownloadStream()) : null;
        if (bitmap == null) {
            GBLog.w(TAG, "No image at " + fullUrl);
            return false;
        }
        // Only ever scaled down, keeping the ratio: 1200x800 with a width of 600 gives 600x400.
        if (width > 0 && bitmap.getWidth() > width) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, Math.max(1, bitmap.getHeight() * width / bitmap.getWidth()), true);
        }
        // Creates the "item-photos" folder on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            GBLog.w(TAG, "Can't keep the image of " + fullUrl + ": " + e);
            return false;
        }
    }

    /**
     * An image of the settings: a file of the app's assets, named by its path there (with or without
     * "file:///android_asset/"). Null when there is none.
     */
    public Bitmap getSettingsBitmap(String url) {
        if (!Utils.isStringValid(url)) {
            return null;
        }
        // Cached by the string as given, so the same asset named with and without the prefix is
        // decoded and cached twice.
        Bitmap bitmap = mSettingsBitmaps.get(url);
        if (bitmap == null) {
            // A missing asset throws and a file that isn't an image decodes to null; both end with
            // null.
            try (InputStream in = openAsset(url)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                GBLog.w(TAG, "No settings image " + url);
            }
            // Failures aren't cached, so a missing image is looked for again on every call.
            if (bitmap != null) {
                mSettingsBitmaps.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /** The same image as a drawable; null when there is none. */
    public Drawable getSettingsDrawable(String url) {
        Bitmap bitmap = getSettingsBitmap(url);
        return bitmap == null ? null : new BitmapDrawable(GBApplication.getAppContext().getResources(), bitmap);
    }

    /** The image of this URL of the settings; else a plain drawable of this colour. */
    public static Drawable getDefaultDrawable(String url, int color) {
        Drawable drawable = instance().getSettingsDrawable(url);
        return drawable != null ? drawable : new ColorDrawable(color);
    }

    /** The bitmap of one of the app's settings icons, by its key, tinted with its colour (0: as it is); null for an unknown key. */
    public Bitmap getSettingsIcon(GBIcon icon) {
        return icon.getColor() == 0 ? UiUtils.generateSettingsIconBitmap(icon.getIconKey())
                : UiUtils.generateSettingsColoredIconBitmap(icon.getIconKey(), icon.getColor());
    }

    /** The bitmap of a drawable resource (a picture, or a shape or vector drawn at its size). */
    public Bitmap getBitmapFromResources(int resId) {
        Context context = GBApplication.getAppContext();
        // decodeResource gives null for XML drawables (vectors, shapes); those are drawn into a
        // bitmap instead.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            Drawable drawable = getVectorDrawableFromResource(resId);
            bitmap = drawable == null ? null : UiUtils.drawableToBitmap(drawable);
        }
        return bitmap;
    }

    /** A drawable resource, vector ones included. */
    public static Drawable getVectorDrawableFromResource(int resId) {
        return AppCompatResources.getDrawable(GBApplication.getAppContext(), resId);
    }

    //endregion

    //region Settings resources

    /**
     * A font of the settings: a font file of the assets (".ttf" or ".otf", by its path there), else a
     * font family of the system ("sans-serif-medium"...). The default font when there is neither.
     */
    public Typeface getTypeface(String font) {
        if (!Utils.isStringValid(font)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = mTypefaces.get(font);
        if (typeface == null) {
            String lower = font.toLowerCase(Locale.ROOT);
            if (lower.endsWith(".ttf") || lower.endsWith(".otf")) {
                try {
                    typeface = Typeface.createFromAsset(GBApplication.getAppContext().getAssets(), assetPath(font));
                } catch (RuntimeException e) {
                    GBLog.w(TAG, "No font " + font);
                    typeface = Typeface.DEFAULT;
                }
            } else {
                // Typeface.create falls back to the default family for an unknown family name.
                typeface = Typeface.create(font, Typeface.NORMAL);
            }
            // Cached by the name as given, case included.
            mTypefaces.put(font, typeface);
        }
        return typeface;
    }

    /** An HTML page of the settings: a file of the assets, by its path there; "" when there is none. */
    public String getHTML(String url) {
        if (!Utils.isStringValid(url)) {
            return "";
        }
        try (InputStream in = openAsset(url)) {
            String html = Utils.getTextFromStream(in);
            // A stream that can't be read as text gives "", like a missing file.
            return html == null ? "" : html;
        } catch (IOException e) {
            GBLog.w(TAG, "No settings page " + url);
            return "";
        }
    }

    public String getStringFromResources(int resId) {
        return GBApplication.getAppContext().getString(resId);
    }

    private static InputStream openAsset(String url) throws IOException {
        return GBApplication.getAppContext().getAssets().open(assetPath(url));
    }

    private static String assetPath(String url) {
        String path = url.startsWith(ASSET_PREFIX) ? url.substring(ASSET_PREFIX.length()) : url;
        return path.startsWith("/") ? path.substring(1) : path;
    }

    //endregion

    //region Favorites

    /** The item is among the user's favourites (kept on the device, by item id). */
    public boolean isFavorite(GBItem item) {
        // An item is a favourite when its id is a key of the preferences, whatever the stored
        // value.
        return favorites().contains(item.getId());
    }

    /** Adds the item, with the section it was seen in, to the favourites. */
    public void addFavorite(GBItem item, String sectionId) {
        JSONObject favorite = new JSONObject();
        try {
            favorite.put("section_id", sectionId);
            favorite.put("item", item.toJson());
        } catch (JSONException e) {
            GBLog.e(TAG, "Can't keep favourite " + item.getId(), e);
            return;
        }
        // Keyed by item id, so adding the same item again replaces its entry. apply() writes to
        // disk in the background.
        favorites().edit().putString(item.getId(), favorite.toString()).apply();
    }

    public void deleteFavorite(GBItem item) {
        favorites().edit().remove(item.getId()).apply();
    }

    private static SharedPreferences favorites() {
        // The file name carries GBApplication.getSandboxDirPrefix(), so favourites kept under
        // another prefix are not seen.
        return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + FAVORITES, Context.MODE_PRIVATE);
    }

    //endregion
}
