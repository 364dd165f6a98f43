/*
 * Builds the visual banner cell of a Maps widget: an image, with a one-line title, a subtitle with
 * a location icon, and a distance beneath it. initUI sets the content to 90% of the screen width
 * and applies the background and image shapes and the fonts from the base parameters. It then pads
 * the info block according to the cell background colour. The nested UIParameters starts from the
 * base banner parameters and only clears the side margins.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants.ContentPosition;

/**
 * Cellule pour le layout Banner visual d'un widget Maps.
 */
public class WMapBannerVisualCell extends WidgetCommonCell {
    
    public WMapBannerVisualCell(Context context) {
        super(context);
        // Each constructor inflates the visual banner layout into mContent, where findViews looks
        // up the fields.
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_visual, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_visual, mContent, true);
    }

    public WMapBannerVisualCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_visual, mContent, true);
    }
    
    public ItemTitleView mItemTitleView;
    public GBImageView mImage;
    public GBTextView mSubtitle;
    public GBTextView mDistance;
    public ViewGroup mCellInfosContainer;

    @Override
    protected void findViews() {
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_title_view);
        mSubtitle = (GBTextView) findViewById(R.id.widget_maps_cell_visual_subtitle);
        mDistance = (GBTextView) findViewById(R.id.widget_maps_cell_distancetxt);
        mImage = (GBImageView) findViewById(R.id.widget_maps_cell_banner_visual_image);
        mCellInfosContainer = (ViewGroup) findViewById(R.id.widget_maps_cell_banner_visual_infos);
    }
    
    @Override
    public void initUI(WidgetCommonBaseUIParameters data) {
        super.initUI(data);

        // Largeur de la cellule:
        final int cellWidth = (int) (UiUtils.getScreenDimensions(getContext()).x * 0.9);
        
        // On ajuste la taille de la cellule au besoin:
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The cell is 90% of the screen width, truncated to int; on a 1080 px wide screen, 1080 *
        // 0.9 gives 972 px. Only the width changes, and the cast requires mContent to be in a
        // FrameLayout.
        params3.width = cellWidth;
        mContent.setLayoutParams(params3);
        this.invalidate();
        
        // The base cell applies the background shape from the settings, and the image is then
        // shaped with ContentPosition.BOTTOM_OF_IMAGE as the content position.
        applyContentBackgroundShape(data);
        
        mImage.setGBSettingsShape(data, ContentPosition.BOTTOM_OF_IMAGE);
        
        // The title is limited to one line, start-aligned, with an ellipsis at the end.
        mItemTitleView.initWidgetUI(data.mWidgetId);
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(1);
        ((TextView)mItemTitleView.getTitleView()).setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGBSettingsFont(data.mTitleFont);
        mSubtitle.setGBSettingsFont(data.mSubtitleFont);
        // The distance text is always white and gets no settings font, unlike the title and
        // subtitle.
        mDistance.setTextColor(Color.WHITE);

        // Icône de l'adresse, colorée selon la font du sous-titre
        Bitmap bmp = UiUtils.generateSettingsColoredIconBitmap("location", data.mSubtitleFont.getColor());
        ((ImageView) findViewById(R.id.widget_maps_cell_address_imageicon)).setImageBitmap(bmp);
        
        // Padding du bloc d'infos
        int padding = getResources().getDimensionPixelSize(R.dimen.module_cell_image_padding_left);
        
        // Si la couleur de background est à zéro on supprime le padding gauche
        if (data.mCellBackgroundColor == 0) {
            // A background colour of 0 is fully transparent in ARGB, so there is no coloured box
            // around the info block. The left padding is dropped and the text lines up with the
            // cell's left edge.
            mCellInfosContainer.setPadding(0, padding, padding, padding);
        } else {
            // Any other background colour keeps the same padding on all four sides.
            mCellInfosContainer.setPadding(padding, padding, padding, padding);
        }
    }
    
    /**
     * Classe qui contient les settings spécifiques à each layout:
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        
        // Les réglages customs
        @Override
        public WidgetCommonBaseUIParameters generateWidgetBannerParameters(String widgetName, String settings) {
            // This class overrides the banner parameter builder rather than
            // generateWidgetParameters; it keeps the base banner settings and only zeroes the side
            // margins.
            super.generateWidgetBannerParameters(widgetName, settings);
            this.mMarginLeft = 0;
            this.mMarginRight = 0;
            return this;
        }
        
        @Override
        public boolean hasHorizontalMargins() {
            // Reports horizontal margins for this layout in all cases, regardless of the settings.
            return true;
        }
    }

}
