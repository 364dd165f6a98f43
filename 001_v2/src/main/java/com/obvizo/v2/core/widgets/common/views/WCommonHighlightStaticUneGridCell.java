/*
 * Builds a static highlight grid cell with a title, a subtitle and a background ImageView,
 * inflated into the content area of the base cell. Its nested parameters class fills the common
 * settings, then reads the title and subtitle fonts, background image URL, title, description and
 * image effect for the widget id. initUI applies only the fonts and the effect overlay; the other
 * values are kept as public fields. The getters return the views, which stay null until the first
 * initUI call.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

/**
 * Static highlight "une" grid cell (view & UIparams).
 * This is to define common layout & properties (ids, views, UI items...) for modular widgets.
 */
public class WCommonHighlightStaticUneGridCell extends WidgetCommonCell {

	private GBTextView viewTextTitle;
	private GBTextView viewTextSubtitle;
	/**
	 * This cell uses a plain ImageView, where the other grid cells use SquareImageView.
	 */
	private ImageView viewImageBackground;


	public static class WCommonHighlightStaticUneGridUIParameters extends WidgetCommonBaseUIParameters {
		// used by this UI widget (on top of the params from Super class)
		public GBSettingsFont mUneTitleFont;
		public GBSettingsFont mUneSubtitleFont;
		public String mCellBackgroundImage;
		public String mTitle;
		public String mDescription;
		public int mEffectImage = 0;

		@Override
		public WCommonHighlightStaticUneGridUIParameters generateWidgetParameters (String sectionId, String widgetId) {
			// first exec the default behavior
			super.generateWidgetParameters(sectionId, widgetId);

			// then set the dedicated model variables
			mUneTitleFont 		= WidgetsSettings.getGbsettingsWidgetsHighlightUnetitlefont(widgetId);
			// These values are assigned after the super call, so they are set on top of the common
			// parameters.
			mUneSubtitleFont 	= WidgetsSettings.getGbsettingsWidgetsHighlightUnesubtitlefont(widgetId);
			mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsHighlightCellBackgroundImageUrl(widgetId);
			mTitle 				= WidgetsSettings.getGbsettingsWidgetsHighlightTitle(widgetId);
			mDescription 		= WidgetsSettings.getGbsettingsWidgetsHighlightDescription(widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);

			// Returning this with the narrowed type keeps the subclass type for callers.
			return this;
		}
	}

	public WCommonHighlightStaticUneGridCell(Context context) {
		super(context);
		// The base constructor has already set mContent before this inflate runs, so the cell
		// layout can be attached inside it.
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_beneath_y_static, mContent, true);
	}

	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_beneath_y_static, mContent, true);
	}

	public WCommonHighlightStaticUneGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.item_cell_grid_beneath_y_static, mContent, true);
	}

	/* *** STUFF FOR THE PATTERN *** */


	/* (non-Javadoc)
	 * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#findViews()
	 */
	@Override
	protected void findViews() {
		// The base initUI calls this once, before any styling.
		viewTextTitle = (GBTextView) findViewById(R.id.item_cell_grid_infos_title);
		viewTextSubtitle = (GBTextView) findViewById(R.id.item_cell_grid_infos_subtitle);
		viewImageBackground = (ImageView) findViewById(R.id.item_cell_grid_image);
	}

	/* (non-Javadoc)
	 * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#initUI()
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters){
		// This runs findViews on the first call, so it must come before the font calls below.
		super.initUI(parameters);
		// The parameters must come from the nested class, or the cast fails.
		WCommonHighlightStaticUneGridUIParameters widgetUIparams = ((WCommonHighlightStaticUneGridUIParameters)parameters);

		viewTextTitle.setGBSettingsFont(widgetUIparams.mUneTitleFont);
		viewTextSubtitle.setGBSettingsFont(widgetUIparams.mUneSubtitleFont);

		// Effect image Overlay
		UiUtils.generateEffectImageOverlay(widgetUIparams.mEffectImage, findViewById(R.id.item_cell_grid_image_container));
	}

	/**
	 * This returns null before the first initUI call.
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

	public ImageView getViewImageBackground() {
		return viewImageBackground;
	}
}
