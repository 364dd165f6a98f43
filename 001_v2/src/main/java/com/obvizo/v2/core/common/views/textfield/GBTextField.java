package com.obvizo.v2.core.common.views.textfield;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.models.settings.GBSettingsField;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's form text field: the kit's field (title, validators, states) styled by a field of
 * the settings, with the spacing of a field in a form and a keyboard action.
 */
public class GBTextField extends GBUITextField {

    /** What the keyboard's action key does. */
    public enum InputType {
        /** A search: the key shows "search" and runs the field's action. */
        SEARCH
    }

    private boolean mSpacingEnabled;

    public GBTextField(Context context) {
        super(context);
    }

    public GBTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBTextField(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setGBSettingsField(GBSettingsField field) {
        setGBSettingsField(field, false);
    }

    public void setGBSettingsField(GBSettingsField field, boolean isRtl) {
        setGBSettingsField(field, isRtl, false);
    }

    /**
     * Its colours and fonts from the settings' field, laid out right to left where asked.
     *
     * @param hideHelperView no line is kept under the field for error messages
     */
    public void setGBSettingsField(GBSettingsField field, boolean isRtl, boolean hideHelperView) {
        styleField(this, field, isRtl, hideHelperView);
    }

    /** Styles any field of the kit (text field, dropdown) as {@link #setGBSettingsField} does. */
    public static void styleField(GBUITextField textField, GBSettingsField field, boolean isRtl, boolean hideHelperView) {
        textField.setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        EditText editText = textField.getSimpleEditText();
        editText.setTextDirection(isRtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        // The kit's own background is kept unless the settings give a fill or a border colour.
        // With only a border, the fill colour 0 leaves the inside transparent.
        if (field.getBackgroundColor() != 0 || field.getBorderColor() != 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(field.getBackgroundColor());
            if (field.getBorderColor() != 0) {
                // At least one pixel, so the border never rounds away on low-density screens.
                background.setStroke(Math.max(1, UiUtils.convertDpToPixel(1, textField.getContext())), field.getBorderColor());
            }
            editText.setBackground(background);
        }
        GBSettingsFont textFont = field.getTextFont();
        // A colour of 0 or a size of 0 or less keeps the kit's own text colour or size; the same
        // goes for the placeholder colour below.
        if (textFont.getColor() != 0) {
            editText.setTextColor(textFont.getColor());
        }
        if (textFont.getSize() > 0) {
            // The settings' size is read as sp, so it follows the user's font scale.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textFont.getSize());
        }
        if (field.getPlaceholderFont().getColor() != 0) {
            editText.setHintTextColor(field.getPlaceholderFont().getColor());
        }
        textField.setHideHelperView(hideHelperView);
    }

    /** Keeps a space under the field, before the next field of a form. */
    public void setSpacingEnabled(boolean spacingEnabled) {
        mSpacingEnabled = spacingEnabled;
        // Only the bottom padding changes (12dp or none); the other three are kept as they are.
        int spacing = spacingEnabled ? UiUtils.convertDpToPixel(12, getContext()) : 0;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), spacing);
    }

    public boolean isSpacingEnabled() {
        return mSpacingEnabled;
    }

    /** The keyboard's action key for this kind of input runs the action. */
    public void setInputType(InputType type, Function0<Unit> onAction) {
        EditText editText = getSimpleEditText();
        if (type == InputType.SEARCH) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT);
            editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            // A single line, so the action key shows "search" instead of inserting a line break.
            editText.setSingleLine(true);
            editText.setOnEditorActionListener((v, actionId, event) -> {
                // Other actions, or a null action, return false so the editor's default handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && onAction != null) {
                    onAction.invoke();
                    return true;
                }
                return false;
            });
        }
    }

    /** The text as a String, as getText gives it (so Kotlin sees a "text" property it can set). */
    public void setText(String text) {
        super.setText(text);
    }

    public void clearTextField() {
        // Goes through the String overload above.
        setText("");
    }

    public void clearEditTextFocus() {
        getSimpleEditText().clearFocus();
    }
}
