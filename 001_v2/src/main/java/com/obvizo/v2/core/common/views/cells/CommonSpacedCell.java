package com.obvizo.v2.core.common.views.cells;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;

/**
 * A cell with a space above it, to part it from the cell before ({@link #showTopSpace}); its
 * layout goes into the content, or into the frame R.id.frameLayoutAnimation there.
 */
public class CommonSpacedCell extends CommonCell2 {

    private View mTopSpace;

    public CommonSpacedCell(Context context) {
        super(context);
        // CommonCell2's init is private, so this calls this class's own init, after the base frame
        // already exists.
        init(context);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonSpacedCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mTopSpace = new View(context);
        mTopSpace.setVisibility(GONE);
        // At index 0 the space lies above the frame; its height stays 0 until initUI sets it.
        mCellContainer.addView(mTopSpace, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        FrameLayout frame = new FrameLayout(context);
        frame.setId(R.id.frameLayoutAnimation);
        // The frame is added after the base containers, so it comes last in the content.
        mContent.addView(frame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** As {@link CommonCell2#initUI(CommonListCellBaseUIParameters)}, with the space above the cell in pixels. */
    public void initUI(CommonListCellBaseUIParameters parameters, int space) {
        super.initUI(parameters);
        // The space takes this height, but it only shows after showTopSpace(true).
        mTopSpace.getLayoutParams().height = space;
        mTopSpace.requestLayout();
    }

    public void showTopSpace(boolean show) {
        mTopSpace.setVisibility(show ? VISIBLE : GONE);
    }
}
