/*
 * Builds a navigation grid widget cell: a header bar above two row containers that each hold three
 * slot views, all inflated into the inherited content container. findViews gathers the six slots
 * into one list in row order. initUI styles the header and every slot from a
 * WRemoteNavigationGridUIParameters object, then hides all slots and both rows; nothing here shows
 * them again, and the getters expose the rows and the slot list to outside code. The nested
 * parameters class fills its fields from per-widget settings keyed by the widget id. findViews
 * must have run before initUI, or the views initUI touches are null.
 */
package com.obvizo.v2.core.widgets.navigation.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.views.GBImageView;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.WidgetsSettingsConstants.HorizontalAlign;
import com.obvizo.v2.core.widgets.common.views.WidgetCommonCell;

import java.util.ArrayList;
import java.util.List;

public class WRemoteNavigationGridCell extends WidgetCommonCell {

    private GBImageView viewImageBackground;

    private GBTextView viewTextHeaderTitle;

    /**
     * Six slot containers in display order: indexes 0 to 2 are the first row's slots and 3 to 5
     * the second row's, so index 4 is the middle slot of the second row. A new list is built on
     * every findViews call.
     */
    private List<ViewGroup> listGridCells;

    private ViewGroup viewContainerLine1;
    private ViewGroup viewContainerLine2;

    private FrameLayout viewFrameHeaderSeparator;

    private RelativeLayout viewContainerHeader;

    public WRemoteNavigationGridCell(Context context) {
        super(context);
        // attachToRoot is true, so the inflated views become children of mContent and can be found
        // from this cell by id; the other two constructors do the same.
        LayoutInflater.from(context).inflate(R.layout.widget_remote_navigation_grid, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_remote_navigation_grid, mContent, true);
    }

