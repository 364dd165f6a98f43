package com.obvizo.v2.core.widgets;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.common.utils.GBContentSource;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.data.Settings;

public class WidgetUtils {
    //region Header split ratio

    /**
     * Return thumbnail height for widget split card thumbnail
     * @param context currentContext to provided main Resources attributes
     * @param isTranslucent true, if the CCTA is under the navigation bar
     * @return the screen height minus the status bar height (and the tab bar height if not translucent) multiplied by 0.69
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static int getWidgetCardSplitThumbnailHeight(Context context, boolean isTranslucent, String parentId) {
        // For example, a 1000 px usable height gives 690 px. The cast truncates toward zero.
        return (int)(UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isTranslucent, parentId) * 0.69F);
    }
    //endregion

    /**
     * Return thumbnail height for widget card thumbnail
     * @param context currentContext to provided main Resources attributes
     * @param isTranslucent true, if the CCTA is under the navigation bar
     * @return the screen height minus the status bar height (and the tab bar height if not translucent) multiplied by 0.55
     */
    public static int getWidgetCardThumbnailHeight(Context context, boolean isTranslucent, String parentId) {
        // For example, a 1000 px usable height gives 550 px.
        return (int)(UiUtils.getScreenDimensionsMinusStatusBarHeight(context, false, !isTranslucent, parentId) * 0.55F);
    }

    public static int getHeightForFullScreenWidget(Context context, boolean isTranslucent, String parentId) {
        // With a tab bar or floating tab bar, the tab bar height is also taken from the screen
        // height. Unlike the card helpers, parentId is not used here and null is passed.
        if (Settings.getGbsettingsRootType().equals(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_TABBAR) || Settings.getGbsettingsRootType().equals(BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR)) {
            return UiUtils.getScreenDimensionsMinusTabBarAndStatusBarHeight(context, true, isTranslucent, null);
        } else {
            return UiUtils.getScreenDimensionsMinusStatusBarHeight(context, true, isTranslucent, null);
        }
    }

    /**
     * Return the sub_category_index passed by the widget to filter cells
     *
     * In most of case we must write the sub_category_index from the idsubsection  with this format 0,1,2,3,4 for example but in
     * the case of the category widget, we need to sort the data in according to the category_index filed, so the sub_category_index
     * isn't the index of this subcategory into the UI but the category_index of sub category from settings.
     * This calculated subcategory index will be used also by the show all cell done by the category widget and any other widget using the subcategory and can be integrated into dynamic lists,
     * it's why we need to calculate this value here and override it in the settings of the widget
     * @param widgetID Unique identifier of the widgetcat, used to obtain the widget parameters from the json
     * @return    The calculated index of the sub category to provide to the dynamic list
     */
    public static String getWidgetSubCategoryIndex(String widgetID){
        String categoryIndex = WidgetsSettings.getGbsettingsWidgetsContentSourceParamsCategoryindex(widgetID);

        String widgetSectionId = WidgetsSettings.getGbsettingsWidgetsSectionid(widgetID);

        // This is returned when there are no subsections, the category index is missing, or no
        // subsection matches.
        String indexOfSub = "0"; //Default value

        JsonNode subSections = Settings.getGbsettingsSectionsSubsections(widgetSectionId);

        if (subSections != null && Utils.isStringValid(categoryIndex))
        {
            // Loop throw the subsection to found the matching index
            int subSectionsIndexLentgh = subSections.size();
            // The loop does not stop at the first match, so when several subsections share the
            // category index, the last one wins.
            for (int j = 0; j < subSectionsIndexLentgh; j++)
            {
                GBContentSource subSectionsContentSource = Settings.getGbsettingsSectionsSubsectionsContentsourceObject(widgetSectionId, j);

                String subCategoryIndex = (String) subSectionsContentSource.getParams().get("category_index");

                // A subsection whose params lack "category_index" does not match.
                if (categoryIndex.equals(subCategoryIndex))
                {
                    indexOfSub = Integer.toString(j);
                }

            }
        }
        return indexOfSub;
    }
}
