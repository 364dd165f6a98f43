package com.obvizo.v2.core.common.views.toolbars;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;

/**
 * A button of a detail screen's toolbar, of one {@link ToolbarItemType}; the favorite button
 * shows whether the item is a favorite (selected), the comment button the number of comments.
 */
public class CommonToolbarItem extends FrameLayout {

    /** The toolbar's buttons; the settings enable them by their index in this order. */
    public enum ToolbarItemType {
        /**
         * The settings enable buttons by their position here, so reordering or inserting values
         * changes which buttons every section shows.
         */
        SHARE,
        FAVORITE,
        COMMENT,
        FONT_PLUS,
        FONT_MINUS
    }

    private final ToolbarItemType mType;
    private final TextView mLabel;
    /**
     * -1 shows no number on the comment button until setCount is called.
     */
    private int mCount = -1;

    public CommonToolbarItem(Context context, ToolbarItemType type, int color) {
        super(context);
        mType = type;
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        if (color != 0) {
            mLabel.setTextColor(color);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.navbar_button_padding_navbar);
        mLabel.setPadding(padding, padding, padding, padding);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setClickable(true);
        // The label is set here, so every button has its text before any setSelected or setCount.
        refreshLabel();
    }

    public ToolbarItemType getType() {
        return mType;
    }

    /** The number of comments shown on the comment button; negative for none. */
    public void setCount(int count) {
        mCount = count;
        refreshLabel();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        refreshLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled button stays visible but faded to 40%.
        setAlpha(enabled ? 1f : 0.4f);
    }

    private void refreshLabel() {
        String label;
        switch (mType) {
            case SHARE:
                label = getContext().getString(R.string.toolbar_share_navbar);
                break;
            case FAVORITE:
                label = getContext().getString(isSelected() ? R.string.toolbar_favorite_on_navbar : R.string.toolbar_favorite_off_navbar);
                break;
            case COMMENT:
                // A count of 3 gives the comments text followed by " (3)". 0 still shows " (0)";
                // only a negative count shows no number.
                label = getContext().getString(R.string.toolbar_comments_navbar) + (mCount >= 0 ? " (" + mCount + ")" : "");
                break;
            case FONT_PLUS:
                label = getContext().getString(R.string.toolbar_font_plus_navbar);
                break;
            // Covers FONT_MINUS, the last type.
            default:
                label = getContext().getString(R.string.toolbar_font_minus_navbar);
                break;
        }
        mLabel.setText(label);
        // The content description follows the label, so accessibility services read what is shown,
        // the favourite state included.
        setContentDescription(label);
    }
}