    public WRemoteNavigationGridCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.widget_remote_navigation_grid, mContent, true);
    }

    @Override
    protected void findViews() {
        viewImageBackground = findViewById(R.id.widget_remote_navigation_grid_background);
        viewTextHeaderTitle = findViewById(R.id.widget_remote_navigation_grid_header_title);

        viewContainerLine1 = findViewById(R.id.widget_remote_navigation_grid_container_line1);
        viewContainerLine2 = findViewById(R.id.widget_remote_navigation_grid_container_line2);
        viewFrameHeaderSeparator = findViewById(R.id.widget_remote_navigation_grid_header_separator);
        viewContainerHeader = findViewById(R.id.widget_remote_navigation_grid_header_container);

        listGridCells = new ArrayList<>();

        // Both rows reuse the same three slot ids, so each lookup is scoped to its own row
        // container; a lookup from the cell itself would return the first row's match for both
        // rows.
        ViewGroup container1Line1 = viewContainerLine1.findViewById(R.id.widget_grid_cell_container);
        ViewGroup container2Line1 = viewContainerLine1.findViewById(R.id.widget_grid_cell_container2);
        ViewGroup container3Line1 = viewContainerLine1.findViewById(R.id.widget_grid_cell_container3);
        listGridCells.add(container1Line1);
        listGridCells.add(container2Line1);
        listGridCells.add(container3Line1);

        ViewGroup container1Line2 = viewContainerLine2.findViewById(R.id.widget_grid_cell_container);
        ViewGroup container2Line2 = viewContainerLine2.findViewById(R.id.widget_grid_cell_container2);
        ViewGroup container3Line2 = viewContainerLine2.findViewById(R.id.widget_grid_cell_container3);
        listGridCells.add(container1Line2);
        listGridCells.add(container2Line2);
        listGridCells.add(container3Line2);
    }

    @Override
    public void initUI(WidgetCommonBaseUIParameters uiParameters) {
        super.initUI(uiParameters);
        // Callers must pass the nested parameters type; any other subclass of the base parameters
        // makes this cast throw ClassCastException.
        WRemoteNavigationGridUIParameters p = (WRemoteNavigationGridUIParameters) uiParameters;

        viewTextHeaderTitle.setGBSettingsFont(p.mHeaderTitleFont);
        viewTextHeaderTitle.setText(p.mHeaderTitle);
        viewTextHeaderTitle.setGravity(p.mHeaderAlignGravity);

        // Every slot gets the title font and the border color on its bottom and right separators,
        // then is hidden, so a slot only appears once outside code makes it visible.
        for (ViewGroup cell : listGridCells) {
            GBTextView textTitle = cell.findViewById(R.id.widget_grid_cell_title);
            FrameLayout frameCellBottomSeparator = cell.findViewById(R.id.widget_grid_cell_bottom_separator);
            FrameLayout frameCellRightSeparator = cell.findViewById(R.id.widget_grid_cell_right_separator);

            textTitle.setGBSettingsFont(p.mTitleFont);

            cell.setVisibility(View.GONE);
            frameCellBottomSeparator.setBackgroundColor(p.mBorderColor);
            frameCellRightSeparator.setBackgroundColor(p.mBorderColor);
        }

        //hide both lines at first
        viewContainerLine1.setVisibility(View.GONE);
        viewContainerLine2.setVisibility(View.GONE);

        // The header is colored even when it is disabled; only its visibility depends on
        // mHeaderEnabled.
        viewContainerHeader.setBackgroundColor(p.mHeaderBackgroundcolor);
        viewFrameHeaderSeparator.setBackgroundColor(p.mSeparatorColor);
        viewContainerHeader.setVisibility(p.mHeaderEnabled ? View.VISIBLE : View.GONE);
    }

    public GBImageView getViewImageBackground() {
        return viewImageBackground;
    }

    public GBTextView getViewTextHeaderTitle() {
        return viewTextHeaderTitle;
    }

    public List<ViewGroup> getListGridCells() {
        return listGridCells;
    }

    public ViewGroup getViewContainerLine1() {
        return viewContainerLine1;
    }

    public ViewGroup getViewContainerLine2() {
        return viewContainerLine2;
    }

    /**
     * Holds the values initUI reads. An instance is only complete after generateWidgetParameters
     * has run, because the no-argument constructor sets nothing.
     */
    public static class WRemoteNavigationGridUIParameters extends WidgetCommonBaseUIParameters {

        public int mIconColor;

        public String mCellBackgroundImage;

        public String mHeaderTitle;
        public int mHeaderAlignGravity;
        public GBSettingsFont mHeaderTitleFont;
        public boolean mHeaderEnabled;
        public int mHeaderBackgroundcolor;

        public GBSettingsFont mTitleFont;

        public int mSeparatorColor;

        public WRemoteNavigationGridUIParameters() {}

        @Override
        public WRemoteNavigationGridUIParameters generateWidgetParameters(String sectionId, String id) {
            // The base call runs first; mBorderColor and mCellBackgroundColor are assigned
            // afterwards, so the values set below replace anything the base call put there.
            super.generateWidgetParameters(sectionId, id);

            mCellBackgroundImage = WidgetsSettings.getGbsettingsWidgetsCellBackgroundImageUrl(id);

            mHeaderTitleFont = WidgetsSettings.getGbsettingsWidgetsHeaderFont(id);
            mHeaderTitle = WidgetsSettings.getGbsettingsWidgetsHeaderTitle(id);
            // A missing alignment falls back to CENTER before the switch, because switching on a
            // null enum throws NullPointerException; for example LEFT maps to Gravity.LEFT and a
            // null setting yields Gravity.CENTER.
            HorizontalAlign align = WidgetsSettings.getGbsettingsWidgetsHeaderAlign(id);
            if (align == null) {
                align = HorizontalAlign.CENTER;
            }

            switch (align) {
                case LEFT:
                    mHeaderAlignGravity = Gravity.LEFT;
                    break;
                case CENTER:
                    mHeaderAlignGravity = Gravity.CENTER;
                    break;
                case RIGHT:
                    mHeaderAlignGravity = Gravity.RIGHT;
                    break;
            }
            mTitleFont = WidgetsSettings.getGbsettingsWidgetsTitlefont(id);
            mIconColor = WidgetsSettings.getGbsettingsWidgetsIconColor(id);
            mSeparatorColor = WidgetsSettings.getGbsettingsWidgetsHeaderSeparatorcolor(id);

            mBorderColor = WidgetsSettings.getGbsettingsWidgetsBordercolor(id);
            mHeaderEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(id);
            mHeaderBackgroundcolor = WidgetsSettings.getGbsettingsWidgetsHeaderBackgroundcolor(id);
            // The cell background is forced to transparent, whatever the settings say.
            mCellBackgroundColor = android.graphics.Color.TRANSPARENT;
            return this;
        }

    }

}
