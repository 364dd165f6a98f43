package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.utils.ContentSourceUtils;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

import java.util.List;

/**
 * Abstract Class for the widget loader who need a data manager class to retrieve a content
 */
public abstract class WidgetLoaderContent extends WidgetLoader implements IDataManager.ItemsListener {

    protected boolean mHeaderOnlyVerticalMargins = false;
    protected GBContentSource mContentSource;

    @SuppressWarnings("unused")
    public WidgetLoaderContent() {
        super();
    }

    /**
     * Create widget items list from the content
     * @param itemsFromJson List of all cells from the content of the widget
     */
    public abstract void createGBWidgetItemsFromDataList(List<GBItem> itemsFromJson);

    /**
     * Default constructor to initialize the widget loader
     * @param context Context to provided resources
     * @param widgetId the identifier of this widget
     * @param widgetLoaderListener The callback to alert others class the widget loader do end to loading the widget
     */
    @SuppressWarnings("WeakerAccess")
    public WidgetLoaderContent(Context context, final String widgetId, final WidgetLoaderListener widgetLoaderListener) {
        super(context, widgetId, widgetLoaderListener);
    }

    /**
     * @inheritDoc
     *
     * For all widget content, the content source as attribute is build from the widget settings and then we start a request
     * adding the items to the widget items list
     */
    @Override
    public void buildGBWidgetItems() {
        // A -1 index is passed as the second argument; the resulting parent source is combined
        // with this widget's own "contentSource" settings below.
        GBContentSource parentContentSource = ContentSourceUtils.INSTANCE.getContentSource(mParentSectionWidgetId, -1);

        GBContentSource contentSourceForThisWidget = new GBContentSource(Settings.getObject(WidgetsSettings.getGbsettingsWidgets(mWidgetId), "contentSource"), parentContentSource);

        // The cache flag is mWidgetItems.isEmpty(): cached data is only asked for when the widget
        // has no items yet, so a refresh of a filled widget goes past the cache.
        WidgetsRequestManager.getInstance().retrieveContentDataFromUrl(contentSourceForThisWidget.getRequestStringWithSortReplacement(), this, mParentSectionWidgetId,mWidgetItems.isEmpty(), contentSourceForThisWidget.useGeoloc());
    }

    /**
     * @inheritDoc
     * We add header widget before calling super if the header is enabled
     */
    @Override
    protected void notifyDataRefreshed() {
        // The header is only added when there is at least one item, so an empty widget never shows
        // a lone header.
        if (WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId) && !mWidgetItems.isEmpty()) {
            addHeaderWidgetItem(mHeaderOnlyVerticalMargins);
        }
        // The header is added before the super call so it is already in mWidgetItems when the base
        // class notifies the listener.
        super.notifyDataRefreshed();
    }

    /**
     * @inheritDoc
     * We add all widget items from the content of the widget
     */
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer itemsContainer) {
        // Every item returned for this widget's own request is handed to the subclass, which
        // decides how many cells to build.
        createGBWidgetItemsFromDataList(itemsContainer.items);
    }

    /**
     * @inheritDoc
     * We alert the callback of the widget loader listener.
     */
    @Override
    public void itemsNotRetrieved() {
        notifyDataNotRetrieved();
    }

    /**
     * @inheritDoc
     * The number of items from the settings of the widget is used, the content source to do the request is built with settings from the widget,
     * also we check if the standalone of this widget is enabled or not
     */
    @Override
    public void selfInit() {
        // Must run before the content source is read, because mNbItems decides whether perpage is
        // overridden below.
        mNbItems = getItemsNumber();
        mContentSource = WidgetsSettings.getGbsettingsWidgetsContentSourceObject(mWidgetId, mParentSectionWidgetId);
        //we override the value of perpage from the content source object by the nbitems value of the settings of the widget
        if (!mContentSource.hasPerpageValue() && mNbItems != -1) {
            mContentSource.setPerpageValue(mNbItems);
        }

        // A standalone widget is requested on its own instead of through the section's aggregated
        // request. Geolocated sources are always standalone.
        mStandalone = WidgetsSettings.getGbsettingsWidgetsNotaggregate(mWidgetId) || GBApplication.isStaging() || mContentSource.useGeoloc();
    }

    /**
     * @return the number of items of this widget
     */
    @SuppressWarnings("WeakerAccess")
    protected int getItemsNumber() {
        return WidgetsSettings.getGbsettingsWidgetsNbitems(mWidgetId);
    }


    /**
     * @param position the index position of the current cell
     * @return true if the current cell can be in the navbar area, false the cell is always below the navibar
     */

    @SuppressWarnings("SimplifiableIfStatement")
    protected boolean isUnderNavbarEnabled(int position) {
        boolean headerEnabled = WidgetsSettings.getGbsettingsWidgetsHeaderEnabled(mWidgetId);
        int template = WidgetsSettings.getGbsettingsWidgetsTemplate(mWidgetId);

        //all template grid or side margins or translucent navibar
        if (template == 1 || template == 11 || template == 3 || template == 4 || template == 5  || template == 6 || template == 14 || template == 15) {
            // For these templates, a translucent navbar always allows the cell under it. Otherwise
            // an enabled header forbids it, and without a header only cells after position 0
            // qualify, when the navbar effect is 1.
            return mIsNavbarTranslucent ? true : headerEnabled ? false : NavbarSettings.getGbsettingsSectionsNavbarEffect(mParentSectionWidgetId) == 1 && position > 0;
        }

        // For other templates only the first cell of the first widget, without a header, may sit
        // under the navbar.
        return mIsFirstWidget && position == 0 && !headerEnabled;
    }

    /**
     * @param index the position of the current item
     * @param itemsCount Total number of items of the current widget
     * @param columnsCount Number of columns of the current widget
     * @return true if the item is into the last raw depending on its index, the current total items count and the number of column configured of the current widget
     */
    @SuppressWarnings("SimplifiableIfStatement")
    public boolean isItemPositionInLastRaw(int index, int itemsCount, int columnsCount) {
        int nbLines = Utils.calculateTotalNumberRaws(itemsCount, columnsCount);
        int rawPosition = Utils.calculateRawPositionOfItem(index, columnsCount);
        // Row positions are zero based. For example, 7 items in 3 columns give 3 rows, so index 6
        // is on row 2 and is in the last row, while index 5 is not.
        return nbLines == (rawPosition + 1);
    }

    /**
     * @return the current contentSource created from the WidgetsSettings of this widget
     */
    public GBContentSource getContentSource() {
        return mContentSource;
    }

}
