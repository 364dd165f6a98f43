/*
 * Maps a content widget's configured type and template numbers to a new loader, and maps each item
 * such a loader builds to a new indicator. createWidgetLoader picks the loader class with a
 * two-level switch: first by type, then by template. getIndicator picks the family from the item's
 * runtime class and the layout from its item-type number. Both methods are static and keep no
 * state, and they create a fresh object per call. Each returns null when no pairing matches, so
 * callers must handle null. Item-type numbers form their own numbering, separate from the type and
 * template constants.
 */
package com.obvizo.v2.core.widgets.content;

import android.content.Context;

import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.GBWidgetMapViewItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetLoader;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleHighlightGridIndicator.ArticleHighlightGridType;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListCardIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListClassicIndicator;
import com.obvizo.v2.core.widgets.content.articles.indicators.GBWidgetArticleListVisualIndicator;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerMinimal;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerPolaroid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleBannerVisual;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListCard;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListClassic;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListSplit;
import com.obvizo.v2.core.widgets.content.articles.loaders.WidgetLoaderArticleListUneClassic;
import com.obvizo.v2.core.widgets.content.articles.views.WArticleListCardCell;
import com.obvizo.v2.core.widgets.content.events.data.GBWidgetEvent;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventHighlightGridIndicator.EventHighlightGridType;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListCardIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListClassicIndicator;
import com.obvizo.v2.core.widgets.content.events.indicators.GBWidgetEventListUneIndicator;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerMinimal;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerPolaroid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventBannerVisual;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListCard;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListClassic;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListSplit;
import com.obvizo.v2.core.widgets.content.events.loaders.WidgetLoaderEventListUneClassic;
import com.obvizo.v2.core.widgets.content.events.views.WEventListCardCell;
import com.obvizo.v2.core.widgets.content.live.data.GBWidgetLive;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.live.indicators.GBWidgetLiveBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerClassic;
import com.obvizo.v2.core.widgets.content.live.loaders.WidgetLoaderLiveBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.data.GBWidgetMap;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapHighlightGridIndicator.MapHighlightGridType;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListCardIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListClassicIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapListVisualIndicator;
import com.obvizo.v2.core.widgets.content.maps.indicators.GBWidgetMapViewIndicator;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerMinimal;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerPolaroid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapBannerVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListCard;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListClassic;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListSplit;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapListVisual;
import com.obvizo.v2.core.widgets.content.maps.loaders.WidgetLoaderMapView;
import com.obvizo.v2.core.widgets.content.maps.views.WMapListCardCell;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoEdgeToEdgeIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoHighlightGridIndicator.PhotoHighlightGridType;
import com.obvizo.v2.core.widgets.content.photos.indicators.GBWidgetPhotoListGridIndicator;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerClassic;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerMinimal;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerPolaroid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosBannerVisual;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListEdgeToEdge;
import com.obvizo.v2.core.widgets.content.photos.loaders.WidgetLoaderPhotosListGrid;
import com.obvizo.v2.core.widgets.content.podcast.data.GBWidgetPodcast;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWIdgetPodcastBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastHighlightGridIndicator.PodcastHighlightGridType;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListCardIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListClassicIndicator;
import com.obvizo.v2.core.widgets.content.podcast.indicators.GBWidgetPodcastListUneIndicator;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerMinimal;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerPolaroid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastBannerVisual;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCard;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListCardSplit;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListClassic;
import com.obvizo.v2.core.widgets.content.podcast.loaders.WidgetLoaderPodcastListUneClassic;
import com.obvizo.v2.core.widgets.content.podcast.views.WPodcastListCardCell;
import com.obvizo.v2.core.widgets.content.users.data.GBWidgetUser;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.indicators.GBWidgetUserListClassicIndicator;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUserBannerClassicRounded;
import com.obvizo.v2.core.widgets.content.users.loaders.WidgetLoaderUsersListClassic;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerMinimalIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerPolaroidIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoBannerVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoHighlightGridIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListCardIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListClassicIndicator;
import com.obvizo.v2.core.widgets.content.videos.indicators.GBWidgetVideoListVisualIndicator;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerMinimal;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerPolaroid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoBannerVisual;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoHighlightUneGrid;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListCard;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListClassic;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListSplit;
import com.obvizo.v2.core.widgets.content.videos.loaders.WidgetLoaderVideoListUneClassic;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoListCardCell;

/**
 * The content widgets (articles, events, live, maps, photos, podcasts, users, videos): the loader
 * of a widget by its type and "template" (gbsettings.widgets.&lt;id&gt;.template, numbered below,
 * the same for every type), and the indicator of each item their loaders build, by the item's
 * data class and item type.
 */
