/*
 * Binds one GBWidgetPhoto into a WCommonAvatarHighglightGridCell in one of two layouts, chosen
 * once at construction by gridType. getViewCell creates the view, initCell applies the UI
 * parameters to it, and refreshCell runs on each bind to set the title, info text, avatar,
 * thumbnail, padding, gravity and thumbnail size. getUIParameters parses a data string into
 * highlight-grid parameters keyed by the widget id, and refreshCell casts its parameters back to
 * that type. getObjectData narrows the base item data to GBWidgetPhoto for every photo read.
 */
package com.obvizo.v2.core.widgets.content.photos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.photos.data.GBWidgetPhoto;

public class GBWidgetPhotoHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL adds lateral padding on one side and keeps the thumbnail square, while
     * UNEGRID_CELL has no lateral padding and gives the thumbnail a fixed height from a dimension.
     */
    public enum PhotoHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set only in the constructor and read by refreshCell to pick the padding and thumbnail
     * sizing.
     */
    private PhotoHighlightGridType gridType;

    public GBWidgetPhotoHighlightGridIndicator(GBWidgetItem pGbWidgetItem, PhotoHighlightGridType type) {
        super(pGbWidgetItem);
        gridType = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WCommonAvatarHighglightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder cellHolder, CommonListCellBaseUIParameters strParamsCell) {
        // The holder's view must be the cell made by getViewCell, and the parameters must be
        // WidgetCommonBaseUIParameters, or these casts throw ClassCastException.
        WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) cellHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) strParamsCell);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder cellHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters cellParams, int position, int virtualPosition) {
        // The base refresh runs first, so every setting below overrides anything it applied to the
        // same views.
        super.refreshCell(cellHolder, adapter, cellParams, position, virtualPosition);
        // This cast holds only when the parameters came from getUIParameters of this indicator.
        final WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters cellParam = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters) cellParams;
        WCommonAvatarHighglightGridCell viewCell = (WCommonAvatarHighglightGridCell) cellHolder.itemView;
        viewCell.getItemTitleView().configurePremiumItem(getObjectData().getGbPhoto().getTitle());
        // Recycled cells keep their last visibility, so the info line is set to shown or hidden on
        // every bind.
        if (cellParams.mShowInfos) {
            ((TextView) viewCell.getInfosTextView()).setVisibility(View.VISIBLE);
            ((TextView) viewCell.getInfosTextView()).setText(getObjectData().getGbPhoto().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters) cellParams).mInfosContentType));
        } else {
            (viewCell.getInfosTextView()).setVisibility(View.GONE);
        }

        // Horizontally centered content shows the avatar above the title
        boolean mAvatarAbove = (cellParam.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;

        if (cellParam.mEnableAuthorAvatar) {
            ((LinearLayout) viewCell.getViewImageAvatar()).setVisibility(View.VISIBLE);
            AuthorDefaultAvatarView vImageAvatar;
            // One of the two avatar containers is shown. Gravity CENTER masks to
            // CENTER_HORIZONTAL, which selects the view above the title. LEFT | CENTER_VERTICAL
            // masks to LEFT, which selects the side view.
            if (mAvatarAbove)
                vImageAvatar = viewCell.getViewImageAvatarAbove();
            else
                vImageAvatar = viewCell.getViewImageAvatar();

            ((LinearLayout) viewCell.getViewImageAvatar()).setVisibility(mAvatarAbove ? View.GONE : View.VISIBLE);
            ((LinearLayout) viewCell.getViewImageAvatarAbove()).setVisibility(mAvatarAbove ? View.VISIBLE : View.GONE);


            // The photo supplies both the avatar URL and the author passed to the selected avatar
            // view.
            vImageAvatar.setAvatarUI(getObjectData().getGbPhoto().getAuthorAvatarUrl(), getObjectData().getGbPhoto().getAuthor());

        } else {
            ((LinearLayout) viewCell.getViewImageAvatar()).setVisibility(View.GONE);
            ((LinearLayout) viewCell.getViewImageAvatarAbove()).setVisibility(View.GONE);
        }

        if (cellParams.mShowThumb) {
            viewCell.getViewImageBackground().setVisibility(View.VISIBLE);
            // The image loads through the cache, with the parameters' default bitmap and a fade
            // plugin.
            GBImageLoader.Companion.init().url(gridType == PhotoHighlightGridType.GRID_CELL ? getObjectData().getGbPhoto().getPhotoImage().getUrl() : getObjectData().getGbPhoto().getPhotoImage().getUrl())
                    .displayInto((ImageView) viewCell.getViewImageBackground()).defaultBitmap(cellParam.mDefaultBitmap).useCache().addImagePlugin(new FadeDisplayImagePlugin()).loadImage();
        } else {
            viewCell.getViewImageBackground().setVisibility(View.GONE);
        }

        // When showBorderBottom returns true the bottom padding is 0; otherwise it is the
        // separator dimension.
        int mBottomSeparatorSize = getObjectData().showBorderBottom()? 0 : viewCell.getResources().getDimensionPixelSize(R.dimen.wdgt_photo_rec_grid_hl_separator_size);
        if (gridType == PhotoHighlightGridType.GRID_CELL) {

            int mLateralSeparatorSize = viewCell.getResources().getDimensionPixelSize(R.dimen.wdgt_photo_rec_grid_hl_lateral_separator_size);
            // Virtual position 0 pads its right side and every other position pads its left side.
            if (virtualPosition == 0) {
                viewCell.getWidgetContent().setPadding(0, 0, mLateralSeparatorSize, mBottomSeparatorSize);
            } else {
                viewCell.getWidgetContent().setPadding(mLateralSeparatorSize, 0, 0, mBottomSeparatorSize);
            }
        } else {
            // UNEGRID_CELL keeps only the bottom padding.
            viewCell.getWidgetContent().setPadding(0, 0, 0, mBottomSeparatorSize);
        }

        viewCell.getViewLinearContainer().setGravity(cellParam.mContentAlignGravity);
        // The container takes the full gravity, vertical bits included, while the title and info
        // text take only the horizontal part.
        viewCell.getItemTitleView().getTitleView().setGravity(cellParam.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        viewCell.getInfosTextView().setGravity(cellParam.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((TextView) viewCell.getItemTitleView().getTitleView()).setTextAlignment(cellParam.mTextAlign);
        ((TextView) viewCell.getInfosTextView()).setTextAlignment(cellParam.mTextAlign);

        switch (gridType) {
            // UNEGRID_CELL turns off square sizing and gives the thumbnail a fixed height. The
            // default case turns square sizing back on and resets the height to WRAP_CONTENT. Both
            // casts assume the thumbnail is a GBUIThumbnail inside a FrameLayout.
            case UNEGRID_CELL:
                ((GBUIThumbnail) viewCell.getViewImageBackground()).setSquareSizeEnabled(false);
                FrameLayout.LayoutParams thumbnailLayoutParams = (FrameLayout.LayoutParams) viewCell.getViewImageBackground().getLayoutParams();
                thumbnailLayoutParams.height = viewCell.getResources().getDimensionPixelSize(R.dimen.wdgt_photo_rec_grid_hl_line_thumb_size);
                viewCell.getViewImageBackground().setLayoutParams(thumbnailLayoutParams);
                viewCell.invalidate();
                break;

            default:
                ((GBUIThumbnail) viewCell.getViewImageBackground()).setSquareSizeEnabled(true);
                FrameLayout.LayoutParams thumbnailLayoutParams2 = (FrameLayout.LayoutParams) viewCell.getViewImageBackground().getLayoutParams();
                thumbnailLayoutParams2.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                viewCell.getViewImageBackground().setLayoutParams(thumbnailLayoutParams2);
                viewCell.invalidate();
                break;
        }
        // Margins are applied last, after padding and sizing, with the same virtual position used
        // for padding.
        manageMargins(viewCell, cellParams, virtualPosition, 2, false);
        viewCell.invalidate();
    }



    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String data) {
        // The parameters are built from the data string and the widget id of this item.
        return new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(data, getObjectData().getWidgetId());
    }

    @Override
    public GBWidgetPhoto getObjectData() {
        // The cast throws if the widget item holds data other than a GBWidgetPhoto.
        return (GBWidgetPhoto) super.getObjectData();
    }

}
