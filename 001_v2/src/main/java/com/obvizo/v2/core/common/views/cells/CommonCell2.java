package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Locale;

/**
 * The frame of a list cell: the cell's own layout goes into {@link #mContent} (or into one of its
 * containers R.id.cell_container, R.id.cell_video_slideshow_layout), framed by four
 * borders (each shown on demand, {@link #showBorders}) and followed by the divider to the next
 * cell ({@link #showDivider}). initUI gives them the section's colours and separator kind.
 */
public class CommonCell2 extends GBFrameLayout {

    /** The cell, top to bottom: its frame (content and borders), then the divider. */
    protected LinearLayout mCellContainer;
    /** The content and the borders over its sides. */
    protected FrameLayout mFrame;
    /** Where a cell's own layout goes (id view_cell_linearlayout_content). */
    protected LinearLayout mContent;
    protected View mLeftBorder;
    protected View mTopBorder;
    protected View mRightBorder;
    protected View mBottomBorder;
    protected View mDivider;

    /** The separator's kind; none where empty or "none". */
    private String mDividerType;

    public CommonCell2(Context context) {
        super(context);
        init(context);
    }

    public CommonCell2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonCell2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // One line is one dp rounded, never under 1 px: density 2.75 gives 3 px, and 0.75 gives 1
        // px.
        int line = Math.max(1, Math.round(getResources().getDisplayMetrics().density));