public final class ContentWidgetsFactory {

    // Widget types (gbsettings.widgets.<id>.type), as WidgetsFactory numbers them.
    public static final int TYPE_ARTICLES = 1;
    /**
     * Type values are matched only by the outer switch of createWidgetLoader; getIndicator ignores
     * them and goes by the item's class instead.
     */
    public static final int TYPE_EVENTS = 2;
    /**
     * Live accepts just two templates, BANNER_CLASSIC and BANNER_MINIMAL.
     */
    public static final int TYPE_LIVE = 3;
    /**
     * Maps is the only type that takes LIST_VISUAL and MAP_VIEW.
     */
    public static final int TYPE_MAPS = 4;
    /**
     * Photos is the only type that takes LIST_GRID and LIST_EDGE_TO_EDGE, and it takes no
     * LIST_CLASSIC.
     */
    public static final int TYPE_PHOTOS = 5;
    public static final int TYPE_PODCASTS = 6;
    /**
     * Users accept only LIST_CLASSIC and BANNER_CLASSIC.
     */
    public static final int TYPE_USERS = 7;
    /**
     * Any other type number, such as 0 or 9, reaches the outer default and gives a null loader.
     */
    public static final int TYPE_VIDEOS = 8;

    // Templates of the content types.
    public static final int LIST_CLASSIC = 1;
    /**
     * LIST_CLASSIC, the value above, serves articles, events, maps, podcasts, users and videos;
     * this one serves articles, events, podcasts and videos.
     */
    public static final int LIST_UNE_CLASSIC = 2;
    /**
     * Served for articles, events, maps, podcasts and videos.
     */
    public static final int LIST_CARD = 3;
    /**
     * For podcasts this value builds WidgetLoaderPodcastListCardSplit; articles, events, maps and
     * videos get their ListSplit loaders.
     */
    public static final int LIST_SPLIT = 4;
    /**
     * Only maps handle this template; for articles, createWidgetLoader(c, id, l, 1, 5) returns
     * null.
     */
    public static final int LIST_VISUAL = 5;
    /**
     * Photos only.
     */
    public static final int LIST_GRID = 6;
    /**
     * Photos only.
     */
    public static final int LIST_EDGE_TO_EDGE = 7;
    /**
     * Served for articles, live, photos, users and videos; for users it builds
     * WidgetLoaderUserBannerClassicRounded.
     */
    public static final int BANNER_CLASSIC = 8;
    /**
     * Served for every type except users.
     */
    public static final int BANNER_MINIMAL = 9;
    /**
     * Served for articles, events, maps, photos, podcasts and videos, but not for live or users.
     */
    public static final int BANNER_POLAROID = 10;
    /**
     * Served for the same six types as BANNER_POLAROID.
     */
    public static final int BANNER_VISUAL = 11;
    /**
     * Served for articles, maps, photos, podcasts and videos; events take only HIGHLIGHT_UNE_GRID.
     */
    public static final int HIGHLIGHT_GRID = 12;
    /**
     * Served for articles, events, maps, photos, podcasts and videos.
     */
    public static final int HIGHLIGHT_UNE_GRID = 13;
    /**
     * Maps only.
     */
    public static final int MAP_VIEW = 14;

    /**
     * Private and empty, so the class is never instantiated and is used only through its static
     * members.
     */
    private ContentWidgetsFactory() {
    }

