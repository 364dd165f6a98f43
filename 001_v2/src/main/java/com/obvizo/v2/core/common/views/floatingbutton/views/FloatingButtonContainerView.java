/*
 * Builds a floating button in the bottom end corner and, above it, a column of secondary buttons
 * that starts hidden. The constructor creates both children in code. Setting a menu listener
 * replaces the main button's action with an open or close toggle and passes secondary taps to that
 * listener. Menu contents arrive through a FloatingSecondaryEditor. The open state is read from
 * the column's visibility rather than kept in a field.
 */
package com.obvizo.v2.core.common.views.floatingbutton.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.common.utils.ui.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A floating button in the bottom corner of a screen. Alone, it runs its own action
 * ({@link #setOnMainFloatingButtonListener}); with a menu ({@link #setOnMenuClickListener}), a tap
 * opens or closes its secondary buttons, and a tap on one of them is told to the menu listener.
 */
public class FloatingButtonContainerView extends FrameLayout {

    /** Collects the menu's secondary buttons; {@link #cleanAndCommit()} shows them instead of the former ones. */
    public class FloatingSecondaryEditor {
        /**
         * Pending buttons in the order they were added; cleared after each commit, so the same
         * editor can start a new batch.
         */
        private final List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> mButtons = new ArrayList<>();

        public FloatingSecondaryEditor addSecondaryFloatingButton(FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters button) {
            mButtons.add(button);
            return this;
        }

        public void cleanAndCommit() {
            // The container gets a copy, and the batch is then cleared, so later additions start
            // from empty.
            mSecondaryContainer.setButtons(new ArrayList<>(mButtons));
            mButtons.clear();
        }
    }

    private final FloatingButtonView mMainButton;
    private final FloatingButtonSecondaryContainerView mSecondaryContainer;
    /**
     * The secondary-tap callback reads this field on each tap, so it always uses the latest
     * listener; null means taps are not passed on.
     */
    private GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener mMenuListener;

    public FloatingButtonContainerView(Context context) {
        this(context, null);
    }

    public FloatingButtonContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = UiUtils.convertDpToPixel(16, context);
        int side = UiUtils.convertDpToPixel(56, context);
        mMainButton = new FloatingButtonView(context);
        LayoutParams mainParams = new LayoutParams(side, side, Gravity.BOTTOM | Gravity.END);
        mainParams.setMargins(margin, margin, margin, margin);
        addView(mMainButton, mainParams);

        mSecondaryContainer = new FloatingButtonSecondaryContainerView(context);
        // Starting GONE makes isMenuOpen false, so the first tap on the main button opens the
        // menu.
        mSecondaryContainer.setVisibility(View.GONE);
        LayoutParams menuParams = new LayoutParams(side, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        // The bottom margin is margin + side + margin / 2, for example 16 + 56 + 8 = 80dp, which
        // puts the column 8dp above the main button.
        menuParams.setMargins(margin, margin, margin, margin + side + margin / 2);
        addView(mSecondaryContainer, menuParams);
    }

    public void initUI(String sectionId, FloatingButtonView.FloatingButtonUIParameters parameters) {
        mMainButton.initUI(parameters);
    }

    public void setOnMainFloatingButtonListener(View.OnClickListener listener) {
        mMainButton.setOnClickListener(listener);
    }

    /** The button opens its menu; a tapped secondary button is told to this listener. */
    public void setOnMenuClickListener(GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener listener) {
        mMenuListener = listener;
        // A view holds only one click listener, so this replaces any action set by
        // setOnMainFloatingButtonListener; calling that setter afterwards removes the toggle.
        mMainButton.setOnClickListener(v -> {
            if (isMenuOpen()) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        mSecondaryContainer.setOnButtonClickListener((view, indicator, position) -> {
            if (mMenuListener != null) {
                mMenuListener.onItemClick(view, indicator, position);
            }
        });
    }

    public FloatingSecondaryEditor getFloatingSecondaryEditor() {
        // Each call returns a new editor with an empty batch; the menu does not change until
        // cleanAndCommit.
        return new FloatingSecondaryEditor();
    }

    public boolean isMenuOpen() {
        // Only VISIBLE counts as open; GONE and INVISIBLE both count as closed.
        return mSecondaryContainer.getVisibility() == View.VISIBLE;
    }

    public void openMenu() {
        mSecondaryContainer.setVisibility(View.VISIBLE);
        // The icon copies its parent's state, so a selected-state drawable can show that the menu
        // is open.
        mMainButton.setSelected(true);
    }

    public void closeMenu() {
        mSecondaryContainer.setVisibility(View.GONE);
        if (mMenuListener != null) {
            mMainButton.setSelected(false);
        }
    }
}
