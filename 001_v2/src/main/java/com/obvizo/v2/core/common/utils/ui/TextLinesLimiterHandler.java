package com.obvizo.v2.core.common.utils.ui;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shares a number of lines between several texts of a cell (a title and its infos): each visible
 * text, in the order of its priority (0 first), gets the lines it needs, at most its own maximum
 * and what is left of the shared budget, and at least one; the rest is cut with an ellipsis.
 * The lines are shared again each time the observed view (the cell) is laid out, so a rebound
 * cell follows its new texts. Made with {@link TextLinesLimiterBuilder}.
 */
public final class TextLinesLimiterHandler implements View.OnLayoutChangeListener {

    /** The handler of each observed view: a rebound cell's new handler replaces the old one. */
    private static final Map<View, WeakReference<TextLinesLimiterHandler>> HANDLERS = new WeakHashMap<>();

    private final List<Rule> mRules;
    private final int mMaxLines;

    private TextLinesLimiterHandler(List<Rule> rules, int maxLines) {
        mRules = rules;
        mMaxLines = maxLines;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (apply()) {
            v.post(v::requestLayout);
        }
    }

    /** Gives each text its lines; true when one of them changed (the cell must be laid out again). */
    private boolean apply() {
        boolean changed = false;
        int budget = mMaxLines;
        for (Rule rule : mRules) {
            TextView view = rule.mView;
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            int available = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
            if (available <= 0) {
                continue;
            }
            int lines = Math.max(1, Math.min(lineCount(view, available), Math.min(rule.mMaxLines, budget)));
            budget = Math.max(0, budget - lines);
            if (view.getMaxLines() != lines) {
                view.setMaxLines(lines);
                view.setEllipsize(TextUtils.TruncateAt.END);
                changed = true;
            }
        }
        return changed;
    }

    /** The lines the text takes, uncut, at this width. */
    @SuppressWarnings("deprecation")
    private static int lineCount(TextView view, int width) {
        CharSequence text = view.getText();
        if (text == null || text.length() == 0) {
            return 0;
        }
        StaticLayout layout = new StaticLayout(text, view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
        return layout.getLineCount();
    }

    private static final class Rule {
        final TextView mView;
        final int mPriority;
        final int mMaxLines;

        Rule(TextView view, int priority, int maxLines) {
            mView = view;
            mPriority = priority;
            mMaxLines = maxLines;
        }
    }

    /** Collects the observed view, the texts with their priority and maximum, and the budget. */
    public static class TextLinesLimiterBuilder {

        private View mObservedView;
        private final List<Rule> mRules = new ArrayList<>();
        private int mMaxLines = Integer.MAX_VALUE;

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        /** A text of the cell: served in the order of its priority (0 first), at most maxLines. */
        public TextLinesLimiterBuilder addRule(TextView view, int priority, int maxLines) {
            if (view != null) {
                mRules.add(new Rule(view, priority, maxLines));
            }
            return this;
        }

        /** The lines all the texts share. */
        public TextLinesLimiterBuilder setMaxLines(int maxLines) {
            mMaxLines = maxLines;
            return this;
        }

        /** Starts sharing the lines on the observed view (and at once when it is laid out). */
        public TextLinesLimiterHandler build() {
            List<Rule> rules = new ArrayList<>(mRules);
            Collections.sort(rules, (a, b) -> Integer.compare(a.mPriority, b.mPriority));
            TextLinesLimiterHandler handler = new TextLinesLimiterHandler(rules, mMaxLines);
            if (mObservedView != null) {
                WeakReference<TextLinesLimiterHandler> previousRef = HANDLERS.put(mObservedView, new WeakReference<>(handler));
                TextLinesLimiterHandler previous = previousRef != null ? previousRef.get() : null;
                if (previous != null) {
                    mObservedView.removeOnLayoutChangeListener(previous);
                }
                mObservedView.addOnLayoutChangeListener(handler);
                if (mObservedView.getWidth() > 0 && handler.apply()) {
                    mObservedView.requestLayout();
                }
            }
            return handler;
        }
    }
}
