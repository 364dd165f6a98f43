package com.obvizo.v2.core.common.views.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvizo.gbuikit.components.dropdown.v2.GBUIDropdown;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dropdown field: the kit's dropdown styled by a field of the settings, with the spacing
 * of a field in a form; it tells the position of the item chosen.
 */
public class GBDropdown extends GBUIDropdown {

    /**
     * A copy of the items last given, so that the position of the chosen item can be found.
     */
    private final List<String> mItems = new ArrayList<>();

    public GBDropdown(Context context) {
        super(context);
    }

    public GBDropdown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGBSettingsField(GBSettingsField field, boolean isRtl) {
        GBTextField.styleField(this, field, isRtl, false);
    }

    @Override
    public void setDropdownItemList(List<String> items) {
        // A null list leaves the copy empty, but the null is still passed on to the kit.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        super.setDropdownItemList(items);
    }

    /**
     * This is the live copy: changing it does not change what the kit shows.
     */
    public List<String> getDropdownItemList() {
        return mItems;
    }

    /** The item chosen; "" when none is. */
    @Override
    public String getSelectedItem() {
        String selected = super.getSelectedItem();
        return selected == null ? "" : selected;
    }

    /** The position of the item chosen in the list; -1 when none is. */
    public int getSelectedItemPosition() {
        // This reads the kit's raw value, so "no choice" is never taken for an empty item. A null
        // or unknown item gives -1, and with duplicates the first match wins.
        return mItems.indexOf(super.getSelectedItem());
    }

    /** Keeps a space under the field, before the next field of a form. */
    public void setSpacingEnabled(boolean spacingEnabled) {
        // 12 dp is turned into pixels. Only the bottom padding changes.
        int spacing = spacingEnabled ? UiUtils.convertDpToPixel(12, getContext()) : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), spacing);
    }

    /** Sets the layout parameters, laying the field out again at once where asked. */
    public void setLayoutParams(ViewGroup.LayoutParams params, boolean requestLayout) {
        setLayoutParams(params);
        if (requestLayout) {
            requestLayout();
        }
    }
}
