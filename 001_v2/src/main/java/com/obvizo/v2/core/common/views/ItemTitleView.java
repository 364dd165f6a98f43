package com.obvizo.v2.core.common.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.obvizo.v2.R;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.data.Settings;


/**
 * An item's title, in the title font of its section ({@link #initUI(String)}) or widget
 * ({@link #initWidgetUI(String)}). A subscribers' item shows a lock before its title
 * ({@link #configurePremiumItem(int, String)}), as high as the title's text and of its colour.
 */
public class ItemTitleView extends RelativeLayout {

    private GBTextView mTitleView;

    public ItemTitleView(Context context) {
        super(context);
        init(context);
    }

    public ItemTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTitleView = new GBTextView(context);
        mTitleView.setId(R.id.item_title_view_title);
        addView(mTitleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public GBTextView getTitleView() {
        return mTitleView;
    }

    /** Takes the title font of the section. */
    public void initUI(String sectionId) {
        mTitleView.setGBSettingsFont(Settings.getGbsettingsSectionsTitlefont(sectionId));
    }

    /** Takes the title font of the widget. */
    public void initWidgetUI(String widgetId) {
        mTitleView.setGBSettingsFont(WidgetsSettings.getGbsettingsWidgetsTitlefont(widgetId));
    }

    /** Shows the title of an item open to everyone. */
    public void configurePremiumItem(String title) {
        configurePremiumItem(title, false);
    }

    /** Shows the title of an item open to everyone, on one line when singleLine. */
    public void configurePremiumItem(String title, boolean singleLine) {
        setLines(singleLine);
        // Clears a lock left by an earlier subscribers' item, since this view may show either
        // kind.
        mTitleView.setCompoundDrawablesRelative(null, null, null, null);
        mTitleView.setText(title);
    }

    /**
     * Shows the title of a subscribers' item: a lock before it, fontSize sp high (the title's own
     * text size where fontSize is not set), of the title's colour.
     */
    public void configurePremiumItem(int fontSize, String title) {
        configurePremiumItem(fontSize, title, false);
    }

    /** As {@link #configurePremiumItem(int, String)}, on one line when singleLine. */
    public void configurePremiumItem(int fontSize, String title, boolean singleLine) {
        setLines(singleLine);
        // fontSize in sp is converted to pixels: 16 sp at density 2 gives 32 px, with a 10 px gap
        // before the text. Otherwise the title's current size is used, already in pixels.
        int size = fontSize > 0
                ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, fontSize, getResources().getDisplayMetrics()))
                : Math.round(mTitleView.getTextSize());
        Drawable lock = AppCompatResources.getDrawable(getContext(), R.drawable.gb_premium_item_icon);
        if (lock != null) {
            // mutate keeps the tint from reaching other uses of the same icon, since drawables
            // from one resource share their state.
            lock = DrawableCompat.wrap(lock.mutate());
            // The tint reads the text colour now, so the font must be applied (initUI) before this
            // call.
            DrawableCompat.setTint(lock, mTitleView.getCurrentTextColor());
            // setCompoundDrawablesRelative draws with these bounds, not the intrinsic size. The
            // lock sits at the start, which is the right side in right-to-left text.
            lock.setBounds(0, 0, size, size);
        }
        mTitleView.setCompoundDrawablesRelative(lock, null, null, null);
        mTitleView.setCompoundDrawablePadding(size / 3);
        mTitleView.setText(title);
    }

    private void setLines(boolean singleLine) {
        // This only sets one line. With singleLine false, limits set before stay as they are.
        if (singleLine) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
