/*
 * Colours each row's text and sets its content description, for both the closed field and its open
 * dropdown, by passing the platform's row views through one styling step.
 */
package com.obvizo.v2.core.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The choices of a search field's dropdown, written in the field's text colour; each row tells
 * accessibility services which field it belongs to.
 */
public class SearchDropdownAdapter extends ArrayAdapter<String> {

    private final int mTextColor;
    private final String mFieldName;

    public SearchDropdownAdapter(Context context, int resource, List<String> choices, int textColor, String fieldName) {
        super(context, resource, choices);
        mTextColor = textColor;
        mFieldName = fieldName;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent), position);
    }

    private View style(View view, int position) {
        // Only a TextView row gets the colour; a row layout of another type keeps its own.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(mTextColor);
        }
        // The description reads as "field, choice": a field named "Size" with the choice "Large"
        // gives "Size, Large".
        view.setContentDescription(mFieldName + ", " + getItem(position));
        return view;
    }
}
