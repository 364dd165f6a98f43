/*
 * Builds a toolbar's buttons from the section's settings, then lets callers update those buttons
 * by type. initUI must run first: it clears the children and adds one CommonToolbarItem per valid
 * enabled index, routing each tap to the stored listener. The setters then look up the matching
 * child and do nothing when the section did not enable that type.
 */
package com.obvizo.v2.core.common.views.toolbars;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * The toolbar of a detail screen: the buttons the section enables (settings
 * detail.toolbar.buttons.enabled.indexes, indexes in {@link CommonToolbarItem.ToolbarItemType}),
 * each telling its listener when tapped.
 */
public abstract class AbstractToolbar extends LinearLayout {

    public interface CommonToolbarListener {
        void notifyToolbarButtonClicked(CommonToolbarItem item);
    }

    protected String mSectionId;
    private CommonToolbarListener mListener;

    public AbstractToolbar(Context context) {
        this(context, null);
    }

    public AbstractToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getToolbarOrientation runs during construction, so an override must not rely on its own
        // subclass fields, which are not yet initialised at this point.
        setOrientation(getToolbarOrientation());
    }

    /** The way the buttons are laid out. */
    protected int getToolbarOrientation() {
        return HORIZONTAL;
    }

    public void initUI(Activity activity, String sectionId, CommonToolbarListener listener) {
        mSectionId = sectionId;
        mListener = listener;
        // Clearing first lets initUI run again without adding a second set of buttons.
        removeAllViews();
        List<Integer> indexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(sectionId);
        CommonToolbarItem.ToolbarItemType[] types = CommonToolbarItem.ToolbarItemType.values();
        int color = NavbarSettings.getGbsettingsSectionsNavbarButtoniconcolor(sectionId);
        for (Integer index : indexes) {
            // Skips nulls and out-of-range indexes: with five types, an index of -1 or 5 adds no
            // button.
            if (index == null || index < 0 || index >= types.length) {
                continue;
            }
            final CommonToolbarItem item = new CommonToolbarItem(activity, types[index], color);
            item.setOnClickListener(v -> {
                // mListener is read when the button is tapped, so a null listener makes taps do
                // nothing.
                if (mListener != null) {
                    mListener.notifyToolbarButtonClicked(item);
                }
            });
            // In a horizontal bar, zero width with weight 1 gives every button an equal share of
            // the width. A vertical bar stacks full-width rows instead.
            addView(item, getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** The toolbar's button of this type; null when the section does not enable it. */
    private CommonToolbarItem getItem(CommonToolbarItem.ToolbarItemType type) {
        // Returns the first child of that type. If the settings list an index twice, two buttons
        // are built, but the setters update only the first one.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CommonToolbarItem && ((CommonToolbarItem) child).getType() == type) {
                return (CommonToolbarItem) child;
            }
        }
        return null;
    }

    public void setShareEnabled(boolean enabled) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.SHARE);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setFavoriteSelected(boolean selected) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.FAVORITE);
        if (item != null) {
            item.setSelected(selected);
        }
    }

    /** The comment button with its number of comments, or its place left empty. */
    public void showCommentButton(boolean show, int nbComments) {
        showComment(show, nbComments, View.INVISIBLE);
    }

    /** The comment button with its number of comments, or no place kept for it. */
    public void showCommentButtonUsingVisibilityGone(boolean show, int nbComments) {
        showComment(show, nbComments, View.GONE);
    }

    /**
     * hidden is the visibility used when show is false. INVISIBLE keeps the button's slot, while
     * GONE lets the other weighted buttons take its width. The count is set even when the button
     * is hidden.
     */
    private void showComment(boolean show, int nbComments, int hidden) {
        CommonToolbarItem item = getItem(CommonToolbarItem.ToolbarItemType.COMMENT);
        if (item != null) {
            item.setCount(nbComments);
            item.setVisibility(show ? View.VISIBLE : hidden);
        }
    }
}
