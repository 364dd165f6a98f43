package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

/**
 * Cellule du widget photo banner Visual Theme.
 */
public class WPhotoBannerVisualCell extends WidgetCommonCell {

	private static final String TAG = WPhotoBannerVisualCell.class.getSimpleName(); // Debug TAG String

	/**
	 * viewImage : L'image affichÃ©e.
	 * viewTextTitle : Le titre.
	 * viewTextSubtitle : Le sous-titre.
     * viewInfosContainer : le container contenant le titre et le sous-titre
	 */
	private GBImageView viewImage;
	private GBTextView viewTextTitle, viewTextSubtitle;
    private ViewGroup viewInfosContainer;

	/**
	 * Each constructor inflates the cell layout into mContent, which the parent class has already
	 * created, so that findViews can resolve the title, subtitle and image ids.
	 */
	public WPhotoBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.w_photo_banner_visual_cell, this.mContent, true);
	}

	public WPhotoBannerVisualCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_photo_banner_visual_cell, this.mContent, true);
	}

	public WPhotoBannerVisualCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_photo_banner_visual_cell, this.mContent, true);
	}

	@Override
	protected void findViews() {
		// R√©cup√©ration des views
		viewImage = (GBImageView) this.findViewById(R.id.image);
		viewTextTitle = (GBTextView) this.findViewById(R.id.text_title);
		viewTextSubtitle = (GBTextView) this.findViewById(R.id.text_subtitle);
        viewInfosContainer = (ViewGroup) this.findViewById(R.id.layout_infos_container);
	}

	/**
	 * Initialise l'UI de la cellule.
	 * @param parameters mbs Widget Banner UI
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		// Initialisation des r√©glages communs aux widgets
		super.initUI(parameters);

        // R√©cup√©ration de la largeur de l'√©cran
        Point screenSize = UiUtils.getScreenDimensions(getContext());
        int screenWidth = screenSize.x;

        // Taille de la cellule √©gale 90% de la largeur de l'√©cran
        int cellWidth = (int)(screenWidth*0.9);

        // Mise à jour des LayoutParams de la cellule
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mContent.getLayoutParams();
        layoutParams.width = cellWidth;
        mContent.setLayoutParams(layoutParams);
        invalidate();

		// Initialisation des r√©glages propres au widget
		applyContentBackgroundShape(parameters); // Mise en place de la forme de fond de cellule
		viewImage.setGBSettingsShape(parameters, ContentPosition.BOTTOM_OF_IMAGE); // Mise en place de la forme de l'image

		viewTextTitle.setGBSettingsFont(parameters.mTitleFont); // Mise en place des r√©glages du titre
		viewTextSubtitle.setGBSettingsFont(parameters.mSubtitleFont); // Mise en place des r√©glages du sous-titre

		// Display the subtitle only if infos are enabled
		viewTextSubtitle.setVisibility(parameters.mShowInfos ? View.VISIBLE : View.GONE);

		int paddingLarge = this.getResources().getDimensionPixelSize(R.dimen.w_common_padding);
		// With a transparent background the text lines up with the image edge, so there is no left
		// inset. A coloured background needs padding on all four sides so the text does not touch
		// the coloured edge.
		if(parameters.mCellBackgroundColor == Color.TRANSPARENT) { // Transparent background, no left padding
            viewInfosContainer.setPadding(0, paddingLarge, paddingLarge, paddingLarge); // Dimensions par d√©faut
        } else { // Colored background, padding on every side
            viewInfosContainer.setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge); // Dimensions par d√©faut
        }
	}

	/**
	 * @return l'image.
	 */
	public GBImageView getViewImage() {
		return viewImage;
	}

	/**
	 * @return Le titre.
	 */
	public GBTextView getViewTextTitle() {
		return viewTextTitle;
	}

	/**
	 * @return Le sous-titre.
	 */
	public GBTextView getViewTextSubtitle() {
		return viewTextSubtitle;
	}

    /**
     * Classe contenant les param√®tres d'affichage du widget.
     */
    public static class WidgetPhotoBannerVisualCellUIParams extends WidgetCommonBaseUIParameters {

        /**
         * Retourne si la cellule du widget a une marge √† gauche et √† droite.
         * @return true si a une marge √† gauche et √† droite, false si non.
         */
        @Override
        public boolean hasHorizontalMargins() {
            // This always returns true, so this banner cell always gets horizontal margins,
            // whatever the settings say.
            return true;
        }
    }
}
