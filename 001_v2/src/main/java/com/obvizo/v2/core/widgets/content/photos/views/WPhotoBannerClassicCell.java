/*
 * Shows one photo as a banner cell whose layout is inflated into the inherited mContent container.
 * findViews caches the image view, and initUI applies the content background shape, the image
 * shape with no content position, and padding from a dimension resource. The nested parameter
 * class only reports that this cell uses horizontal margins.
 */
package com.obvizo.v2.core.widgets.content.photos.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.data.SettingsConstants;

public class WPhotoBannerClassicCell extends WidgetCommonCell {

    private GBImageView viewImage;

    public WPhotoBannerClassicCell(Context context) {
        super(context);
        // All three constructors inflate the same layout attached to mContent, so cells built from
        // code or from XML share one view tree.
        LayoutInflater.from(getContext()).inflate(R.layout.w_photo_banner_classic_cell, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.w_photo_banner_classic_cell, mContent, true);
    }

    public WPhotoBannerClassicCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.w_photo_banner_classic_cell, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImage = (GBImageView) findViewById(R.id.wc_photo_banner_classic_image);
    }


    @Override
    public void initUI(WidgetCommonBaseUIParameters params) {
        super.initUI(params);
        applyContentBackgroundShape(params);
        viewImage.setGBSettingsShape(params, SettingsConstants.ContentPosition.NONE);
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.wc_photo_banner_classic_padding);
        // Horizontal padding is half the vertical padding: a 16px dimension gives 8px left and
        // right and 16px top and bottom, and integer division drops the remainder (15px gives
        // 7px).
        int halfPaddingSize = paddingSize / 2;
        this.setPadding(halfPaddingSize, paddingSize, halfPaddingSize, paddingSize);
    }

    public GBImageView getViewImage() {
        return viewImage;
    }

    public static class WidgetPhotoBannerClassicCellUIParams extends WidgetCommonBaseUIParameters {

        @Override
        public boolean hasHorizontalMargins() {
            return true;
        }
    }

}
