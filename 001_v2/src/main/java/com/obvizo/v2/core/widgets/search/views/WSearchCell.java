/*
 * Builds the search widget cell: a search text field inflated into the inherited content container
 * and styled in initUI from the widget's field settings with search and close icon keys. initUI
 * also wires the field's clear behaviour: a text watcher shows the right indicator only while text
 * is present, and a click on that indicator empties the field. The section id copied from the
 * parameters is kept for getSectionId, which GBWidgetSearchIndicator reads before launching
 * search. WSearchUIParameters fills the placeholder, colors and section id from language and
 * widget settings.
 */
package com.obvizo.v2.core.widgets.search.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WSearchCell extends WidgetCommonCell {

    private LinearLayout mSearchContainer;

    private GBTextField mSearchField;
    private String mSectionId;

    public WSearchCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_search_field, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_search_field, mContent, true);
    }

    public WSearchCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_search_field, mContent, true);
    }

    @Override
    protected void findViews() {
        mSearchContainer = findViewById(R.id.widget_search_container);
        mSearchField = findViewById(R.id.search_field);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        WSearchUIParameters p = (WSearchUIParameters) uiParameters;

        // The inner content view, not the cell itself, gets the background color from the
        // parameters.
        mContent.setBackgroundColor(p.mCellBackgroundColor);

        // The same icon key pair is set on the default, focus and complete states, so the icons
        // stay the same whichever state the field is in.
        GBSettingsField defaultSettings = WidgetsSettings.getGbsettingsWidgetsField(uiParameters.mWidgetId);
        defaultSettings.setIconsKey("search","close");
        defaultSettings.getFocus().setIconsKey("search","close");
        defaultSettings.getComplete().setIconsKey("search","close");

        ((GBUITextField) mSearchField).setHideHelperView(true);

        mSearchField.setGBSettingsField(defaultSettings, false, true);

        // The field's layout direction follows the parameters' RTL flag.
        mSearchField.setLayoutDirection(p.mIsRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);

        ((GBUITextField) mSearchField).setHint(p.mPlaceHolder);
        ((GBUITextField) mSearchField).setMaxLength(35);
        mSearchField.setSingleLine(true);


        ((GBUITextField) mSearchField).getLeftIndicator().setContentDescription(Languages.getAccessibilityWidgetSearchButton());

        ((GBUITextField) mSearchField).getEditText().setDisableIndicatorsAutoVisibilitySet(true);

        ((GBUITextField) mSearchField).getTextWatcherQueue().add(new TextWatcher() {
            // Only afterTextChanged does any work. Because the edit text's automatic indicator
            // visibility is turned off just above, this watcher is what hides the clear indicator
            // when the text becomes empty and shows it otherwise.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((GBUITextField) mSearchField).getRightIndicator().setVisibility( s.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);

            }
        });

        ((GBUITextField) mSearchField).getRightIndicator().setOnClickListener( new OnClickListener() {
            // The right indicator acts as a clear button, emptying the field's text.
            @Override
            public void onClick(View v) {
                ((GBUITextField) mSearchField).setText("");
            }
        });

        // Focus is cleared and plain focusability is turned off before touch-mode focusability is
        // set, so the field does not hold focus when the cell is first bound.
        mSearchField.clearFocus();
        mSearchField.setFocusable(false);
        mSearchField.setFocusableInTouchMode(true);

        // Stored last and null until initUI runs; GBWidgetSearchIndicator checks it before opening
        // the search section.
        mSectionId = p.mSectionId;
    }

    public GBTextField getSearchField() {
        return mSearchField;
    }

    public LinearLayout getSearchContainer() {
        return mSearchContainer;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public static class WSearchUIParameters extends WidgetCommonBaseUIParameters {
        public
        String mPlaceHolder;
        public int mFieldBorderColor;
        public int mActionButtonColor;

        public WSearchUIParameters() {
        }

        @Override
        public WSearchUIParameters generateWidgetParameters(String sectionId, String id) {
            super.generateWidgetParameters(sectionId, id);
            // Whatever section id the base call set is overwritten with the one from this widget's
            // settings, keyed by the widget id.
            mSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(super.mWidgetId);
            mPlaceHolder = Languages.getWidgetSearchPlaceholder();
            mFieldBorderColor = WidgetsSettings.getGbsettingsWidgetsFieldbordercolor(super.mWidgetId);
            mActionButtonColor = WidgetsSettings.getGbsettingsWidgetsActionButtonColor(super.mWidgetId);
            return this;
        }

    }

}
