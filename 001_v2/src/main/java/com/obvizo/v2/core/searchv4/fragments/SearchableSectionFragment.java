package com.obvizo.v2.core.searchv4.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;

/**
 * A section screen that searches (plain form of the larger program's search v4 base): a search
 * field under the navbar, the subclass's content below it ({@link #getLayoutContent()}); the
 * words typed are handed to {@link #onSearchPressed(String)} when the keyboard's search (or enter)
 * key is pressed.
 */
public abstract class SearchableSectionFragment extends SimpleNavbarFragment {

    /**
     * Set in onCreateView; null before it runs.
     */
    protected NavbarSearchView mNavbarSearchView;
    private FrameLayout mLayoutContent;

    /** The search asked for these words. */
    public abstract void onSearchPressed(String query);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        Context context = inflater.getContext();

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // The top padding is the collapsed navbar's height, which keeps the search field below the
        // navbar.
        column.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, 0);
        mNavbarSearchView = new NavbarSearchView(context);
        mNavbarSearchView.setOnEditorActionListener((view, actionId, event) -> {
            // Some keyboards send enter as a key event rather than the search action; only its
            // ACTION_DOWN counts, so one press searches once, not twice.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                onSearchPressed(view.getText().toString());
                // True marks the action handled; for other actions false lets the default
                // behaviour run.
                return true;
            }
            return false;
        });
        column.addView(mNavbarSearchView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLayoutContent = new FrameLayout(context);
        // Height 0 with weight 1: the content takes whatever height the search field leaves.
        column.addView(mLayoutContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        getContentView().addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** Where the subclass puts its own views, under the search field. */
    public ViewGroup getLayoutContent() {
        // Null before onCreateView.
        return mLayoutContent;
    }

    /** The search field: one line, the keyboard's key a search key. */
    public static class NavbarSearchView extends EditText {

        public NavbarSearchView(Context context) {
            this(context, null);
        }

        public NavbarSearchView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setSingleLine(true);
            // A search key shows on the keyboard only because the field is single-line; a
            // multi-line field gets an enter key instead.
            setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        }

        /** Empties the field and gives it the focus, ready for new words. */
        public void resetEditTextWithFocus() {
            setText("");
            requestFocus();
        }
    }
}
