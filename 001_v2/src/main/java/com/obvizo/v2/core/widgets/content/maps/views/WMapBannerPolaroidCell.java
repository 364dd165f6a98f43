/*
 * Builds a full-screen polaroid banner cell for a Maps widget, with a centred two-line title, a
 * header, an address and a distance. initUI sizes the content to the screen, applies the fonts
 * read by the nested UIParameters and registers the cell as a pre-draw listener on the address
 * view. notifyDataSetChanged sets a flag that onPreDraw consumes: on the next draw after a change,
 * an address that wraps to two lines is narrowed to its widest line. initUI must therefore have
 * run, after findViews bound the fields, for a data change to lead to a resize.
 */
package com.obvizo.v2.core.widgets.content.maps.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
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
import com.obvizo.v2.core.widgets.common.interfaces.IWidgetDynamicCell;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

/**
 * The class implements OnPreDrawListener so it can adjust the address just before drawing, and
 * IWidgetDynamicCell so it receives notifyDataSetChanged.
 */
public class WMapBannerPolaroidCell extends WidgetCommonCell implements ViewTreeObserver.OnPreDrawListener, IWidgetDynamicCell {
    
    public WMapBannerPolaroidCell(Context context) {
        super(context);
        // Each constructor inflates the polaroid layout into mContent, which findViews then
        // searches.
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_polaroid, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_polaroid, mContent, true);
    }

    public WMapBannerPolaroidCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_maps_cell_banner_polaroid, mContent, true);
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
    
    @Override
    protected void findViews() {
        mHeader = (GBTextView) findViewById(R.id.wc_header);
        mItemTitleView = (ItemTitleView) findViewById(R.id.wc_title_view);
        mAddress = (GBTextView) findViewById(R.id.widget_maps_cell_addresstxt);
        mDistance = (GBTextView) findViewById(R.id.widget_maps_cell_distancetxt);
        mAddressContainer = findViewById(R.id.widget_maps_cell_addresscontainer);
        mBackground = (GBImageView) findViewById(R.id.widget_maps_cell_background_image);
    }
    
	@Override
    public void initUI(WidgetCommonBaseUIParameters data) {
        super.initUI(data);

        // Hauteur et largeur de la cellule = taille de l'écran
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) mContent.getLayoutParams();
        // The content fills the screen. UiUtils computes the height as the screen size less the
        // status bar, using the section id, and the width is the full screen width. The cast
        // requires mContent to be inside a FrameLayout.
        params2.height = UiUtils.getScreenDimensionsMinusStatusBarHeight(getContext(), false, true, data.mSectionId);
        params2.width = UiUtils.getScreenWidth(getContext());
        mContent.setLayoutParams(params2);
        this.invalidate();
        
        UIParameters params = (UIParameters) data;
        
        // The title is fixed here rather than read from the settings: at most two lines, an ending
        // ellipsis, and centred both as gravity and as text alignment.
        mItemTitleView.initWidgetUI(data.mWidgetId);
        ((TextView) mItemTitleView.getTitleView()).setMaxLines(2);
        ((TextView) mItemTitleView.getTitleView()).setEllipsize(TextUtils.TruncateAt.END);
        mItemTitleView.getTitleView().setGravity(Gravity.CENTER);
        ((TextView) mItemTitleView.getTitleView()).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        
        // Adapter le layout à la font
        mHeader.setGBSettingsFont(params.mUneTextFont);
        // The title, address and header take the mUne* fonts read in generateWidgetParameters, not
        // the inherited title and subtitle fonts.
        mItemTitleView.getTitleView().setGBSettingsFont(params.mUneTitleFont);
        mAddress.setGBSettingsFont(params.mUneSubtitleFont);
        mDistance.setGBSettingsFont(params.mDistanceFont);

        // La largeur de l'adresse est recalculée juste avant le dessin:
        ((TextView) mAddress).getViewTreeObserver().addOnPreDrawListener(this);

        // Icône de l'adresse, colorée selon la font du sous-titre
        Bitmap bmp = UiUtils.generateSettingsColoredIconBitmap("location", data.mSubtitleFont.getColor());
        ((ImageView) findViewById(R.id.widget_maps_cell_address_imageicon)).setImageBitmap(bmp);

    }
    
    /**
     * Classe qui contient les settings spécifiques à each layout:
     */
    public static class UIParameters extends WidgetCommonBaseUIParameters {
        
        public GBSettingsFont mUneTextFont;
        public GBSettingsFont mUneTitleFont;
        public GBSettingsFont mUneSubtitleFont;
        
        public GBSettingsFont mDistanceFont;
        
        public boolean mShowText;
        
        // Les réglages customs
        @Override
        public UIParameters generateWidgetParameters(String widgetName, String settings) {
            // Runs super first, then zeroes the side margins and reads the polaroid fonts, so
            // these values replace whatever the base builder set.
            super.generateWidgetParameters(widgetName, settings);
            this.mMarginLeft = 0;
            this.mMarginRight = 0;
            mUneTextFont = WidgetsSettings.getGbsettingsWidgetsUnetextfont(settings);
            mDistanceFont = WidgetsSettings.getGbsettingsWidgetsUnedistancefont(settings);
            mUneTitleFont = WidgetsSettings.getGbsettingsWidgetsUnetitlefont(settings);
            mUneSubtitleFont = WidgetsSettings.getGbsettingsWidgetsUnesubtitlefont(settings);
            mShowText = WidgetsSettings.getGbsettingsWidgetsShowtext(settings);
            return this;
        }
    }

    /**
     * The flag starts false, so onPreDraw does nothing until notifyDataSetChanged is called. It
     * makes the width adjustment run once per data change instead of before every frame.
     */
    private boolean isDataChanged = false;

    @Override
    public void notifyDataSetChanged() {
        // Only raises the flag. The resize waits for the next pre-draw pass, when the new address
        // text has been laid out and its line count is known.
        isDataChanged = true;
    }

    @Override
    public boolean onPreDraw() {
        
        if (isDataChanged) {
            // If the address view was not found, the flag stays set and the frame draws unchanged.
            if (mAddress == null) {
                return true;
            }
            
            // TextView.getLineCount returns 0 while there is no layout yet, so passing the
            // lineCount == 2 test also means getLayout() is non-null below. An address on one
            // line, or on three or more, keeps its width.
            int lineCount = mAddress.getLineCount();
            if (lineCount == 2) {
                
                int newWidthMax = 0;
                for (int i = 0; i<lineCount; i++)
                {
                    // Each line width is a float truncated to int, and 1 is added to make up for
                    // the lost fraction so the widest line still fits. For example, widths 180.4
                    // and 231.9 become 181 and 232, so the field ends up 232 px wide.
                    final int lineWidth = (int) ((TextView) mAddress).getLayout().getLineWidth(i);
                    newWidthMax = Math.max(newWidthMax, lineWidth + 1);
                }
                
                // On réajuste la largeur du champ:
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddress.getLayoutParams();
                // The field shrinks to its widest line, dropping the empty space a two-line wrap
                // leaves at the side. The cast requires the address to sit in a LinearLayout.
                params.width = newWidthMax;
                mAddress.setLayoutParams(params);
            }
            
            // The flag is cleared whether or not a resize happened, so the layout pass that
            // setLayoutParams triggers does not resize again.
            isDataChanged = false;
        }
        // Returning true lets the current frame draw; returning false would cancel it.
        return true;
    }
}
