// Stand-in for the maker's UI kit (com.obvizo.gbuikit), which no package registry serves: a text
// field whose value is picked from a list.
package com.obvizo.gbuikit.components.dropdown.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.gbuikit.components.textfield.GBUITextField;

import java.util.ArrayList;
import java.util.List;

/**
 * A text field that cannot be typed into: a tap opens the list of items, and the item chosen
 * becomes the field's text and selected item.
 */
public class GBUIDropdown extends GBUITextField
{
	private final List<String> mItems = new ArrayList<>();
	private String mSelectedItem;

	public GBUIDropdown(final Context pContext)
	{
		super(pContext);
		init();
	}

	public GBUIDropdown(final Context pContext, final AttributeSet pAttrs)
	{
		super(pContext, pAttrs);
		init();
	}

	public GBUIDropdown(final Context pContext, final AttributeSet pAttrs, final int pDefStyle)
	{
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	private void init()
	{
		disableSimpleEditText();
		getOverlayView().setOnClickListener(v -> showItems());
	}

	private void showItems()
	{
		if (mItems.isEmpty())
		{
			return;
		}
		new AlertDialog.Builder(getContext())
				.setTitle(getTitle())
				.setSingleChoiceItems(mItems.toArray(new String[0]), mItems.indexOf(mSelectedItem), (dialog, which) -> {
					setSelectedItem(mItems.get(which));
					dialog.dismiss();
				})
				.show();
	}

	public void setDropdownItemList(final List<String> pItems)
	{
		mItems.clear();
		if (pItems != null)
		{
			mItems.addAll(pItems);
		}
		if (mSelectedItem != null && !mItems.contains(mSelectedItem))
		{
			setSelectedItem(null);
		}
	}

	/** The item chosen, or null. */
	public String getSelectedItem()
	{
		return mSelectedItem;
	}

	/** Selects an item (null clears the choice); the field shows it and leaves any error. */
	public void setSelectedItem(final String pItem)
	{
		mSelectedItem = pItem;
		setText(pItem == null ? "" : pItem);
	}
}
