package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Cellule du widget photo list Grid.
 */
public class WPhotoListGridCell extends WidgetCommonCell {

	/**
	 * imageView : L'image affich√©e.
	 */
	private GBImageView imageView;

	/**
	 * Unlike the other cells, this one inflates into the drop-shadow container that the parent
	 * class created, not into mContent. The grid image then sits inside the shadow frame.
	 */
	public WPhotoListGridCell(Context context) {
		super(context);

		// R√©cup√©ration du mDropshadowContainer
        ViewGroup view = (ViewGroup) this.findViewById(R.id.dropshadow_layout_container);

		// Ajout de la view cellule
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_grid_cell, view, true);
	}

	public WPhotoListGridCell(Context context, AttributeSet attrs) {
		super(context, attrs);

		// R√©cup√©ration du mDropshadowContainer
        ViewGroup view = (ViewGroup) this.findViewById(R.id.dropshadow_layout_container);

		// Ajout de la view cellule
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_grid_cell, view, true);
	}

	public WPhotoListGridCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// R√©cup√©ration du mDropshadowContainer
        ViewGroup view = (ViewGroup) this.findViewById(R.id.dropshadow_layout_container);

		// Ajout de la view cellule
		LayoutInflater.from(context).inflate(R.layout.w_photo_list_grid_cell, view, true);
	}

	@Override
	protected void findViews() {
		// R√©cup√©ration des views
		imageView = (GBImageView) this.findViewById(R.id.image);
	}

	/**
	 * Initialise l'UI de la cellule.
	 * @param parameters mbs Widget Photo List Grid
	 */
	@Override
	public void initUI(WidgetCommonBaseUIParameters parameters) {
		// Only the common widget settings apply, because this grid cell has no title or subtitle
		// to set up.
		super.initUI(parameters);
	}

	/**
	 * @return L'image.
	 */
	public GBImageView getImageView() {
		return imageView;
	}
}
