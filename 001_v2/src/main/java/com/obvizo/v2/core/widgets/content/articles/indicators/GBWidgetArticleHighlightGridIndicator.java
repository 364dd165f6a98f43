/*
 * Binds one article of a widget into a highlight-grid cell, laid out either as a grid cell with a
 * square thumbnail or as a headline cell with a fixed-height image. The layout is chosen at
 * construction. The list code creates a bare cell through getViewCell and styles it once in
 * initCell. refreshCell then fills it for each position from the GBWidgetArticle that
 * getObjectData returns. It casts the parameter object to the grid parameter type that
 * getUIParameters builds for this widget id, so any other parameter type throws ClassCastException
 * there.
 */
package com.obvizo.v2.core.widgets.content.articles.indicators;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.gbuikit.components.thumbnail.GBUIThumbnail;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.AuthorDefaultAvatarView;
import com.obvizo.v2.core.data.images.GBImageLoader;
import com.obvizo.v2.core.data.images.plugins.FadeDisplayImagePlugin;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.common.views.WCommonAvatarHighglightGridCell;
import com.obvizo.v2.core.widgets.content.articles.data.GBWidgetArticle;

public class GBWidgetArticleHighlightGridIndicator extends WidgetBaseIndicator {

    /**
     * GRID_CELL uses the medium thumbnail, square image sizing and side padding that depends on
     * position; UNEGRID_CELL uses the extra-large thumbnail, a fixed image height and bottom
     * padding only.
     */
    public enum ArticleHighlightGridType {
        GRID_CELL, UNEGRID_CELL
    }

    /**
     * Layout variant, assigned only in the constructor and read by refreshCell for the thumbnail
     * URL, padding and image sizing.
     */
    private ArticleHighlightGridType type;

