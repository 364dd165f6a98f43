/*
 * Builds a grid cell that shows a title, a square background image, two author avatar views and a
 * subtitle, all inflated into the content area of the base cell. The nested parameters class first
 * fills the common settings, then reads the values specific to this widget by widget id. initUI
 * must run before the getters are used: through the base class, its first call looks up the views,
 * then it styles the title, subtitle, image overlay and avatar text sizes. Other code reaches the
 * views through the getters and fills them with content.
 */
package com.obvizo.v2.core.widgets.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;

public class WCommonAvatarHighglightGridCell extends WidgetCommonCell {

	private ItemTitleView mItemTitleView;
	private SquareImageView viewImageBackground;
	private AuthorDefaultAvatarView viewImageAvatar;
	private AuthorDefaultAvatarView viewImageAvatarAbove;
	private GBTextView viewTextProfileName;

	private LinearLayout viewLinearContainer;

	public static class WCommonAvatarHighlightGridUIParameters extends WidgetCommonBaseUIParameters {
		// used by this UI widget (on top of the params from Super class)
		public boolean mEnableAuthorAvatar;
        public int mContentAlignGravity;
        public int mTextAlign;
		public int mEffectImage = 0;

		@Override
		public WCommonAvatarHighlightGridUIParameters generateWidgetParameters (String sectionId, String widgetId) {
			// first exec the default behavior
			super.generateWidgetParameters(sectionId, widgetId);

			// then set the dedicated model variables
			mEnableAuthorAvatar = WidgetsSettings.getGbsettingsWidgetsEnableauthoravatar(widgetId);
            // Start and top gravity are combined with a bitwise OR into one int and passed with
            // the widget id, as Gravity.RIGHT is passed for mTextAlign below.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity (widgetId, Gravity.START|Gravity.TOP);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId);
			// The title and subtitle fonts are inherited fields that
			// super.generateWidgetParameters has already set. They are assigned again here, after
			// the super call, so the highlight fonts replace the common ones.
			mTitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightTitlefont(widgetId);
			mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsHighlightSubtitlefont(widgetId);
            mTextAlign = WidgetsSettings.getGbsettingsWidgetsTextAlign(widgetId, Gravity.RIGHT);

			// Returning this with the narrowed type lets callers chain the call and keep the
			// subclass type.
			return this;
		}
	}

	public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // mContent already exists at this point, because the base constructor inflated the base
        // layout and looked up its views before returning. The cell layout is attached inside it,
        // and the same step is repeated in every constructor.
        LayoutInflater.from(context).inflate(R.layout.item_cell_avatar_highlight_grid, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_cell_avatar_highlight_grid, mContent, true);
    }

    public WCommonAvatarHighglightGridCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_cell_avatar_highlight_grid, mContent, true);
    }

	/* *** STUFF FOR THE PATTERN *** */


	/* (non-Javadoc)
	 * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#findViews()
	 */
	@Override
	protected void findViews() {
		// The base initUI calls this only once per cell, so these fields stay null until the first
		// initUI call.
		mItemTitleView = (ItemTitleView) findViewById(R.id.item_cell_avatar_highlight_grid_title);
		viewImageBackground = (SquareImageView) findViewById(R.id.item_cell_avatar_highlight_grid_image);
		viewImageAvatar = (AuthorDefaultAvatarView) findViewById(R.id.item_cell_avatar_highlight_grid_avatar);
		viewImageAvatarAbove = (AuthorDefaultAvatarView) findViewById(R.id.item_cell_avatar_highlight_grid_avatar_above);
		viewTextProfileName = (GBTextView) findViewById(R.id.item_cell_grid_infos_subtitle);
		viewLinearContainer = (LinearLayout) findViewById(R.id.item_cell_avatar_highlight_grid_linear);
	}

	/* (non-Javadoc)
	 * @see com.obvizo.v2.core.widgets.common.views.WidgetCommonCell#initUI()
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters){
		// This must run first, because it triggers findViews on the first call; without it the
		// fields below are null.
		super.initUI(parameters);
		// The parameters must be built by the nested class, or this cast throws
		// ClassCastException.
		WCommonAvatarHighlightGridUIParameters widgetUIparams = ((WCommonAvatarHighlightGridUIParameters)parameters);

		// init dedicated elements
		mItemTitleView.initWidgetUI(widgetUIparams.mWidgetId);
		// The title is capped at two lines and truncated with an ellipsis at the end, then given a
		// fixed size of 20, a bold typeface and the configured font.
		mItemTitleView.getTitleView().setMaxLines(2);
		mItemTitleView.getTitleView().setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setTextSize(20);
        mItemTitleView.getTitleView().setTypeface(Typeface.DEFAULT_BOLD);
        mItemTitleView.getTitleView().setGBSettingsFont(widgetUIparams.mTitleFont);

        viewTextProfileName.setGBSettingsFont(widgetUIparams.mSubtitleFont);

		// Effect image Overlay
		UiUtils.generateEffectImageOverlay(widgetUIparams.mEffectImage, viewLinearContainer);

        // Both avatar views get the same text size of 13.
        viewImageAvatarAbove.setTextSize(13);
        viewImageAvatar.setTextSize(13);
	}

	/**
	 * The getters return null until the first initUI call has looked up the views.
	 */
	public ItemTitleView getItemTitleView() {
		return mItemTitleView;
	}

	public SquareImageView getViewImageBackground() {
		return viewImageBackground;
	}

	public AuthorDefaultAvatarView getViewImageAvatar() {
		return viewImageAvatar;
	}

	public AuthorDefaultAvatarView getViewImageAvatarAbove() {
		return viewImageAvatarAbove;
	}

	public GBTextView getInfosTextView() {
		return viewTextProfileName;
	}

	public LinearLayout getViewLinearContainer() {
		return viewLinearContainer;
	}
}
