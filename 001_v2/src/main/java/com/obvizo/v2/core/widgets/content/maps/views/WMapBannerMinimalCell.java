/*
 * Builds the cell for the minimal banner layout of a Maps widget: a header, a title, an address
 * with a location icon and a distance, over a background image. The nested UIParameters reads the
 * fonts, image effect and alignments from a settings string. initUI casts its argument back to
 * that type, so generateWidgetParameters must run before initUI. The constructors inflate the
 * layout into mContent and findViews binds the public view fields. initUI then uses those fields
 * to size the cell to the screen width and apply the fonts, overlay, icon colour and alignment.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ItemTitleView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * Cellule pour le layout Banner minimal d'un widget Maps.
 */
public class WMapBannerMinimalCell extends WidgetCommonCell {
    
    public WMapBannerMinimalCell(Context context) {
        super(context);
        // Each constructor inflates the same layout into mContent, the content container of
        // WidgetCommonCell, and attaches it there, so the ids looked up in findViews resolve
        // inside this cell.
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_minimal, mContent, true);
    }

    public WMapBannerMinimalCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_minimal, mContent, true);
    }

    public WMapBannerMinimalCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_minimal, mContent, true);
    }

    /**
     * Champs spécifiques à la cellule et au layout
     */
    public GBTextView mHeader;
    public ItemTitleView mItemTitleView;
    public View mAddressContainer;
    public GBTextView mAddress;
    public GBTextView mDistance;
    public GBImageView mBackground;
    public LinearLayout mContainerInfos;

    @Override
    protected void findViews() {
        // Each field is bound by id. If a view in the layout has a different type, the cast throws
        // ClassCastException. A missing id leaves the field null, and initUI then fails on it.
        mHeader = (GBTextView) findViewById(R.id.wc_header);
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_title_view);
        mAddress = (GBTextView) findViewById(R.id.widget_maps_cell_addresstxt);
        mDistance = (GBTextView) findViewById(R.id.widget_maps_cell_distancetxt);
        mAddressContainer = findViewById(R.id.widget_maps_cell_addresscontainer);
        mBackground = (GBImageView) findViewById(R.id.widget_maps_cell_background_image);
        mContainerInfos = (LinearLayout) findViewById(R.id.widget_maps_cell_container_infos);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters data) {
        super.initUI(data);

        // The cast only works for parameters built by this class's UIParameters; any other
        // subclass of WidgetCommonBaseUIParameters throws ClassCastException here.
        final UIParameters params = (UIParameters) data;
        
        // Largeur de la cellule = largeur de l'écran
        FrameLayout.LayoutParams params3 = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // Casting to FrameLayout.LayoutParams requires mContent to sit in a FrameLayout. Only the
        // width is forced to the full screen width; the height keeps the value from the layout.
        params3.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params3);
        this.invalidate();
        
        // Adapter le layout à la font
        mHeader.setGBSettingsFont(params.mUneTextFont);
        // The title is set to 26 sp, at most three lines, with a trailing ellipsis when the text
        // is longer.
        mItemTitleView.initWidgetUI(data.mWidgetId);
        ((TextView) mItemTitleView.getTitleView()).setTextSize(26f);
        ((TextView)mItemTitleView.getTitleView()).setMaxLines(3);
        ((TextView)mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        
        // The title and address use the inherited mTitleFont and mSubtitleFont, which
        // generateWidgetParameters overwrites with the banner-minimal fonts. The header and
        // distance use this class's own mUneTextFont and mDistanceFont.
        mItemTitleView.getTitleView().setGBSettingsFont(data.mTitleFont);
        mAddress.setGBSettingsFont(data.mSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // Effet sur l'image:
        ImageView iv = (ImageView) findViewById(R.id.widget_maps_cell_effect_image);
        // The effect value read from the settings is passed unchanged to UiUtils, which applies it
        // to the effect ImageView.
        int effectImage = params.mEffectImage;
        UiUtils.generateEffectImageOverlay(effectImage, iv);

        // Icône de l'adresse, colorée selon la font du sous-titre
        Bitmap bmp = UiUtils.generateSettingsColoredIconBitmap("location", data.mSubtitleFont.getColor());
        ((ImageView) findViewById(R.id.widget_maps_cell_address_imageicon)).setImageBitmap(bmp);

        // Alignement du bloc de goupe de titre et sous-titre
        mContainerInfos.setGravity(params.mContentAlignGravity);
        
        // Alignement du header
        mHeader.setTextAlignment(params.mTextAlignment);
        
        // Alignement du titre de l'actu
        mItemTitleView.setGravity(params.mContentAlignGravity);
        // Gravity places the title block inside its container, while text alignment places the
        // lines inside each text view. Both come from the settings, so the header, title, address
        // and distance all follow one alignment.
        mItemTitleView.getTitleView().setTextAlignment(params.mTextAlignment);
        
        // Alignement de l'adresse
        mAddress.setTextAlignment(params.mTextAlignment);
        
        // Alignement de Distance
        mDistance.setTextAlignment(params.mTextAlignment);
    }
    
    /**
     * Classe qui contient les settings spécifiques à each layout:
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        
        public GBSettingsFont mDistanceFont;
        
        public GBSettingsFont mUneTextFont;
        
        public boolean mShowText;
        
        public int mEffectImage;
        public int mContentAlignGravity;
        public int mTextAlignment;
        
        // Les réglages customs
        @Override
        public UIParameters generateWidgetParameters(String widgetName, String settings) {
            // super runs first so the base values exist. The lines after it replace the margins
            // and the inherited title and subtitle fonts, which would otherwise keep the base
            // settings.
            super.generateWidgetParameters(widgetName, settings);
            // The side margins are zeroed so nothing narrows the full screen width that initUI
            // gives mContent.
            this.mMarginLeft = 0;
            this.mMarginRight = 0;
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(settings);
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetitlefont(settings);
            mSubtitleFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnesubtitlefont(settings);
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsBannerminimalUnetextfont(settings);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(settings);
            mEffectImage = WidgetsSettings.getGbsettingsWidgetsEffectimage(settings);
            // Centred values (Gravity.CENTER, TEXT_ALIGNMENT_CENTER) are passed to the settings
            // readers here, whereas the highlight grid passes top-left and view-start.
            mContentAlignGravity = WidgetsSettings.getGbsettingsWidgetsContentAlignGravity(settings, Gravity.CENTER);
            mTextAlignment = WidgetsSettings.getGbsettingsWidgetsTextAlign(settings, View.TEXT_ALIGNMENT_CENTER);
            // Returns this, so a caller can build the parameters and use them in one expression.
            return this;
        }
    }

}