    public GBWidgetArticleHighlightGridIndicator(GBWidgetItem widgetItem, ArticleHighlightGridType type) {
        super(widgetItem);
        this.type = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        // Returns an unstyled cell; parameters are applied later in initCell.
        return new WCommonAvatarHighglightGridCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder holder, CommonListCellBaseUIParameters params) {
        WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) holder.itemView;
        // The cast throws ClassCastException if the parameters are not a
        // WidgetCommonBaseUIParameters.
        cell.initUI((WidgetCommonBaseUIParameters) params);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters listCellBaseUIParameters, int width, int position) {
        // The base refresh runs before any field of this cell is filled.
        super.refreshCell(holder, adapter, listCellBaseUIParameters, width, position);
        WCommonAvatarHighglightGridCell cell = (WCommonAvatarHighglightGridCell) holder.itemView;
        WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters params = (WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters) listCellBaseUIParameters;

        //Title
        if (getObjectData().getArticle().isAvailableForSubscription()) {
            // A font size of zero or less falls back to 20, so a size of 0 gives 20 and 18 stays
            // 18.
            int titleSize = params.mTitleFont.getSize() > 0 ? params.mTitleFont.getSize() : 20;
            cell.getItemTitleView().configurePremiumItem(titleSize, ((GBItem) getObjectData().getArticle()).getTitle());
        } else {
            // Non-premium articles use the overload that takes no size.
            cell.getItemTitleView().configurePremiumItem(((GBItem) getObjectData().getArticle()).getTitle());
        }


        //Infos
        if (params.mShowInfos) {
            // The infos text is formatted with the content type stored in the parameters.
            cell.getInfosTextView().setVisibility(View.VISIBLE);
            cell.getInfosTextView().setText(getObjectData().getArticle().formatSubtitleWithInfosContentType(params.mInfosContentType));
        } else {
            // GONE also removes the space the infos line would take.
            cell.getInfosTextView().setVisibility(View.GONE);
        }

        //Author

        final boolean isTextAlignedCentered = (params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        // Masking the gravity keeps only its horizontal bits, so CENTER counts as centered and
        // LEFT|CENTER_VERTICAL does not.
        if (params.mEnableAuthorAvatar) {

            // Centered content takes the avatar view above the text, any other alignment the
            // inline one.
            final AuthorDefaultAvatarView authorDefaultAvatarView = isTextAlignedCentered ? cell.getViewImageAvatarAbove() : cell.getViewImageAvatar();
            // Exactly one of the two avatar views stays visible, so a reused cell never shows
            // both.
            cell.getViewImageAvatar().setVisibility(isTextAlignedCentered ? View.GONE : View.VISIBLE);
            cell.getViewImageAvatarAbove().setVisibility(isTextAlignedCentered ? View.VISIBLE : View.GONE);
            authorDefaultAvatarView.setAvatarUI(((GBItem) getObjectData().getArticle()).getAuthorAvatarUrl(),
                    ((GBItem) getObjectData().getArticle()).getAuthor());
        } else {
            // With avatars disabled both views are hidden.
            cell.getViewImageAvatar().setVisibility(View.GONE);
            cell.getViewImageAvatarAbove().setVisibility(View.GONE);
        }

        if (params.mShowThumb) {

            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            // Grid cells load the medium thumbnail, every other type the extra-large one, cached
            // and with the fade plugin.
            GBImageLoader.Companion.init()
                    .useCache()
                    .url(type == ArticleHighlightGridType.GRID_CELL ?
                            ((GBItem) getObjectData().getArticle()).getMediumThumbnailByDensity()
                            : ((GBItem) getObjectData().getArticle()).getXLargeThumbnailByDensity())
                    .addImagePlugin(new FadeDisplayImagePlugin())
                    .displayInto(cell.getViewImageBackground())
                    .defaultBitmap(params.mDefaultBitmap)
                    .loadImage();
        } else
            cell.getViewImageBackground().setVisibility(View.GONE);



        // Padding
        int defaultBottomPadding = getObjectData().showBorderBottom()
                ? 0
                : cell.getResources().getDimensionPixelSize(R.dimen.wc_margin_bottom);

        // The bottom padding computed above is 0 when the item shows a bottom border and
        // wc_margin_bottom otherwise.
        if (type == ArticleHighlightGridType.GRID_CELL) {
            int fullSpacePadding = cell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_column_padding);
            // Position 0 gets the column padding on its right edge and every later position on its
            // left, so the gap falls between neighbouring cells.
            if (position == 0)
                cell.getWidgetContent().setPadding(0, 0, fullSpacePadding, defaultBottomPadding);
            else
                cell.getWidgetContent().setPadding(fullSpacePadding, 0, 0, defaultBottomPadding);
        } else {

            // The headline cell gets no side padding.
            cell.getWidgetContent().setPadding(0, 0, 0, defaultBottomPadding);
        }

        //Text Alignment
        cell.getViewLinearContainer().setGravity(params.mContentAlignGravity);
        // The container takes the full gravity; the title and infos take only its horizontal part.
        cell.getItemTitleView().getTitleView().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);
        cell.getInfosTextView().setGravity(params.mContentAlignGravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // Text alignment is set separately from gravity, with the same value on both text views.
        cell.getItemTitleView().getTitleView().setTextAlignment(params.mTextAlign);
        cell.getInfosTextView().setTextAlignment(params.mTextAlign);

        // ThumbnailLayout
        switch (type) {

            // Both branches set square mode and height, so each refresh fully sets the image size
            // whatever state the view held before.
            case UNEGRID_CELL: {
                ((GBUIThumbnail) cell.getViewImageBackground()).setSquareSizeEnabled(false);
                // The cast requires the thumbnail's layout parameters to be
                // FrameLayout.LayoutParams.
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                // Fixed thumbnail height for the headline cell
                imageParams.height = cell.getResources().getDimensionPixelSize(R.dimen.wc_highlight_grid_headline_image_height);
                cell.getViewImageBackground().setLayoutParams(imageParams);
                cell.invalidate();
                break;
            }
            // Any unmatched type falls through to the grid layout.
            case GRID_CELL:
            default: {
                ((GBUIThumbnail) cell.getViewImageBackground()).setSquareSizeEnabled(true);
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) cell.getViewImageBackground().getLayoutParams();
                // The height goes back to WRAP_CONTENT, which clears a fixed headline height.
                imageParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                cell.getViewImageBackground().setLayoutParams(imageParams);
                cell.invalidate();
                break;
            }
        }

        // Margins are applied after padding and image sizing, followed by a final invalidate.
        manageMargins(cell, params, position, 2, false);
        cell.invalidate();
    }

    @Override
    public WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters getUIParameters(String layout) {
        // Builds the grid parameters from the layout name and the widget id.
        return new WCommonAvatarHighglightGridCell.WCommonAvatarHighlightGridUIParameters().generateWidgetParameters(layout, getObjectData().getWidgetId());
    }


    @Override
    public GBWidgetArticle getObjectData() {
        // Narrows the base data and throws ClassCastException if the item does not hold a
        // GBWidgetArticle.
        return (GBWidgetArticle) super.getObjectData();
    }
}
