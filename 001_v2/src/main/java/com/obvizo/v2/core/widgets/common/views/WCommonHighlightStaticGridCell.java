package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;

/**
 * Static highlight grid cell (view & UIparams).
 * This is to define common layout & properties (ids, views, UI items...) for modular widgets.
 */
public class WCommonHighlightStaticGridCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {

	/**
	 * Grid cell with a title and subtitle beneath a square image; the subtitle line count depends
	 * on the image's width.
	 */
	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	private SquareImageView viewImageBackground;

	/**
	 * Set by notifyDataSetChanged and cleared in onPreDraw, so the subtitle lines are only worked
	 * out after new data arrives.
	 */
	private boolean isDataChanged = false;

	public static class WHighlightStaticGridUIParameters extends WidgetCommonBaseUIParameters {
		// used by this UI widget (on top of the params from Super class)
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public String mCellBackgroundImage;
		public String mTitle;
		public String mDescription;
		public int mEffectImage = 0;

		@Override
		public WHighlightStaticGridUIParameters generateWidgetParameters (String sectionId, String widgetId) {
			// first exec the default behavior
			super.generateWidgetParameters(sectionId, widgetId);

			// then set the dedicated model variables
			mUneTitleFont 		= WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
			// Only the fonts and the effect are used by initUI; the image, title and description
			// are kept for the code that fills the cell.
			mUneSubtitleFont 	= WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);
			mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
			mTitle 				= WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
			mDescription 		= WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

			return this;
		}
	}

	public WCommonHighlightStaticGridCell(Context context) {
		super(context);
		// Inflates into mContent, which the base constructor has already found.
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_infos_beneath_static, mContent, true);
	}

	public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_infos_beneath_static, mContent, true);
	}

	public WCommonHighlightStaticGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_infos_beneath_static, mContent, true);
	}

	/* *** STUFF FOR THE PATTERN *** */

	/**
	 * Find the layout
	 */
	@Override
	protected void findViews() {
		viewTextTitle = (GBTextView) findViewById(R.id.item_cell_grid_infos_title);
		viewTextSubtitle = (GBTextView) findViewById(R.id.item_cell_grid_infos_subtitle);
		viewImageBackground = (SquareImageView) findViewById(R.id.item_cell_grid_infos_image);
	}

	/**
	 * UI of the layout
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters){

		// The super call runs findViews, so the views below are not null after it.
		super.initUI(parameters);
		// The cast fails unless the caller passes the parameters type built by this class.
		WHighlightStaticGridUIParameters widgetUIparams = ((WHighlightStaticGridUIParameters)parameters);

		viewTextTitle.setGBSettingsFont(widgetUIparams.mUneTitleFont);
		viewTextSubtitle.setGBSettingsFont(widgetUIparams.mUneSubtitleFont);

        ((TextView)viewTextTitle).getViewTreeObserver().addOnPreDrawListener(this);

		// Effect image Overlay
		UiUtils.generateEffectImageOverlay(widgetUIparams.mEffectImage, findViewById(R.id.item_cell_grid_image_container));
	}

	/**
	 * Marks the data as changed so the subtitle lines are recomputed on the next draw.
	 */
	@Override
	public void notifyDataSetChanged() {
        // The listener is removed after one pass, so this flag alone does not bring back the check
        // on a later draw.
        isDataChanged = true;
    }

	/**
	 * Title view.
	 * @return
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	/**
	 * Subtitle view.
	 * @return
	 */
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

	/**
	 * Image view.
	 * @return
	 */
	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	/**
	 * Limits the subtitle to one line when the image is narrower than 170dp,
	 * and to two lines otherwise.
	 *
	 * @return
	 */
	@Override
	public boolean onPreDraw() {
        if (isDataChanged) {
            // The width is compared to 170dp turned into pixels for the screen density; on a 2x
            // screen, an image narrower than 340px gets one line.
            if (((ImageView) viewImageBackground).getWidth() < UiUtils.convertDpToPixel(170, GBApplication.getAppContext())) {
                //Single line
                ((TextView) viewTextSubtitle).setMaxLines(1);
            } else {
                //Two lines
                ((TextView) viewTextSubtitle).setMaxLines(2);
            }
            ((TextView) viewTextTitle).getViewTreeObserver().removeOnPreDrawListener(this);
            // Drawing always goes on, because onPreDraw returns true.
            isDataChanged = false;
        }

		return true;
	}
}
