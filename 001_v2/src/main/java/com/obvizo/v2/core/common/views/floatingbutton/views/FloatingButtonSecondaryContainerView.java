/*
 * Shows a floating button's secondary buttons as a vertical recycler list. setButtons passes the
 * parameters to the private adapter, which wraps each one in an indicator and rebuilds the list.
 * Each indicator creates a 48dp FloatingButtonView cell and fills it from its own data when the
 * cell is refreshed. Taps reach the listener given to setOnButtonClickListener through the base
 * adapter.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvizo.recyclerindicator.BaseUIParameters;
import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of a floating button: its secondary buttons one above the other. A tapped button is
 * told to the menu's listener with an indicator whose UI parameters id is the button's id.
 */
public class FloatingButtonSecondaryContainerView extends GBRecyclerView {

    /** One secondary button of the menu. */
    public static class FloatingButtonSecondaryUIParameters extends BaseUIParameters {
        /**
         * Holds how the button looks; its unique id also becomes the indicator's UI parameters id.
         */
        public final FloatingButtonView.FloatingButtonUIParameters mFloatingButtonUIParams;

        public FloatingButtonSecondaryUIParameters(FloatingButtonView.FloatingButtonUIParameters floatingButtonUIParams) {
            mFloatingButtonUIParams = floatingButtonUIParams;
        }
    }

    /**
     * Created in the constructor; setButtons and setOnButtonClickListener both go through it.
     */
    private final Adapter mAdapter;

    public FloatingButtonSecondaryContainerView(Context context) {
        this(context, null);
    }

    public FloatingButtonSecondaryContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAdapter = new Adapter(context);
        setGBAdapter(mAdapter);
    }

    public void setButtons(List<FloatingButtonSecondaryUIParameters> buttons) {
        // The list is rebuilt through the adapter override below, and then every row is told to
        // redraw.
        mAdapter.addListData(buttons, true);
        mAdapter.notifyDataSetChanged();
    }

    public void setOnButtonClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        mAdapter.setOnClickRecyclerAdapterViewListener(listener);
    }

    private static class Adapter extends GBBaseRecyclerAdapter<FloatingButtonSecondaryUIParameters> {
        Adapter(Context context) {
            // Vertical orientation stacks the buttons one above another, matching the column
            // placed over the main button.
            super(context, new GBBaseAdapterConfigs.Builder().setLayoutManagerOrientation(RecyclerView.VERTICAL).build());
        }

        @Override
        public void addListData(List<FloatingButtonSecondaryUIParameters> buttons, boolean refresh) {
            List<Indicator> indicators = new ArrayList<>();
            for (FloatingButtonSecondaryUIParameters button : buttons) {
                indicators.add(new Indicator(button));
            }
            addGBListIndicators(indicators, refresh);
        }
    }

    private static class Indicator extends GBRecyclerViewIndicator<FloatingButtonView, FloatingButtonSecondaryUIParameters, FloatingButtonSecondaryUIParameters> {
        Indicator(FloatingButtonSecondaryUIParameters parameters) {
            super(parameters);
        }

        @Override
        public String getUIParamsId() {
            // Turns the int id into text, so id 3 gives "3"; two buttons with the same id get the
            // same UI parameters id.
            return String.valueOf(getObjectData().mFloatingButtonUIParams.mUniqueId);
        }

        @Override
        public FloatingButtonView getViewCell(Context context, ViewGroup parent) {
            FloatingButtonView button = new FloatingButtonView(context);
            // Cells are 48dp square, smaller than the 56dp main button, and each has an 8dp margin
            // below it to space the column.
            int side = UiUtils.convertDpToPixel(48, context);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(side, side);
            params.bottomMargin = UiUtils.convertDpToPixel(8, context);
            button.setLayoutParams(params);
            return button;
        }

        @Override
        public FloatingButtonSecondaryUIParameters getUIParameters(String sectionId) {
            // Returns the indicator's own data and ignores the section id.
            return getObjectData();
        }

        @Override
        public void initCell(GBRecyclerViewHolder<FloatingButtonView> holder, FloatingButtonSecondaryUIParameters parameters) {
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<FloatingButtonView> holder, GBBaseRecyclerAdapter adapter,
                                FloatingButtonSecondaryUIParameters parameters, int position, int column) {
            // Uses the indicator's own data rather than the parameters argument; initUI resets the
            // background, icon, tint and description each time, so a reused cell shows only its
            // current button.
            holder.getView().initUI(getObjectData().mFloatingButtonUIParams);
        }
    }
}
