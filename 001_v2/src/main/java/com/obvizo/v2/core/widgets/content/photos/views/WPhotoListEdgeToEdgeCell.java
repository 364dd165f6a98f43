package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.SquareImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetUnderNavbarCommonCell;

/**
 * Cellule du widget photo list Edge to edge.
 */
public class WPhotoListEdgeToEdgeCell extends WidgetUnderNavbarCommonCell {

	/**
	 * viewIvImage : L'image affich√©e.
	 * viewTvTitle : Le titre.
	 * viewTvSubtitle : Le sous-titre.
     * viewLayoutOpacityOverlay : View contenant le layout fixant l'opacite de l'overlay sur l'image.
     * viewContainerInfos : Le conteneur dans lequel est affich√© le titre et le sous-titre
	 */
	private SquareImageView viewIvImage;
	private GBTextView viewTvTitle, viewTvSubtitle;
    private ViewGroup viewLayoutOpacityOverlay;
    private ViewGroup viewContainerInfos;

	/**
	 * The edge-to-edge layout is inflated into mContent. findViews then relies on its
	 * image_layout, image, subtitle, title and info_bar ids.
	 */
	public WPhotoListEdgeToEdgeCell(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_edge_to_edge_cell, this.mContent, true);
	}

	public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_edge_to_edge_cell, this.mContent, true);
	}

	public WPhotoListEdgeToEdgeCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_edge_to_edge_cell, this.mContent, true);
	}

	@Override
	protected void findViews() {
		// R√©cup√©ration des views
        viewLayoutOpacityOverlay = ((ViewGroup) this.findViewById(R.id.image_layout));
		viewIvImage = ((SquareImageView) this.findViewById(R.id.image));
		viewTvSubtitle = ((GBTextView) this.findViewById(R.id.subtitle));
		viewTvTitle = ((GBTextView) this.findViewById(R.id.title));
        viewContainerInfos = ((ViewGroup) this.findViewById(R.id.info_bar));
	}

	/**
	 * Initialise l'UI de la cellule.
	 * @param parameters mbs Widget Photo List Edge to Edge
	 */
	public void initUI(WPhotoListEdgeToEdgeUIParameters parameters) {
		// Initialisation des r√©glages communs aux widgets
		super.initUI(parameters);

		// Initialisation des r√©glages propres au widget
		viewTvTitle.setGBSettingsFont(parameters.mTitleFont); // Mise en place des r√©glages du titre
		viewTvSubtitle.setGBSettingsFont(parameters.mSubtitleFont); // Mise en place des r√©glages du sous-titre
		// The image effect chosen in the settings is drawn as an overlay inside the image_layout
		// container, on top of the image.
		UiUtils.generateEffectImageOverlay(parameters.mEffectImage, viewLayoutOpacityOverlay);
	}


	/**
	 * In under-navbar mode the image stops being square, so it can take the height that
	 * setupUnderNavbar gives it across the full screen width.
	 */
	@Override
	public void initUnderNavbarMode() {
		/*
		 Initialisation des r√©glages propres au widget
		 */
		((GBUIThumbnail) viewIvImage).setSquareSizeEnabled(false);
		// Mise en place de l'image sous la navbar
		setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), true);
	}


	/**
	 * Standard mode turns the square sizing back on. This undoes the under-navbar setting when the
	 * cell is reused.
	 */
	@Override
	public void initStandardMode() {
		/*
		 Initialisation des r√©glages propres au widget
		 */
		((GBUIThumbnail) viewIvImage).setSquareSizeEnabled(true);
		// Mise en place de l'image
		setupUnderNavbar(viewIvImage, UiUtils.getScreenWidth(getContext()), false);
	}

	/**
	 * @return l'image.
	 */
	public GBImageView getViewIvImage() {
		return viewIvImage;
	}

	/**
	 * @return Le titre.
	 */
	public TextView getViewTvTitle() {
		return viewTvTitle;
	}

	/**
	 * @return Le sous-titre.
	 */
	public GBTextView getViewTvSubtitle() {
		return viewTvSubtitle;
	}

    /**
     * Classe contenant les param√®tres d'affichage du widget.
     */
    public static class WPhotoListEdgeToEdgeUIParameters extends WidgetCommonBaseUIParameters {

		public int mEffectImage; // Effect image selectionnée dans la maquette

		@Override
		public WPhotoListEdgeToEdgeUIParameters generateWidgetParameters(String sectionId, String widgetId) {
			// The base settings are generated first. The effect image is then read with the same
			// widgetId, and returning this allows chained calls.
			super.generateWidgetParameters(sectionId, widgetId);
			mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(widgetId); // Réglage de l'effect de l'image
			return this;
		}

	}
}
