/*
 * Connects search widget items to the recycler: it creates WSearchCell views and binds them with
 * WSearchUIParameters built from the item's widget id. On each refresh it re-applies borders,
 * margins and the search actions. Tapping the field's left indicator and the field's search action
 * both go through openSearchSection. That method clears focus and, when the cell sits in an
 * Activity and has a valid section id, starts SearchActivityClassic with the section id and the
 * typed keyword, using a slide-in transition.
 */
package com.obvizo.v2.core.widgets.search.indicators;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.gbuikit.components.textfield.GBUITextField;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.textfield.GBTextField;
import com.obvizo.v2.core.searchv4.activities.SearchActivityClassic;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.search.views.WSearchCell;

import kotlin.Unit;

public class GBWidgetSearchIndicator extends WidgetBaseIndicator {

    public GBWidgetSearchIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WSearchCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<View> holder, CommonListCellBaseUIParameters uiParameters) {
        WSearchCell.WSearchUIParameters p = (WSearchCell.WSearchUIParameters) uiParameters;
        WSearchCell cell = (WSearchCell) holder.itemView;
        cell.initUI(p);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder holder, GBBaseRecyclerAdapter gbBaseRecyclerAdapter, CommonListCellBaseUIParameters uiParameters, int verticalMargin, int horizontalMargin) {
        super.refreshCell(holder, gbBaseRecyclerAdapter, uiParameters, verticalMargin, horizontalMargin);
        WSearchCell cell = (WSearchCell) holder.itemView;

        manageBorders(cell, uiParameters);

        // After borders and margins, the clear (right) indicator is synced to the current text.
        // Empty text makes it INVISIBLE, which keeps its space, and any text makes it VISIBLE, so
        // a rebound cell matches the text it already holds.
        manageMargins(cell, uiParameters, horizontalMargin, 1, false);


        ((GBUITextField)cell.getSearchField()).getRightIndicator().setVisibility( ((GBUITextField)cell.getSearchField()).getText().isEmpty() ? View.INVISIBLE : View.VISIBLE);


        ((GBUITextField)cell.getSearchField()).getLeftIndicator().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSearchSection(cell);
            }
        });

        // The SEARCH input type takes a Kotlin callback that also opens the search section; the
        // callback must return Unit.INSTANCE to satisfy the Kotlin function type.
        cell.getSearchField().setInputType(GBTextField.InputType.SEARCH, () -> {
            openSearchSection(cell);
            return Unit.INSTANCE;
        });
    }

    private void openSearchSection(WSearchCell cell){

        ((GBUITextField)cell.getSearchField()).clearFocus();

        // Focus is cleared before this check, so the field loses focus even when nothing is
        // launched; a non-Activity context or an invalid section id stops here.
        if ((cell.getContext() instanceof Activity) == false
                || Utils.isStringValid(cell.getSectionId()) == false) {
            return;
        }

        // An empty field still launches the search screen, with an empty keyword extra.
        String keyword = ((GBUITextField)cell.getSearchField()).getText().toString();


        Intent intent = new Intent(((FrameLayout)cell).getContext(), SearchActivityClassic.class);
        intent.putExtra("sectionId", cell.getSectionId());
        intent.putExtra("keyword", keyword);

        startActivityWithAnim(((FrameLayout)cell).getContext(), intent, R.anim.slide_in_from_bottom, R.anim.no_animation);

    }

    /**
     * A null context does nothing. The transition override is applied only for Activity contexts
     * and only after startActivity, because it affects the transition just requested.
     */
    private static void startActivityWithAnim(Context context, Intent intent, int animIn, int animOut) {
        if (context == null) {
            return;
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(animIn, animOut);
        }
    }

    @Override
    public WSearchCell.WSearchUIParameters getUIParameters(String sectionId) {
        WSearchCell.WSearchUIParameters p = new WSearchCell.WSearchUIParameters();
        // The widget id comes from this indicator's item data, so each item gets parameters read
        // for its own widget.
        p.generateWidgetParameters(sectionId, getObjectData().getWidgetId());
        return p;
    }
}