    /** The loader of a content widget; null for another type or a template the type lacks. */
    public static WidgetLoader createWidgetLoader(Context c, String id, WidgetLoader.WidgetLoaderListener l, int type, int template) {
        // Every inner switch returns in each branch, its default included, so control never leaves
        // an inner switch and no outer case needs a break; an inner switch that could finish
        // without returning would fall into the next type's case.
        switch (type) {
            // Articles take ten templates; LIST_VISUAL, LIST_GRID, LIST_EDGE_TO_EDGE and MAP_VIEW
            // give null.
            case TYPE_ARTICLES:
                switch (template) {
                    // Each branch builds a new loader from the same context, id and listener, so
                    // every call yields a separate instance.
                    case LIST_CLASSIC: return new WidgetLoaderArticleListClassic(c, id, l);
                    case LIST_UNE_CLASSIC: return new WidgetLoaderArticleListUneClassic(c, id, l);
                    case LIST_CARD: return new WidgetLoaderArticleListCard(c, id, l);
                    case LIST_SPLIT: return new WidgetLoaderArticleListSplit(c, id, l);
                    case BANNER_CLASSIC: return new WidgetLoaderArticleBannerClassic(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderArticleBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderArticleBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderArticleBannerVisual(c, id, l);
                    case HIGHLIGHT_GRID: return new WidgetLoaderArticleHighlightGrid(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderArticleHighlightUneGrid(c, id, l);
                    // For example, type 1 with template 14 ends here and returns null.
                    default: return null;
                }
            // Events take eight templates; unlike articles they have no BANNER_CLASSIC or
            // HIGHLIGHT_GRID.
            case TYPE_EVENTS:
                switch (template) {
                    case LIST_CLASSIC: return new WidgetLoaderEventListClassic(c, id, l);
                    case LIST_UNE_CLASSIC: return new WidgetLoaderEventListUneClassic(c, id, l);
                    case LIST_CARD: return new WidgetLoaderEventListCard(c, id, l);
                    case LIST_SPLIT: return new WidgetLoaderEventListSplit(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderEventBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderEventBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderEventBannerVisual(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderEventHighlightUneGrid(c, id, l);
                    default: return null;
                }
            // Live takes only the two banner templates, so template 1 for live returns null.
            case TYPE_LIVE:
                switch (template) {
                    case BANNER_CLASSIC: return new WidgetLoaderLiveBannerClassic(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderLiveBannerMinimal(c, id, l);
                    default: return null;
                }
            // Maps take ten templates, MAP_VIEW among them, but have no LIST_UNE_CLASSIC,
            // BANNER_CLASSIC, LIST_GRID or LIST_EDGE_TO_EDGE.
            case TYPE_MAPS:
                switch (template) {
                    case LIST_CLASSIC: return new WidgetLoaderMapListClassic(c, id, l);
                    case LIST_CARD: return new WidgetLoaderMapListCard(c, id, l);
                    case LIST_SPLIT: return new WidgetLoaderMapListSplit(c, id, l);
                    case LIST_VISUAL: return new WidgetLoaderMapListVisual(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderMapBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderMapBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderMapBannerVisual(c, id, l);
                    case HIGHLIGHT_GRID: return new WidgetLoaderMapHighlightGrid(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderMapHighlightUneGrid(c, id, l);
                    // For example, createWidgetLoader(c, id, l, 4, 14) lands here and returns a
                    // WidgetLoaderMapView.
                    case MAP_VIEW: return new WidgetLoaderMapView(c, id, l);
                    default: return null;
                }
            // Photos take eight templates and none of the five list templates numbered 1 to 5, so
            // template 1 falls to this switch's default.
            case TYPE_PHOTOS:
                switch (template) {
                    case LIST_GRID: return new WidgetLoaderPhotosListGrid(c, id, l);
                    case LIST_EDGE_TO_EDGE: return new WidgetLoaderPhotosListEdgeToEdge(c, id, l);
                    case BANNER_CLASSIC: return new WidgetLoaderPhotosBannerClassic(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderPhotosBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderPhotosBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderPhotosBannerVisual(c, id, l);
                    case HIGHLIGHT_GRID: return new WidgetLoaderPhotosHighlightGrid(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderPhotosHighlightUneGrid(c, id, l);
                    default: return null;
                }
            // Podcasts take nine templates; BANNER_CLASSIC is the one list-or-banner value they
            // lack compared with articles.
            case TYPE_PODCASTS:
                switch (template) {
                    case LIST_CLASSIC: return new WidgetLoaderPodcastListClassic(c, id, l);
                    case LIST_UNE_CLASSIC: return new WidgetLoaderPodcastListUneClassic(c, id, l);
                    case LIST_CARD: return new WidgetLoaderPodcastListCard(c, id, l);
                    case LIST_SPLIT: return new WidgetLoaderPodcastListCardSplit(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderPodcastBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderPodcastBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderPodcastBannerVisual(c, id, l);
                    case HIGHLIGHT_GRID: return new WidgetLoaderPodcastHighlightGrid(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderPodcastHighlightUneGrid(c, id, l);
                    default: return null;
                }
            // Users take two templates; every other value returns null.
            case TYPE_USERS:
                switch (template) {
                    case LIST_CLASSIC: return new WidgetLoaderUsersListClassic(c, id, l);
                    case BANNER_CLASSIC: return new WidgetLoaderUserBannerClassicRounded(c, id, l);
                    default: return null;
                }
            // Videos take the same ten templates as articles.
            case TYPE_VIDEOS:
                switch (template) {
                    case LIST_CLASSIC: return new WidgetLoaderVideoListClassic(c, id, l);
                    case LIST_UNE_CLASSIC: return new WidgetLoaderVideoListUneClassic(c, id, l);
                    case LIST_CARD: return new WidgetLoaderVideoListCard(c, id, l);
                    case LIST_SPLIT: return new WidgetLoaderVideoListSplit(c, id, l);
                    case BANNER_CLASSIC: return new WidgetLoaderVideoBannerClassic(c, id, l);
                    case BANNER_MINIMAL: return new WidgetLoaderVideoBannerMinimal(c, id, l);
                    case BANNER_POLAROID: return new WidgetLoaderVideoBannerPolaroid(c, id, l);
                    case BANNER_VISUAL: return new WidgetLoaderVideoBannerVisual(c, id, l);
                    case HIGHLIGHT_GRID: return new WidgetLoaderVideoHighlightGrid(c, id, l);
                    case HIGHLIGHT_UNE_GRID: return new WidgetLoaderVideoHighlightUneGrid(c, id, l);
                    default: return null;
                }
            // Reached for a type number outside 1 to 8, before any template is examined.
            default:
                return null;
        }
    }

    /** The indicator of an item of a content widget, by the item types its loader gives; else null. */
    public static WidgetBaseIndicator getIndicator(GBWidgetItem item) {
        // The item type is read before any class test, so a null item throws here instead of
        // returning null.
        int t = item.getWidgetItemType();
        // Tested first: a map-view item gets its indicator whatever its item type, and its item
        // type is never consulted.
        if (item instanceof GBWidgetMapViewItem) {
            return new GBWidgetMapViewIndicator(item);
        } else if (item instanceof GBWidgetArticle) {
            switch (t) {
                case 2: return new GBWidgetArticleListClassicIndicator(item);
                case 3: return new GBWidgetArticleListVisualIndicator(item);
                // Types 4 and 5 share the card indicator and differ only in the CardViewType
                // passed: 4 is SPLIT and 5 is CARD.
                case 4: return new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.SPLIT);
                case 5: return new GBWidgetArticleListCardIndicator(item, WArticleListCardCell.CardViewType.CARD);
                case 21: return new GBWidgetArticleBannerClassicIndicator(item);
                case 22: return new GBWidgetArticleBannerVisualIndicator(item);
                case 23: return new GBWidgetArticleBannerMinimalIndicator(item);
                case 24: return new GBWidgetArticleBannerPolaroidIndicator(item);
                // Types 59 and 60 share one highlight grid indicator, and the grid type chooses
                // between the plain cell and the une cell.
                case 59: return new GBWidgetArticleHighlightGridIndicator(item, ArticleHighlightGridType.GRID_CELL);
                case 60: return new GBWidgetArticleHighlightGridIndicator(item, ArticleHighlightGridType.UNEGRID_CELL);
                // An article item of any other type, such as 1 or 20, gets null.
                default: return null;
            }
        } else if (item instanceof GBWidgetEvent) {
            switch (t) {
                case 25: return new GBWidgetEventListClassicIndicator(item);
                case 26: return new GBWidgetEventListUneIndicator(item);
                // For events the order flips: 27 is CARD and 28 is SPLIT, so the pairing for one
                // data class cannot be inferred from another.
                case 27: return new GBWidgetEventListCardIndicator(item, WEventListCardCell.CardViewType.CARD);
                case 28: return new GBWidgetEventListCardIndicator(item, WEventListCardCell.CardViewType.SPLIT);
                case 38: return new GBWidgetEventBannerMinimalIndicator(item);
                case 39: return new GBWidgetEventBannerPolaroidIndicator(item);
                case 40: return new GBWidgetEventBannerVisualIndicator(item);
                case 57: return new GBWidgetEventHighlightGridIndicator(item, EventHighlightGridType.GRID_CELL);
                case 58: return new GBWidgetEventHighlightGridIndicator(item, EventHighlightGridType.UNEGRID_CELL);
                default: return null;
            }
        } else if (item instanceof GBWidgetLive) {
            switch (t) {
                // Live items have only the two banner cells, 41 and 42.
                case 41: return new GBWidgetLiveBannerClassicIndicator(item);
                case 42: return new GBWidgetLiveBannerMinimalIndicator(item);
                default: return null;
            }
        } else if (item instanceof GBWidgetMap) {
            switch (t) {
                case 16: return new GBWidgetMapListClassicIndicator(item);
                // Maps pair like events: 17 is CARD and 18 is SPLIT.
                case 17: return new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.CARD);
                case 18: return new GBWidgetMapListCardIndicator(item, WMapListCardCell.CardViewType.SPLIT);
                case 19: return new GBWidgetMapListVisualIndicator(item);
                // Map banners run 48 visual, 49 minimal and 50 polaroid, an order unlike the event
                // banners 38 to 40.
                case 48: return new GBWidgetMapBannerVisualIndicator(item);
                case 49: return new GBWidgetMapBannerMinimalIndicator(item);
                case 50: return new GBWidgetMapBannerPolaroidIndicator(item);
                case 63: return new GBWidgetMapHighlightGridIndicator(item, MapHighlightGridType.GRID_CELL);
                case 64: return new GBWidgetMapHighlightGridIndicator(item, MapHighlightGridType.UNEGRID_CELL);
                default: return null;
            }
        } else if (item instanceof GBWidgetPhoto) {
            switch (t) {
                // Photo items start with 6 for edge-to-edge and 7 for the grid list; no photo item
                // type maps to a classic or card list.
                case 6: return new GBWidgetPhotoEdgeToEdgeIndicator(item);
                case 7: return new GBWidgetPhotoListGridIndicator(item);
                case 30: return new GBWidgetPhotoBannerMinimalIndicator(item);
                case 31: return new GBWidgetPhotoBannerPolaroidIndicator(item);
                // Classic comes third here (32), after minimal and polaroid, so banner numbers
                // follow no single order across data classes.
                case 32: return new GBWidgetPhotoBannerClassicIndicator(item);
                case 33: return new GBWidgetPhotoBannerVisualIndicator(item);
                case 55: return new GBWidgetPhotoHighlightGridIndicator(item, PhotoHighlightGridType.GRID_CELL);
                case 56: return new GBWidgetPhotoHighlightGridIndicator(item, PhotoHighlightGridType.UNEGRID_CELL);
                default: return null;
            }
        } else if (item instanceof GBWidgetPodcast) {
            switch (t) {
                // Podcast lists run 8 for une and 9 for classic, the reverse of events' 25 classic
                // and 26 une.
                case 8: return new GBWidgetPodcastListUneIndicator(item);
                case 9: return new GBWidgetPodcastListClassicIndicator(item);
                // Podcasts pair like articles and videos: the lower number is SPLIT and the higher
                // is CARD.
                case 10: return new GBWidgetPodcastListCardIndicator(item, WPodcastListCardCell.CardViewType.SPLIT);
                case 11: return new GBWidgetPodcastListCardIndicator(item, WPodcastListCardCell.CardViewType.CARD);
                case 43: return new GBWidgetPodcastBannerMinimalIndicator(item);
                case 44: return new GBWIdgetPodcastBannerPolaroidIndicator(item);
                case 45: return new GBWidgetPodcastBannerVisualIndicator(item);
                case 53: return new GBWidgetPodcastHighlightGridIndicator(item, PodcastHighlightGridType.GRID_CELL);
                case 54: return new GBWidgetPodcastHighlightGridIndicator(item, PodcastHighlightGridType.UNEGRID_CELL);
                default: return null;
            }
        } else if (item instanceof GBWidgetUser) {
            switch (t) {
                // Users have just the list cell 29 and the banner cell 46.
                case 29: return new GBWidgetUserListClassicIndicator(item);
                // The banner rounds the image of its first cell only.
                case 46: return new GBWidgetUserBannerClassicIndicator(item, item.getWidgetGroupChildPosition());
                default: return null;
            }
        } else if (item instanceof GBWidgetVideo) {
            switch (t) {
                case 12: return new GBWidgetVideoListClassicIndicator(item);
                case 13: return new GBWidgetVideoListVisualIndicator(item);
                // Videos pair like articles' 4 and 5: 14 is SPLIT and 15 is CARD.
                case 14: return new GBWidgetVideoListCardIndicator(item, WVideoListCardCell.CardViewType.SPLIT);
                case 15: return new GBWidgetVideoListCardIndicator(item, WVideoListCardCell.CardViewType.CARD);
                // Video banners run 34 classic, 35 minimal, 36 polaroid and 37 visual.
                case 34: return new GBWidgetVideoBannerClassicIndicator(item);
                case 35: return new GBWidgetVideoBannerMinimalIndicator(item);
                case 36: return new GBWidgetVideoBannerPolaroidIndicator(item);
                case 37: return new GBWidgetVideoBannerVisualIndicator(item);
                // Like every other data class here, the two highlight types share one indicator
                // and differ only in the grid type.
                case 61: return new GBWidgetVideoHighlightGridIndicator(item, VideoHighlightGridType.GRID_CELL);
                case 62: return new GBWidgetVideoHighlightGridIndicator(item, VideoHighlightGridType.UNEGRID_CELL);
                default: return null;
            }
        }
        // Reached for items of any class not tested above, so callers need their own path for such
        // items.
        return null;
    }
}
