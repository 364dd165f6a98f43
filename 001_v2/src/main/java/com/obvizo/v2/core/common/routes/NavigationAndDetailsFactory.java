package com.obvizo.v2.core.common.routes;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailActivity;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.events.detail.activities.EventDetailActivity;
import com.obvizo.v2.core.maps.detail.activities.MapsDetailClassicActivity;
import com.obvizo.v2.core.photos.detail.activities.PhotoDetailActivity;
import com.obvizo.v2.core.sounds.detail.activities.SoundDetailActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailClassicActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarAndroidActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarSwipeActivity;
import com.obvizo.v2.core.videos.detail.activities.VideoDetailToolbarUpActivity;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.videos.list.fragments.VideosListMinimalFragment;
import com.obvizo.v2.core.users.v1.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.users.v1.profile.activities.ProfilPublicDetailActivity;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfileClassicFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.TemplateType;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the app's routes lead: the screen of a section, by its type and template.
 */
public final class NavigationAndDetailsFactory {

    private NavigationAndDetailsFactory() {
    }

    /**
     * The screen of this section as its type and template in the settings ask; null for a type
     * whose screens are not in the program yet (RootActivity then shows the section's title only).
     * Each section type joins with one case, e.g.
     * {@code case VIDEO: return VideoListPagerFragment.newInstance(sectionId, -1, template);}
     */
    public static Fragment createSectionFragment(String sectionId) {
        ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // Checked before the switch, because a switch on a null enum throws a
        // NullPointerException.
        if (type == null) {
            return null;
        }
        switch (type) {
            case USERLIST:
                return UsersListPagerFragment.newInstance(sectionId, -1, template);
            case PROFILE:
                return ProfileClassicFragment.newInstance(sectionId);
            case HOME:
                return WidgetsListFragment.newInstance(sectionId);
            case VIDEO:
                // The minimal template is a full-screen sideways list of its own, the others the pager of lists.
                if (template == TemplateType.VIDEO_LIST_MINIMAL_COLOR || template == TemplateType.VIDEO_LIST_MINIMAL_PHOTOS) {
                    return VideosListMinimalFragment.newInstance(sectionId, -1, template == TemplateType.VIDEO_LIST_MINIMAL_COLOR
                            ? CommonConstants.MinimalMode.COLOR : CommonConstants.MinimalMode.PICTURE);
                }
                return VideoListPagerFragment.newInstance(sectionId, -1, template);
            case PROFILE_ADVANCED:
            case TOS: {
                IClassicV3ModuleInterface classicV3 = GBClassicV3ModuleManager.getModule();
                // These types' screens come from the classicV3 module. With no module there is no
                // screen (null), and a missing template is passed as UNKNOWN.
                return classicV3 == null ? null : classicV3.getClassicV3FragmentFactory().buildFragment(type, sectionId,
                        template == null ? TemplateType.UNKNOWN : template);
            }
            default:
                return null;
        }
    }

    /** The detail screen of the item at this position of the list, by the item's kind. */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<GBItem> items, int position) {
        // position must be within items, or get throws IndexOutOfBoundsException.
        GBItem item = items.get(position);
        // The first matching kind wins, so an item that is an instance of two of these kinds opens
        // as the earlier one. An item of none of them opens as an article.
        if (item instanceof GBEvent) {
            return createEventDetailIntent(sectionId, items, position, context);
        } else if (item instanceof GBPhoto) {
            return createPhotoDetailIntent(sectionId, items, position, context);
        } else if (item instanceof GBSound) {
            return createSoundDetailIntent(sectionId, items, position, context, Settings.getGbsettingsSectionsService(sectionId), -1);
        } else if (item instanceof GBMaps) {
            return createMapDetailIntent(sectionId, items, position, context);
        } else if (item instanceof GBUser) {
            return createUserDetailIntent(sectionId, items, position, context);
        } else if (item instanceof GBVideo) {
            return createVideoDetailIntent(sectionId, items, position, context);
        }
        return createArticleDetailIntent(sectionId, items, position, context);
    }

    public static Intent createArticleDetailIntent(String sectionId, List<GBItem> items, int position, Context context) {
        return detailIntent(context, ArticleDetailActivity.class, sectionId, items, position);
    }

    public static Intent createEventDetailIntent(String sectionId, List<GBItem> items, int position, Context context) {
        return detailIntent(context, EventDetailActivity.class, sectionId, items, position);
    }

    public static Intent createPhotoDetailIntent(String sectionId, List<GBItem> items, int position, Context context) {
        return detailIntent(context, PhotoDetailActivity.class, sectionId, items, position);
    }

    /** A podcast's detail; the service and the numeric section id are those of the section asking. */
    public static Intent createSoundDetailIntent(String sectionId, List<GBItem> items, int position, Context context,
                                                 SettingsConstants.Service service, int numericSectionId) {
        return detailIntent(context, SoundDetailActivity.class, sectionId, items, position)
                .putExtra("service", service == null ? null : service.name())
                .putExtra("numericSectionId", numericSectionId);
    }

    /**
     * A video's detail, in the screen of the section's detail template (classic where it names
     * none); the screen pages through the videos of the list.
     */
    public static Intent createVideoDetailIntent(String sectionId, List<? extends GBItem> items, int position, Context context) {
        Class<?> screen;
        TemplateType template = Settings.getGbsettingsSectionDetailTemplate(sectionId);
        // A missing template and any template not listed here both open the classic screen.
        switch (template == null ? TemplateType.VIDEO_DETAIL_CLASSIC : template) {
            case VIDEO_DETAIL_TOOLBARUP:
                screen = VideoDetailToolbarUpActivity.class;
                break;
            case VIDEO_DETAIL_TOOLBAR_SWIPE:
                screen = VideoDetailToolbarSwipeActivity.class;
                break;
            case VIDEO_DETAIL_TOOLBAR_ANDROID:
                screen = VideoDetailToolbarAndroidActivity.class;
                break;
            default:
                screen = VideoDetailClassicActivity.class;
                break;
        }
        // Copied into a List<GBItem> because detailIntent does not take a List<? extends GBItem>.
        return detailIntent(context, screen, sectionId, new ArrayList<GBItem>(items), position);
    }

    /** A member's public profile, among the members of the list. */
    public static Intent createUserDetailIntent(String sectionId, List<? extends GBItem> users, int position, Context context) {
        return detailIntent(context, ProfilPublicDetailActivity.class, sectionId, new ArrayList<GBItem>(users), position);
    }

    /** A place's detail: the ids of the list's places, as the map's info windows hand them over. */
    public static Intent createMapDetailIntent(String sectionId, List<GBItem> items, int position, Context context) {
        // Only the ids are handed over, in the list's order, so position still points at the
        // chosen place among them.
        ArrayList<String> ids = new ArrayList<>();
        for (GBItem item : items) {
            ids.add(item.getId());
        }
        return new Intent(context, MapsDetailClassicActivity.class)
                .putStringArrayListExtra("items_ids", ids)
                .putExtra("subsectionIndex", 0)
                .putExtra("selectedItem", position)
                .putExtra("sectionIndex", sectionId);
    }

    /** The items handed over whole, with the position chosen and the section asking. */
    private static Intent detailIntent(Context context, Class<?> screen, String sectionId, List<GBItem> items, int position) {
        // The items are put in a new ArrayList, so later changes to the caller's list do not reach
        // the intent. The "sectionIndex" extra carries the section id string.
        return new Intent(context, screen)
                .putParcelableArrayListExtra("items", new ArrayList<>(items))
                .putExtra("selectedItem", position)
                .putExtra("sectionIndex", sectionId);
    }
}
