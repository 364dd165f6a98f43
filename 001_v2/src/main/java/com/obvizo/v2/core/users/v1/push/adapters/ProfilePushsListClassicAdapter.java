/*
 * Serves a list view from the push list the fragment holds, reading it anew on each call rather
 * than keeping a copy, so the rows always match the fragment's current list. getView reuses a
 * recycled cell when it can, styles it from the section's settings on every bind, then fills it
 * with the push at that position. The section id is fixed at construction and is the key for every
 * font, colour and separator setting read.
 */
package com.obvizo.v2.core.users.v1.push.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBPush;
import com.obvizo.v2.core.users.v1.push.fragments.ProfilePushsListClassicFragment;
import com.obvizo.v2.core.users.v1.push.views.ProfilePushsListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/** The rows of the push list: one cell per push the fragment holds, in the section's fonts. */
public class ProfilePushsListClassicAdapter extends BaseAdapter {

    /**
     * The fragment owns the list; getCount and getItem both go through it, so changing that list
     * is what changes the rows.
     */
    private final ProfilePushsListClassicFragment mFragment;
    private final String mSectionId;

    public ProfilePushsListClassicAdapter(ProfilePushsListClassicFragment fragment, String sectionId) {
        mFragment = fragment;
        mSectionId = sectionId;
    }

    @Override
    public int getCount() {
        // The count is the list's size at the moment of the call, e.g. 0 for an empty list, which
        // gives no rows and no getView calls.
        return mFragment.getmListItems().size();
    }

    @Override
    public GBPush getItem(int position) {
        // The position must lie in 0..getCount()-1, as the list view passes it; outside that range
        // List.get throws IndexOutOfBoundsException.
        return mFragment.getmListItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a push's id changes when pushes before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a view that is already a ProfilePushsListClassicCell is reused; null (first layout)
        // or any other view type gets a new cell built from the parent's context.
        ProfilePushsListClassicCell cell = convertView instanceof ProfilePushsListClassicCell
                ? (ProfilePushsListClassicCell) convertView : new ProfilePushsListClassicCell(parent.getContext());
        // Reads the separator type at gbsettings/sections/<section>/separatortype; a null result
        // is replaced by SOLID in the initUI call.
        SettingsConstants.SeparatorType separatorType = Settings.readEnum(SettingsConstants.SeparatorType.class, "gbsettings", "sections", mSectionId, "separatortype");
        // Style is set on every bind, not just when the cell is created, so a recycled cell always
        // carries this section's fonts, colours and separator; typefaces are looked up by their
        // font URL through DataManager.
        cell.initUI(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
                Settings.getGbsettingsSectionsTitlefontSize(mSectionId), Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
                DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(mSectionId)),
                Settings.getGbsettingsSectionsInfosfontSize(mSectionId), Settings.getGbsettingsSectionsInfosfontColor(mSectionId),
                -1, 1, separatorType == null ? SettingsConstants.SeparatorType.SOLID : separatorType,
                Settings.getGbsettingsSectionsSeparatorcolor(mSectionId), mSectionId);
        // The push is fetched through getItem, so the same range rule applies here.
        cell.refresh(getItem(position));
        return cell;
    }
}
