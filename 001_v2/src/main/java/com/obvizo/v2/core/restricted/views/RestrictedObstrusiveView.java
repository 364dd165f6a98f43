package com.obvizo.v2.core.restricted.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.data.Settings;

/**
 * Covers a subscribers' item that the user may not see in full: the section's detail background
 * over the content, telling that it is reserved for subscribers; it takes the touches, so that the
 * content under it can't be used.
 */
public class RestrictedObstrusiveView extends FrameLayout {

    private TextView mMessage;

    public RestrictedObstrusiveView(Context context) {
        super(context);
        init(context);
    }

    public RestrictedObstrusiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RestrictedObstrusiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mMessage = new TextView(context);
        mMessage.setText(R.string.restricted_obstrusive_text);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mMessage.setGravity(Gravity.CENTER);
        // 24 dp: 72 px on a 3x screen.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        mMessage.setPadding(padding, padding, padding, padding);
        // Full width and centred, so a long message wraps on the screen's width.
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // A clickable view takes the touches, so none reaches the covered content below.
        setClickable(true);
    }

    /** The section's detail colours: its background (white where unset), its title colour for the text. */
    public void initUI(String sectionId) {
        int background = Settings.getGbsettingsSectionDetailListbackgroundcolor(sectionId);
        // A colour of 0 counts as unset: white behind, and below, black for the text.
        setBackgroundColor(UiUtils.addOpacity(background != 0 ? background : Color.WHITE, 0.95f));
        int textColor = Settings.getGbsettingsSectionDetailTitlefontColor(sectionId);
        mMessage.setTextColor(textColor != 0 ? textColor : Color.BLACK);
    }
}