        mCellContainer = new LinearLayout(context);
        mCellContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mCellContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFrame = new FrameLayout(context);
        mCellContainer.addView(mFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mContent = new LinearLayout(context);
        mContent.setId(R.id.view_cell_linearlayout_content);
        mContent.setOrientation(LinearLayout.VERTICAL);
        mContent.setGravity(Gravity.CENTER_VERTICAL);
        // The content goes into the frame before the borders, so the borders, added later, draw
        // over its edges.
        mFrame.addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The containers of the content some cells inflate their layout into, found by id.
        addContainer(context, R.id.cell_container);
        addContainer(context, R.id.cell_video_slideshow_layout);

        // Each border is one line thick and spans its whole side. All four stay GONE until
        // showBorders shows them.
        mLeftBorder = addBorder(context, line, LayoutParams.MATCH_PARENT, Gravity.START);
        mTopBorder = addBorder(context, LayoutParams.MATCH_PARENT, line, Gravity.TOP);
        mRightBorder = addBorder(context, line, LayoutParams.MATCH_PARENT, Gravity.END);
        mBottomBorder = addBorder(context, LayoutParams.MATCH_PARENT, line, Gravity.BOTTOM);

        mDivider = new View(context);
        mDivider.setVisibility(GONE);
        // The divider sits after the frame in the container, outside the frame's outline, so the
        // shape never clips it.
        mCellContainer.addView(mDivider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, line));
    }

    private void addContainer(Context context, int id) {
        FrameLayout container = new FrameLayout(context);
        container.setId(id);
        mContent.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View addBorder(Context context, int width, int height, int gravity) {
        View border = new View(context);
        border.setVisibility(GONE);
        mFrame.addView(border, new LayoutParams(width, height, gravity));
        return border;
    }

    /** The section's colours, separator kind, cell background and right-to-left setting. */
    public void initUI(CommonListCellBaseUIParameters parameters) {
        initUI(parameters.mBorderColor, parameters.mDividerType, parameters.mDividerColor,
                parameters.mSectionId, parameters.mCellBackgroundColor);
    }

    /** The colours of the borders and divider, and the divider's kind. */
    public void initUI(int borderColor, String dividerType, int dividerColor) {
        mLeftBorder.setBackgroundColor(borderColor);
        mTopBorder.setBackgroundColor(borderColor);
        mRightBorder.setBackgroundColor(borderColor);
        mBottomBorder.setBackgroundColor(borderColor);
        mDividerType = dividerType;
        // The drawable is set even when there is no divider, so showDivider only has to toggle
        // visibility.
        mDivider.setBackground(dividerDrawable(dividerType, dividerColor));
        // This only hides the divider; showing it is left to showDivider.
        if (!hasDivider()) {
            mDivider.setVisibility(GONE);
        }
    }

    /** As {@link #initUI(int, String, int)}, with the cell's background and its section's direction. */
    public void initUI(int borderColor, String dividerType, int dividerColor, String sectionId, int cellBackgroundColor) {
        initUI(borderColor, dividerType, dividerColor);
        mContent.setBackgroundColor(cellBackgroundColor);
        // The direction is looked up per section id.
        setIsRtl(Settings.getGbsettingsSectionsIsrtl(sectionId));
    }

    public void initUI(int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor, String sectionId, int cellBackgroundColor) {
        // A null kind stays null, which means no divider.
        initUI(borderColor, dividerType == null ? null : dividerType.name(), dividerColor, sectionId, cellBackgroundColor);
    }

    public void showBorders(boolean left, boolean top, boolean right, boolean bottom) {
        mLeftBorder.setVisibility(left ? VISIBLE : GONE);
        mTopBorder.setVisibility(top ? VISIBLE : GONE);
        mRightBorder.setVisibility(right ? VISIBLE : GONE);
        mBottomBorder.setVisibility(bottom ? VISIBLE : GONE);
    }

    /** Shows the divider under the cell, unless the section's separator kind is none. */
    public void showDivider(boolean show) {
        // The caller's choice and the separator kind must both allow the divider.
        mDivider.setVisibility(show && hasDivider() ? VISIBLE : GONE);
    }

    /** The common inner space around the content. */
    public void addCommonPadding() {
        int padding = getResources().getDimensionPixelSize(R.dimen.common_cell_padding);
        mContent.setPadding(padding, padding, padding, padding);
    }

    public void setCustomPadding(int left, int top, int right, int bottom) {
        mContent.setPadding(left, top, right, bottom);
    }

    /** Puts the content at the top of the cell instead of its vertical centre. */
    public void alignContentTop() {
        mContent.setGravity(Gravity.TOP);
    }

    /**
     * Clips the cell to the section's shape on its four corners; sharp where the cells touch the
     * list's sides. With clipContent, the content is clipped too, not only the background.
     */
    public void applyBackgroundShape(CommonListCellBaseUIParameters parameters, boolean clipContent) {
        // The shape is used only where the section has horizontal margins; with none, the shape
        // passed is null, as the cells touch the list's sides.
        GBSettingsShape shape = parameters.hasHorizontalMargins() ? parameters.mBackgroundShape : null;
        applyShape(shape, true, true, clipContent);
    }

    /** Rounds the top corners of the list's first cell and the bottom ones of its last. */
    public void manageCorners(GBSettingsShape shape, boolean isFirst, boolean isLast) {
        applyShape(shape, isFirst, isLast, true);
    }

    private void applyShape(GBSettingsShape shape, boolean top, boolean bottom, boolean clip) {
        mFrame.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
                shape == null ? null : GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), top, top, bottom, bottom));
        // Without clip, the outline is set but nothing is clipped to it.
        mFrame.setClipToOutline(clip);
        // The outline is rebuilt now, because the provider changed while the size may not have.
        mFrame.invalidateOutline();
    }

    private boolean hasDivider() {
        // Null, empty or "none" in any letter case means no divider. Any other kind, even an
        // unknown one, gets a solid line.
        return Utils.isStringValid(mDividerType)
                && !SettingsConstants.SeparatorType.NONE.name().equalsIgnoreCase(mDividerType);
    }

    /** A line of the colour: solid, or dashed/dotted as the kind says. */
    private GradientDrawable dividerDrawable(String dividerType, int color) {
        GradientDrawable line = new GradientDrawable();
        // Locale.US keeps the upper-casing independent of the device's language, where a locale
        // such as Turkish would map "i" differently.
        String kind = dividerType == null ? "" : dividerType.toUpperCase(Locale.US);
        float density = getResources().getDisplayMetrics().density;
        if (kind.equals(SettingsConstants.SeparatorType.DASHED.name())) {
            line.setShape(GradientDrawable.LINE);
            // Dashes are 6 dp long with 4 dp gaps and a 1 dp stroke: at density 2 that is 12 px
            // dashes, 8 px gaps and a 2 px stroke.
            line.setStroke(Math.round(density), color, 6 * density, 4 * density);
        } else if (kind.equals(SettingsConstants.SeparatorType.DOTTED.name())) {
            line.setShape(GradientDrawable.LINE);
            // Dots are 1 dp long with 2 dp gaps.
            line.setStroke(Math.round(density), color, density, 2 * density);
        } else {
            // A solid divider fills its whole one-line-high rectangle.
            line.setColor(color);
        }
        return line;
    }
}
