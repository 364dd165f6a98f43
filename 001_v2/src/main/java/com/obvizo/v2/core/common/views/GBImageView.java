package com.obvizo.v2.core.common.views;

import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;

import android.content.Context;
import android.util.AttributeSet;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.data.models.settings.GBSettingsShape;
import com.obvizo.v2.core.data.models.settings.GBUISettingsHelper;
import com.obvizo.v2.data.SettingsConstants;

/**
 * The app's image view: its corners follow a shape of the settings (the image is clipped to it).
 * Images are set by the caller, or loaded into it with GBImageLoader.
 */
public class GBImageView extends GBUIThumbnail {

    public GBImageView(Context context) {
        super(context);
    }

    public GBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Clips the image to the shape, on its four corners (sharp corners for none). */
    public void setGBSettingsShape(GBSettingsShape shape) {
        applyShape(shape, true, true);
    }

    /**
     * Clips the image to the shape of its cell: with the cell's content below the image, only the
     * top corners are rounded, the bottom ones meeting the content; else all four.
     */
    public void setGBSettingsShape(CommonListCellBaseUIParameters parameters, SettingsConstants.ContentPosition position) {
        // The cell's background shape is used here. With BOTTOM_OF_IMAGE the bottom corners stay
        // square.
        applyShape(parameters.mBackgroundShape, true, position != SettingsConstants.ContentPosition.BOTTOM_OF_IMAGE);
    }

    /**
     * top goes to both top corners and bottom to both bottom ones. A null shape is passed on as
     * null.
     */
    private void applyShape(GBSettingsShape shape, boolean top, boolean bottom) {
        setOutlineProvider(GBUiUtils.INSTANCE.createShapeOutlineProvider(getContext(),
                shape == null ? null : GBUISettingsHelper.INSTANCE.buildGBUIShape(shape), top, top, bottom, bottom));
        // The outline clips only while clipToOutline is on, and it clips the view's background as
        // well as the image.
        setClipToOutline(true);
        invalidateOutline();
    }

    /**
     * Shows an image of the settings (an asset); a colour filter set before is kept only when
     * keepColorFilter is true.
     */
    public void setGBSettingsImage(GBSettingsImage image, boolean keepColorFilter) {
        // A null image empties the view.
        setImageBitmap(image == null ? null : DataManager.instance().getSettingsBitmap(image.getImageUrl()));
        if (!keepColorFilter) {
            clearColorFilter();
        }
    }
}
