package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.viewgroups.GBFrameLayout;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Base class (view & UIparams) for a modular widget.
 * This is to define common layout & properties (ids, views, UI items...) for modular widgets.
 */
public abstract class WidgetCommonCell extends GBFrameLayout {

	/**
	 * The outer widget frame, which holds the content and draws the widget background.
	 */
	protected FrameLayout mWidgetContent;
	/**
	 * Subclass layouts are inflated into this container.
	 */
	protected RelativeLayout mContent;
	protected View mLeftBorder;
	protected View mTopBorder;
	protected View mRightBorder;
	protected View mBottomBorder;
	private View mDividerBottom;
	private View mDividerRight;

	protected boolean mIsUnderNavbar = false;
	/**
	 * Makes sure findViews runs only once, the first time initUI is called, even if initUI is
	 * called again.
	 */
	private boolean alreadyFoundViews = false;

	public WidgetCommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The base layout must be inflated before findParentViews, or every field it sets would be
		// null.
		LayoutInflater.from(context).inflate(R.layout.v2_ui_item_cell_base, this, true);
		findParentViews();
	}

	public WidgetCommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.v2_ui_item_cell_base, this, true);
		findParentViews();
	}

	public WidgetCommonCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.v2_ui_item_cell_base, this, true);
		findParentViews();
	}

	/**
	 * Finds the views of the subclass layout.
	 */
	protected abstract void findViews();

	/**
	 * Initializes common widget UI. Applies the background colors, the colors for borders and dividers,
	 * and the RTL setting.
	 * @param parameters
	 */
	public void initUI(WidgetCommonBaseUIParameters parameters){
		// Subclasses find their views here and not in their constructors, because their layout is
		// inflated only after this constructor returns.
		if (!alreadyFoundViews) {
			findViews();
			alreadyFoundViews = true;
		}

		// -- BACKGROUND GENERAL
		// Content background
		mContent.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mCellBackgroundColor);
		// Widget background
		GBSettingsGradient bgGradient = parameters.mWidgetBackgroundGradient;
		// A gradient is used only when it exists and is enabled; if not, the plain color is used.
		if(bgGradient != null && bgGradient.isEnabled()){
			mWidgetContent.setBackground(parameters.mWidgetBackgroundGradient.generateDrawable());
		} else {
			mWidgetContent.setBackgroundColor(parameters.mWidgetBackgroundColor);
		}

		// -- BORDERS
		mLeftBorder.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mBorderColor);
		mTopBorder.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mBorderColor);
		mRightBorder.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mBorderColor);
		mBottomBorder.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mBorderColor);

		// -- DIVIDER
		mDividerBottom.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mDividerColor);
		mDividerRight.setBackgroundColor(((CommonListCellBaseUIParameters)parameters).mDividerColor);

		// -- BACKGROUND SHAPE
		// Without horizontal margins, the shape is made sharp
		if(((CommonListCellBaseUIParameters)parameters).mBackgroundShape != null && !((CommonListCellBaseUIParameters)parameters).hasHorizontalMargins()) {
            ((CommonListCellBaseUIParameters)parameters).mBackgroundShape.setType(GBUIShape.ShapeType.SHARP);
		}

		// Comes last, after all the colors are set.
		setIsRtl(WidgetsSettings.getGbsettingsWidgetsIsrtl(parameters.mWidgetId));
	}

	public void applyWidgetBackgroundShape(WidgetCommonBaseUIParameters parameters) {
		// All four corners are rounded on the outer widget frame.
		manageWidgetCorners(((CommonListCellBaseUIParameters)parameters).mBackgroundShape, true, true, true, true);
	}

	public void applyContentBackgroundShape(WidgetCommonBaseUIParameters parameters) {
		manageContentCorners(((CommonListCellBaseUIParameters)parameters).mBackgroundShape, true, true, true, true);
	}

	/**
	 * Applies the shape to the widget border.
	 * @param shape
     * @param topStart
     * @param topEnd
     * @param bottomEnd
     * @param bottomStart
     */
	public void manageWidgetCorners(GBSettingsShape shape, boolean topStart, boolean topEnd, boolean bottomEnd, boolean bottomStart) {
        // Clipping has to be on, or the outline provider only shapes the shadow and not the
        // content.
        mWidgetContent.setClipToOutline(true);
        mWidgetContent.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), topStart, topEnd, bottomEnd, bottomStart));
	}

	/**
	 * Applies the shape to the widget content (and content backgrounds).
	 * @param shape
     * @param topStart
     * @param topEnd
     * @param bottomEnd
     * @param bottomStart
     */
	public void manageContentCorners(GBSettingsShape shape, boolean topStart, boolean topEnd, boolean bottomEnd, boolean bottomStart) {
        mContent.setClipToOutline(true);
        mContent.setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(), GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), topStart, topEnd, bottomEnd, bottomStart));
    }

	/* *** Shared method by Items & widgets *** */
	/**
	 * Set the padding on the widget layout.
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setWidgetPadding(int left, int top, int right, int bottom) {
		mWidgetContent.setPadding(left, top, right, bottom);
	}

	/**
	 * Set the margins on the widget layout.
	 * @param left
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public void setWidgetMargins(int left, int top, int right, int bottom) {
		// Margins are done as padding on the outer frame, so the widget background stays inside
		// that space.
		setPadding(left, top, right, bottom);
	}

	/**
	 * Toggles whether the cells should show their boundaries.
	 * @param showLeftBorder
	 * @param showTopBorder
	 * @param showRightBorder
	 * @param showBottomBorder
	 */
	public void showBorders (boolean showLeftBorder, boolean showTopBorder, boolean showRightBorder, boolean showBottomBorder) {
		// INVISIBLE keeps the space for a hidden border, so the content does not move.
		mLeftBorder.setVisibility(showLeftBorder ? View.VISIBLE : View.INVISIBLE);
		mTopBorder.setVisibility(showTopBorder ? View.VISIBLE : View.INVISIBLE);
		mRightBorder.setVisibility(showRightBorder ? View.VISIBLE : View.INVISIBLE);
		mBottomBorder.setVisibility(showBottomBorder ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Hide left & right borders.
	 */
	public void hideSideBorders() {
		// GONE removes the space, unlike showBorders, which keeps it.
		mLeftBorder.setVisibility(View.GONE);
		mRightBorder.setVisibility(View.GONE);
	}

	/**
	 * Shows or hides the divider.
	 * @param show
	 */
	public void showBottomDivider(boolean show) {
		mDividerBottom.setVisibility(show? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the divider.
	 * @param show
	 */
	public void showRightDivider(boolean show) {
		mDividerRight.setVisibility(show? View.VISIBLE : View.GONE);
	}


	private void findParentViews() {
		mWidgetContent =  (FrameLayout) findViewById(R.id.base_item_cell_widget);
		mContent = (RelativeLayout) findViewById(R.id.base_item_cell_content);
		mLeftBorder = findViewById(R.id.base_item_cell_border_left);
		mTopBorder = findViewById(R.id.base_item_cell_border_top);
		mRightBorder = findViewById(R.id.base_item_cell_border_right);
		mBottomBorder = findViewById(R.id.base_item_cell_border_bottom);
		mDividerBottom = findViewById(R.id.base_item_cell_divider_bottom);
		mDividerRight = findViewById(R.id.base_item_cell_divider_right);
	}


	/**
	 * Accessors
	 */

	public FrameLayout getWidgetContent(){
		return mWidgetContent;
	}

	/**
	 * Gets the content of the widget. Views should be added to this layout.
	 * @return
	 */
	public RelativeLayout getContent(){
		return mContent;
	}


}
