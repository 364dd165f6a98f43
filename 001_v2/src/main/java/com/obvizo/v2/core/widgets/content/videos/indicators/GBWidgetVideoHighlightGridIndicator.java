/*
 * Binds one video item of a widget into a grid cell, in one of two layouts chosen by the grid type
 * passed to the constructor. refreshCell reads the GBWidgetVideo from getObjectData and fills the
 * cell's title, infos, duration, author avatar and thumbnail. It then sets padding, gravity, text
 * alignment and thumbnail sizing. It casts holder.itemView to the cell built by getViewCell and
 * the parameters to the type built by getUIParameters, so those three methods must stay in step.
 * The grid type is the only state this class adds, and every refresh reads it to choose the
 * thumbnail size, the horizontal padding and whether the thumbnail is square.
 */
package com.obvizo.v2.core.widgets.content.videos.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;
import com.obvizo.v2.core.widgets.content.videos.data.GBWidgetVideo;
import com.obvizo.v2.core.widgets.content.videos.views.WVideoHighlightGridCell;

public class GBWidgetVideoHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL gives a medium square thumbnail and column padding that depends on the coordinate,
     * while UNEGRID_CELL gives a large thumbnail of fixed height and no horizontal padding.
     */
    public enum VideoHighlightGridType {
        GRID_CELL,
        UNEGRID_CELL
    }

    /**
     * Set once in the constructor and read on every refreshCell, so one indicator always lays out
     * its cells the same way.
     */
    private GBWidgetVideoHighlightGridIndicator.VideoHighlightGridType gridType;

    public GBWidgetVideoHighlightGridIndicator(GBWidgetItem _widgetItem,  VideoHighlightGridType _gridType) {
        super(_widgetItem);
        this.gridType = _gridType;
    }

    @Override
    public WVideoHighlightGridCell.WVideoHighlightGridUIParameters getUIParameters(String itemPosition) {
        // The parameters are keyed by the item position and the widget id, and refreshCell casts
        // them back to WVideoHighlightGridUIParameters, so returning any other type would throw
        // ClassCastException there.
        return new WVideoHighlightGridCell.WVideoHighlightGridUIParameters().generateWidgetParameters(itemPosition, getObjectData().getWidgetId());

    }

    @Override
    public GBWidgetVideo getObjectData() {
        // Narrows the base data to GBWidgetVideo, and throws ClassCastException if the widget item
        // holds another kind of data.
        return (GBWidgetVideo) super.getObjectData();
    }

    @Override
    public View getViewCell(Context mContext, ViewGroup vg) {
        // initCell and refreshCell both cast holder.itemView to WVideoHighlightGridCell, so the
        // view built here must keep that type.
        return new WVideoHighlightGridCell(mContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters itemUiParameters) {
        ((WVideoHighlightGridCell)holder.itemView).initUI((WidgetCommonBaseUIParameters) itemUiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter pAdapter, CommonListCellBaseUIParameters itemUiParameters, int itemPosition, int coordinate) {
        // The base refresh runs first, so everything set below overrides it.
        super.refreshCell(holder, pAdapter, itemUiParameters, itemPosition, coordinate);
        WVideoHighlightGridCell mCell = (WVideoHighlightGridCell)holder.itemView;
        WVideoHighlightGridCell.WVideoHighlightGridUIParameters mUi = (WVideoHighlightGridCell.WVideoHighlightGridUIParameters)itemUiParameters;

        //title managing
        if (((GBItem)getObjectData().getVideo()).isAvailableForSubscription()) {
            // A title font size of zero or less counts as unset and falls back to 20, so size 0
            // gives 20 and size 16 gives 16.
            int paywallIconSize = mUi.mTitleFont.getSize() > 0 ? mUi.mTitleFont.getSize() : 20;
            mCell.getItemTitleView().configurePremiumItem(paywallIconSize,((GBItem) getObjectData().getVideo()).getTitle());
        } else {
            mCell.getItemTitleView().configurePremiumItem(((GBItem) getObjectData().getVideo()).getTitle());
        }

        //infos managing
        if (itemUiParameters.mShowInfos && getObjectData().getVideo().getNbViews() > -1) {
            // Infos show only when enabled and the view count is not negative, so 0 views still
            // shows the line and -1 hides it, and the text follows the infos content type from the
            // UI parameters.
            mCell.getViewTextInfos().setVisibility(View.VISIBLE);
            mCell.getViewTextInfos().setText(getObjectData().getVideo().formatSubtitleWithInfosContentType(((WidgetCommonBaseUIParameters)itemUiParameters).mInfosContentType));
        } else {
            mCell.getViewTextInfos().setVisibility(View.GONE);
        }

        //durée managing
        if (getObjectData().getVideo().getLength() > 0 && Utils.isStringNonNull(getObjectData().getVideo().getDuration())) {
            // Duration shows only when the length is positive and the duration string passes
            // Utils.isStringNonNull, otherwise it takes no space.
            mCell.getViewTextDuration().setVisibility(View.VISIBLE);
            mCell.getViewTextDuration().setText(getObjectData().getVideo().getDuration());
        } else {
            mCell.getViewTextDuration().setVisibility(View.GONE);
        }

        //author managing
        boolean isContentHCentered = (mUi.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        // Masking with HORIZONTAL_GRAVITY_MASK ignores the vertical bits, so CENTER counts as
        // centred and puts the avatar above the content, while LEFT|TOP uses the side avatar, and
        // the unused one is always hidden so both never show together.
        if (mUi.mEnableAuthorAvatar) {
            AuthorDefaultAvatarView authorAvatarView = isContentHCentered ? mCell.getViewImageAvatarAbove() : mCell.getViewImageAvatar();
            mCell.getViewImageAvatar().setVisibility(isContentHCentered ? View.GONE : View.VISIBLE);
            mCell.getViewImageAvatarAbove().setVisibility(isContentHCentered ? View.VISIBLE : View.GONE);
            authorAvatarView.setAvatarUI(getObjectData().getVideo().getAuthorAvatarUrl(), getObjectData().getVideo().getAuthor());
        } else {
            // With avatars off, both spots are hidden.
            mCell.getViewImageAvatar().setVisibility(View.GONE);
            mCell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if (itemUiParameters.mShowThumb) {
            // GRID_CELL loads the medium thumbnail and UNEGRID_CELL the large one, passing the
            // default bitmap from the parameters and fading the image in.
            mCell.getViewImageBackground().setVisibility(View.VISIBLE);

            GBImageLoader.Companion.init()
                    .url(gridType == VideoHighlightGridType.GRID_CELL ? ((GBItem) getObjectData().getVideo()).getMediumThumbnailByDensity()
                            : ((GBItem) getObjectData().getVideo()).getLargeThumbnailByDensity())
                    .displayInto(mCell.getViewImageBackground())
                    .defaultBitmap(itemUiParameters.mDefaultBitmap)
                    .useCache()
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .loadImage();
        } else {
            // With thumbs off, the image view is removed from layout.
            mCell.getViewImageBackground().setVisibility(View.GONE);
        }

        //margins bottom managing
        int marginBottom = getObjectData().showBorderBottom() ? 0 : mCell.getResources().getDimensionPixelSize(R.dimen.wc_margin_bottom);

        //margins horizontal managing
        if (gridType == VideoHighlightGridType.GRID_CELL) {
            // Bottom padding is 0 when the data shows a bottom border and wc_margin_bottom
            // otherwise, and a GRID_CELL at coordinate 0 gets column padding on its right while
            // any other coordinate gets it on its left.
            int margin = mCell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_column_padding);
            if (coordinate == 0)
                ((WidgetCommonCell)mCell).getWidgetContent().setPadding(0, 0, margin, marginBottom);
            else
                ((WidgetCommonCell)mCell).getWidgetContent().setPadding(margin, 0, 0, marginBottom);
        } else {
            ((WidgetCommonCell)mCell).getWidgetContent().setPadding(0, 0, 0, marginBottom);
        }

        //gravity managing
        ((LinearLayout)mCell.getViewLinearContainer()).setGravity(mUi.mContentAlignGravity);
        ((TextView)mCell.getItemTitleView().getTitleView()).setGravity(mUi.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        ((TextView)mCell.getViewTextInfos()).setGravity(mUi.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        //text alignment
        mCell.getItemTitleView().getTitleView().setTextAlignment(mUi.mTextAlign);
        ((TextView)mCell.getViewTextInfos()).setTextAlignment(mUi.mTextAlign);

        // Each branch sets the square flag and the height together, so a thumbnail's size never
        // depends on what an earlier bind left behind.
        switch (gridType) {
            // Square sizing is turned off and the height comes from the headline image dimension.
            case UNEGRID_CELL:
                //uneShowThumb managing
                ((GBUIThumbnail)mCell.getViewImageBackground()).setSquareSizeEnabled(false);
                // The cast assumes the thumbnail sits in a FrameLayout, and setLayoutParams is
                // needed for the new height to take effect.
                FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mCell.getViewImageBackground().getLayoutParams();
                fl.height = mCell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_headline_image_height);
                mCell.getViewImageBackground().setLayoutParams(fl);
                mCell.invalidate();
                break;

            // The default branch covers GRID_CELL: the thumbnail is square and its height goes
            // back to WRAP_CONTENT, so a fixed height set before is not kept.
            default:
                //set square dimensions for the thumb
                ((GBUIThumbnail)mCell.getViewImageBackground()).setSquareSizeEnabled(true);
                FrameLayout.LayoutParams fl2 = (FrameLayout.LayoutParams) mCell.getViewImageBackground().getLayoutParams();
                fl2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mCell.getViewImageBackground().setLayoutParams(fl2);
                mCell.invalidate();
                break;
        }

        // The base margin logic gets the same coordinate used for the padding above.
        manageMargins(mCell, itemUiParameters, coordinate, 2, false);

        // Redraws the cell once all the changes above are applied.
        mCell.invalidate();
    }

}
