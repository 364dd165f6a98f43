/*
 * Builds the highlight grid cell of a Maps widget: a square background image, a two-line title, a
 * subtitle, and a distance with a tinted icon. findViews binds private fields that other code
 * reaches only through the getters. initUI styles those views from WMapHighlightGridUIParameters,
 * which reads the distance, title and subtitle fonts and the image effect from the settings
 * string. initUI casts its argument to that type, so the parameters must be built by its
 * generateWidgetParameters.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

public class WMapHighlightGridCell extends WidgetCommonCell {

	/**
	 * The fields are private, and code outside the class reaches them only through the getters
	 * below.
	 */
	private ItemTitleView mItemTitleView;
	private GBTextView viewTextSubtitle;
	private SquareImageView viewImageBackground;
	private LinearLayout viewLinearContainer;
	private ImageView viewImageDistanceIcon;
	private GBTextView viewTextDistanceTxt;
	private ViewGroup viewContainerDistance;

	public WMapHighlightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each constructor inflates the highlight grid layout into mContent, where findViews looks
        // up the fields.
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_highlight_grid, mContent, true);
    }

    public WMapHighlightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_highlight_grid, mContent, true);
    }

    public WMapHighlightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_highlight_grid, mContent, true);
    }

	@Override
	protected void findViews() {
		// Every field is bound by id. A view type that differs from the layout throws
		// ClassCastException, and a missing id makes the matching getter return null.
		this.mItemTitleView = (ItemTitleView) findViewById(R.id.widget_maps_cell_highlight_titles);
		this.viewTextSubtitle = (GBTextView) findViewById(R.id.widget_maps_cell_highlight_subtitle);
		this.viewImageBackground = (SquareImageView) findViewById(R.id.widget_maps_cell_banner_image);
		this.viewImageDistanceIcon = (ImageView) findViewById(R.id.widget_maps_cell_visual_distancetxticon);
		this.viewTextDistanceTxt = (GBTextView) findViewById(R.id.widget_maps_cell_visual_distancetxt);
		this.viewContainerDistance = (ViewGroup) findViewById(R.id.m_foot_layout);
		this.viewLinearContainer = (LinearLayout) findViewById(R.id.wc_linear_container);
	}

	@Override
	public void initUI(WidgetCommonBaseUIParameters uiData) {
		super.initUI(uiData);
		// The cast requires parameters built by WMapHighlightGridUIParameters; any other subclass
		// throws ClassCastException.
		WMapHighlightGridUIParameters params = (WMapHighlightGridUIParameters) uiData;
		
		// The title is set to two lines then an ellipsis, 20 sp and bold, and the settings title
		// font is applied after that.
		this.mItemTitleView.initWidgetUI(uiData.mWidgetId);
		((TextView)this.mItemTitleView.getTitleView()).setMaxLines(2);
		((TextView)this.mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
		((TextView)this.mItemTitleView.getTitleView()).setTextSize(20);
		((TextView)this.mItemTitleView.getTitleView()).setTypeface(Typeface.DEFAULT_BOLD);
		this.mItemTitleView.getTitleView().setGBSettingsFont(params.mTitleFont);

		this.viewTextSubtitle.setGBSettingsFont(params.mSubtitleFont);

		// MULTIPLY multiplies each icon pixel by the distance font colour, so white areas take
		// that colour and black stays black. The icon therefore matches the distance text.
		this.viewImageDistanceIcon.setColorFilter(params.mDistanceFont.getColor(), PorterDuff.Mode.MULTIPLY);
		this.viewTextDistanceTxt.setGBSettingsFont(params.mDistanceFont);

		// The effect overlay is applied to the linear container, not to an ImageView as in the
		// minimal banner cell.
		UiUtils.generateEffectImageOverlay(params.mEffectImage, this.viewLinearContainer);
	}

	public ItemTitleView getItemTitleView() {
		return this.mItemTitleView;
	}

	public GBTextView getViewTextSubtitle() {
		return this.viewTextSubtitle;
	}

	public SquareImageView getViewImageBackground() {
		return this.viewImageBackground;
	}

	public LinearLayout getViewLinearContainer() {
		return this.viewLinearContainer;
	}

	public ImageView getViewImageDistanceIcon() {
		return this.viewImageDistanceIcon;
	}

	public GBTextView getViewTextDistanceTxt() {
		return this.viewTextDistanceTxt;
	}

	public ViewGroup getViewContainerDistance() {
		return this.viewContainerDistance;
	}

	public static class WMapHighlightGridUIParameters extends WidgetCommonBaseUIParameters {

		public GBSettingsFont mDistanceFont;
		/**
		 * Starts at 0 until generateWidgetParameters replaces it with the settings value.
		 */
		public int mEffectImage = 0;
		public int mContentAlignGravity;
		public int mTextAlign;

		@Override
		public WMapHighlightGridUIParameters generateWidgetParameters(String section, String uiData) {
			// super runs first, so the values written after it replace what the base builder set,
			// including the inherited title and subtitle fonts.
			super.generateWidgetParameters(section, uiData);

			// Reads the general distance font setting, whereas the banner cells read the Une
			// distance font.
			this.mDistanceFont = WidgetsSettings.getGbsettingsWidgetsDistancefont(uiData);
			this.mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(uiData, Gravity.TOP | Gravity.LEFT);
			this.mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(uiData, View.TEXT_ALIGNMENT_VIEW_START);
			this.mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(uiData);

			this.mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(uiData);
			this.mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(uiData);
			// Returns this, so a caller can build the parameters and use them in one expression.
			return this;
		}
	}

}
