package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.data.Settings;

/**
 * Cell that lays itself out one way under the navbar and another way when it is not.
 */
public abstract class WidgetUnderNavbarCommonCell extends WidgetCommonCell {

	protected String mSectionId;
	private boolean mIsAlreadyInitiated;

	public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WidgetUnderNavbarCommonCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WidgetUnderNavbarCommonCell(Context context) {
		super(context);
	}

	public abstract void initUnderNavbarMode();
	public abstract void initStandardMode();

	@Override
	public void initUI (WidgetCommonBaseUIParameters parameters) {
		super.initUI(parameters);
		// Resets the flag so the next initNavbarRules call always applies a mode, even when the
		// mode is unchanged.
		mIsAlreadyInitiated = false;
		mSectionId = ((CommonListCellBaseUIParameters) parameters).mSectionId;
    }

	/**
	 * Initializes the cell layout depending on whether it's in "under navbar" mode or not.
	 * 
	 * @param isUnderNavbar
	 */
	public void initNavbarRules (boolean isUnderNavbar){
		// Skips the work only if this mode was already applied since the last initUI.
		if (isUnderNavbar == mIsUnderNavbar && mIsAlreadyInitiated){
			return;
		}
		if(isUnderNavbar) {
			initUnderNavbarMode();
		} else {
			initStandardMode();
		}

		mIsUnderNavbar = isUnderNavbar;
		mIsAlreadyInitiated = true;

		invalidate();
	}
	
	/**
	 * Updates the view height (for the under navbar mode).
	 * 
	 * @param view the view to update
	 * @param yHeight the height of the view without navbar
	 * @param includePadding if true, adds the collapsed navbar height to the view height
	 */
	protected void setupUnderNavbar(final View view, final int yHeight, boolean includePadding) {
		
		ViewGroup.LayoutParams lParams = view.getLayoutParams();
		// With padding, the collapsed navbar height for this section is added; for example, 200
		// plus a 56 navbar gives 256.
		lParams.height = includePadding ? yHeight + NavbarUtils.getCollapsedNavbarHeight(mSectionId) : yHeight;
		
		view.setLayoutParams(lParams);
    }
	
	/**
	 * Calculates the background color for the widget in split card display.
	 * 
	 * @param widgetSettings
	 * @return
	 */
	protected int getSplitCardColor (WidgetCommonBaseUIParameters widgetSettings){
		// If there is already a background color for the content, we keep that one
        int finalBgColor = ((CommonListCellBaseUIParameters)widgetSettings).mCellBackgroundColor;
        // A value of 0 means the content has no background color, so the widget color at full
        // opacity is used.
        if(finalBgColor == 0){
        	// If no background color, we transform the widget background alpha to 100%
            finalBgColor = UiUtils.addOpacity(widgetSettings.mWidgetBackgroundColor, 1);
        }
        // If the color is still 0, the app background color is used, and if that is also 0, black
        // is used, so the result is never 0.
        finalBgColor = finalBgColor == 0 ? Settings.getGbsettingsBackgroundcolor() : finalBgColor;
        finalBgColor = finalBgColor == 0 ? Color.BLACK : finalBgColor;
        
        return finalBgColor;
	}
	
	
}
