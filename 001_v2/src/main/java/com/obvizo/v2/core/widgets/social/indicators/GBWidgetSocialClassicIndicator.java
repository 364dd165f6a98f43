/*
 * Draws a social widget cell as rows of tappable icons, five slots per row, one icon for each link
 * navigation element whose icon image has a URL. The indicator supplies a WSocialCell as the view
 * and passes it its UI parameters in initCell. Each refreshCell rebuilds the cell's container from
 * the widget's element list and then applies margins and corners. generateSocialIcon sizes each
 * icon from dimension resources, tints it when needed, and makes a tap open the link either
 * externally or through in-app navigation.
 */
package com.obvizo.v2.core.widgets.social.indicators;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.links.GBLinkNavigationController;
import com.obvizo.v2.core.data.models.GBLinkNavigationElement;
import com.obvizo.v2.core.data.models.settings.GBSettingsImage;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.social.data.GBWidgetSocial;
import com.obvizo.v2.core.widgets.social.views.WSocialCell;
import com.obvizo.v2.core.widgets.social.views.WSocialCell.WSocialUIParameters;

import java.util.List;

public class GBWidgetSocialClassicIndicator extends WidgetBaseIndicator {


    public GBWidgetSocialClassicIndicator(GBWidgetItem widgetItem)
    {
        super(widgetItem);
    }

    @Override
    public WSocialCell getViewCell(Context mContext, ViewGroup parent) {
        return new WSocialCell(mContext);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> vh, CommonListCellBaseUIParameters params) {
        ((WSocialCell) vh.itemView).initUI((WidgetCommonBaseUIParameters)params);
    }

    @Override
    public WSocialUIParameters getUIParameters(String widgetId) {
        // The widgetId argument fills the cellType slot of generateWidgetParameters, while the
        // settings are read with the item's own widget id.
        return new WSocialUIParameters().generateWidgetParameters(widgetId, widgetItem.getWidgetId());
    }

    @Override
    public GBWidgetSocial getObjectData() {
        // The cast requires the widget item's data to be a GBWidgetSocial; any other type throws
        // ClassCastException.
        return (GBWidgetSocial) super.getObjectData();
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder vh, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters cellParams, int position, int itemType) {
        super.refreshCell(vh, adapter, cellParams, position, itemType);

        WSocialCell cell = (WSocialCell) vh.itemView;

        // A recycled holder still carries the rows from its previous bind, so the container is
        // cleared first; without this, icons would pile up on every refresh.
        cell.getContainer().removeAllViews();

        List<GBLinkNavigationElement> linkNavigationElements = getObjectData().getGbLinkNavigationElements();

        LinearLayout linearLayout = null;

        for (int i = 0; i < linkNavigationElements.size(); i++) {
            // Only a null image is filtered out; getIcon() itself must return non-null for every
            // element.
            GBSettingsImage image = linkNavigationElements.get(i).getIcon().getImage();


            if (image != null && Utils.isStringNonNull(image.getImageUrl())) {

                /* 5 images per line */
                int imagePosition = i % 5;

                // Row breaks follow the element index, not the count of icons drawn, so skipped
                // elements still use up a slot; for example, with element 2 skipped, indices 0, 1,
                // 3, 4 fill the first row and index 5 starts the second. The first icon drawn
                // opens a row wherever it stands.
                if (imagePosition == 0 || linearLayout == null) {
                    // A row is attached to the container only when the next one begins, or after
                    // the loop.
                    if (linearLayout != null) {
                        cell.getContainer().addView(linearLayout);
                    }

                    linearLayout = new LinearLayout(cell.getContext());
                    // Forcing LTR keeps icons in list order even under a right-to-left locale.
                    linearLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                    LinearLayout.LayoutParams linearLayoutParams = (new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    // Rows opened at index 5 or above get the row gap as a top margin; a row
                    // opened earlier has none.
                    if (i >= 5) {
                        linearLayoutParams.topMargin = (int)cell.getContext().getResources().getDimension(R.dimen.widget_social_row_margin);
                    }
                    linearLayout.setLayoutParams(linearLayoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.CENTER);
                }

                // The end margin is left off the fifth slot and the list's last element, so no gap
                // trails a row. With 7 elements, indices 4 and 6 get none. If the last element has
                // no image, the icon drawn before it keeps its margin.
                linearLayout.addView(generateSocialIcon(cell.getContext(), image, linkNavigationElements.get(i),
                        (imagePosition != 4) && (i != linkNavigationElements.size() - 1), ((WidgetCommonBaseUIParameters)cellParams).mOpenExternal));

            }
        }

        // Closes the last open row, whether or not the final element has an image; with no
        // icon drawn there is no row.
        if (linearLayout != null) {
            cell.getContainer().addView(linearLayout);
        }

        // Margins and corners are applied after the rows are in place.
        manageMargins(cell, cellParams);
        manageWidgetCorners(cell, cellParams);
    }


    /**
     * Builds one square icon view of widget_social_icon_size. Its bitmap comes from DataManager by
     * the image URL, and the click target is fixed when the view is created.
     */
    private GBImageView generateSocialIcon(Context context, GBSettingsImage image, GBLinkNavigationElement linkNavigationElement, boolean addMargin, boolean openExternal) {
        GBImageView gbImageView = new GBImageView(context);

        float iconWidthHeight = context.getResources().getDimension(R.dimen.widget_social_icon_size);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)iconWidthHeight, (int)iconWidthHeight);

        if (addMargin) {
            layoutParams.setMarginEnd((int)context.getResources().getDimension(R.dimen.widget_social_icon_margin));
        }

        gbImageView.setLayoutParams(layoutParams);

        gbImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(image.getImageUrl()));

        // MULTIPLY tints only images not flagged as colored, so plain icons take the element's
        // icon color.
        if (! image.isColored()) {
            gbImageView.setColorFilter(linkNavigationElement.getIconColor(), PorterDuff.Mode.MULTIPLY);
        }

        gbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // openExternal is captured from the cell parameters at bind time. When true, the
                // link URL goes to IntentUtils.doActionView; otherwise the link is handed to
                // GBLinkNavigationController.
                if (openExternal) {
                    IntentUtils.doActionView(context, linkNavigationElement.getLink().getUrl());
                } else {
                    GBLinkNavigationController.openLinkNavigation(context, linkNavigationElement.getLink(),false);
                }
            }
        });

        return gbImageView;
    }
}
